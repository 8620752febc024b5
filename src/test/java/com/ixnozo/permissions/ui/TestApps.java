/*
 * Sets up Robolectric's package manager with four permissions and three launcher apps, then drives
 * MainActivity so that its background scan has finished before a test looks at it. afterScan holds
 * back work sent to the paused AsyncTask executor during a lifecycle step, drains the main looper,
 * runs the held tasks, and drains again to deliver their results. The view helpers find a
 * RecyclerView row by adapter position and read its texts, its icon, the toolbar title, or press
 * the Up button.
 */
package com.ixnozo.permissions.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnozo.permissions.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Installs a few launcher apps in Robolectric's package manager and starts the app at MainActivity.
 * Besides them the scan finds the app's own launcher activity, "Permissions", with no permissions.
 */
public final class TestApps {

    private TestApps() {
    }

    public static void install() {
        addPermission("android.permission.CAMERA", "android.permission-group.CAMERA", "take pictures");
        addPermission("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE", "record audio");
        addPermission("android.permission.CAPTURE_AUDIO_OUTPUT", "android.permission-group.MICROPHONE", "capture audio");
        // A null group makes the scan file this permission, and so alpha recorder, under Other.
        addPermission("com.example.recorder.SYNC", null, "sync recordings");
        installApp("com.example.camera", "Zeta Camera", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        installApp("com.example.recorder", "alpha recorder", "android.permission.RECORD_AUDIO",
                "android.permission.CAPTURE_AUDIO_OUTPUT", "com.example.recorder.SYNC");
        // With no permissions passed, installApp stores requestedPermissions as null, the case
        // AppInfo keeps as null permissions.
        installApp("com.example.mute", "Mute");
    }

    /** Starts MainActivity and runs its background scan once the screen is laid out, as on a device. */
    public static MainActivity startMain() {
        return afterScan(() -> Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    /** Takes a lifecycle step, then runs the background scan that it started. */
    public static <T> T afterScan(Supplier<T> step) {
        List<Runnable> background = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the test decides when the scan runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        T result = step.get();
        // Drains the main looper so work posted during the step, such as starting the scan once
        // the screen is laid out, reaches the queue before it is run.
        idle();
        // Runs the queued tasks on the test thread; each call builds a fresh queue, so earlier
        // calls' tasks do not run again.
        for (Runnable runnable : background) {
            runnable.run();
        }
        // A second drain delivers what the tasks posted back to the main looper, such as closing
        // the loading dialog and filling the tabs.
        idle();
        return result;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Only positions the RecyclerView has bound have a view holder; any other position gives
        // null here, and reading itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int textViewId) {
        return ((TextView) row.findViewById(textViewId)).getText().toString();
    }

    public static boolean hasIcon(View row) {
        return ((ImageView) row.findViewById(R.id.app_icon)).getDrawable() != null;
    }

    public static CharSequence title(View root) {
        return ((Toolbar) root.findViewById(R.id.toolbar)).getTitle();
    }

    /** Taps the toolbar's Up arrow. */
    public static void clickUp(View root) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the Up arrow is one of these.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static void addPermission(String name, String group, String label) {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.name = name;
        permissionInfo.group = group;
        permissionInfo.nonLocalizedLabel = label;
        packageManager().addPermissionInfo(permissionInfo);
    }

    private static void installApp(String packageName, String label, String... permissions) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // An empty varargs array is stored as null, so an app that requests nothing reaches the
        // scan with no permission list.
        packageInfo.requestedPermissions = permissions.length > 0 ? permissions : null;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager().installPackage(packageInfo);
        // Each app gets a ".Main" activity with a MAIN and LAUNCHER filter, which is what lets the
        // scan list it as a launcher app.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager().addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager().addIntentFilterForActivity(launcher, filter);
    }
}
