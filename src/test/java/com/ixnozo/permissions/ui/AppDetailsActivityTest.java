/*
 * Robolectric tests for the app details screen, each reaching it the way a user would. The setup
 * installs the test apps, starts the main screen, taps an app row and keeps the intent that tap
 * produced, which the tests then pass to AppDetailsActivity. They check the listed permissions
 * with their labels and icons, closing by Up or without the extra, the system settings shortcut,
 * and the ad calls counted from log messages.
 */
package com.ixnozo.permissions.ui;

import static com.ixnozo.permissions.ui.TestApps.row;
import static com.ixnozo.permissions.ui.TestApps.text;
import static com.ixnozo.permissions.ui.TestApps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixnozo.permissions.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsActivityTest {

    /**
     * Carries the extra the details screen reads; building the activity without any intent takes
     * the early-finish path tested below.
     */
    private Intent zetaCameraIntent;

    /** Taps "Zeta Camera", the fourth row of the apps tab, and keeps the intent that it starts. */
    @Before
    public void tapAppRow() {
        TestApps.install();
        MainActivity main = TestApps.startMain();
        // Index 3 is Zeta Camera because the apps tab sorts names ignoring case: alpha recorder,
        // Mute, Permissions, Zeta Camera.
        row(main.getWindow().getDecorView(), R.id.apps_list, 3).performClick();
        zetaCameraIntent = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheAppsPermissionsAndUpCloses() {
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, zetaCameraIntent).setup().get();
        View root = details.getWindow().getDecorView();

        assertEquals("Zeta Camera", title(root).toString());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.app_detail_permissions_list)).getAdapter().getItemCount());
        // Rows follow the order in which TestApps requests the permissions; the second column
        // shows the package manager label, and the icon comes from the permission's group, camera
        // then microphone.
        String[][] rows = {{"CAMERA", "take pictures"}, {"RECORD_AUDIO", "record audio"}};
        int[] icons = {R.drawable.ic_image_camera_alt, R.drawable.ic_av_mic};
        for (int i = 0; i < rows.length; i++) {
            View permissionRow = row(root, R.id.app_detail_permissions_list, i);
            assertEquals(rows[i][0], text(permissionRow, R.id.app_name));
            assertEquals(rows[i][1], text(permissionRow, R.id.app_permissions_count));
            ImageView icon = permissionRow.findViewById(R.id.app_icon);
            // getCreatedFromResId tells which drawable resource the ImageView was given, so the
            // icon check needs no bitmap comparison.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        TestApps.clickUp(root);
        assertTrue(details.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutItsExtra() {
        // No intent extras at all, so the activity is expected to be finishing once setup returns.
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class).setup().get();

        assertTrue(details.isFinishing());
    }

    @Test
    public void buttonOpensTheSystemAppInfoPage() {
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, zetaCameraIntent).setup().get();

        details.findViewById(R.id.go_to_app_settings).performClick();

        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI uses the package scheme with the tapped app's package, so the settings page
        // opened is that app's own page.
        assertEquals("package:com.example.camera", settings.getDataString());
    }

    @Test
    public void adsInitialiseAtStartRequestABannerAndShowAnInterstitialOnEverySecondVisit() {
        // These counts come from the main screen started in setup: one SDK initialisation and one
        // banner request happen before any details screen opens.
        assertEquals(1, adLogs("initialized"));
        assertEquals(1, adLogs("banner ad requested"));

        Robolectric.buildActivity(AppDetailsActivity.class, zetaCameraIntent).setup();
        // The first visit shows nothing even after 3 s, so the interstitial depends on the visit
        // count, not only on the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, adLogs("interstitial ad shown"));

        // The second visit shows it, not at once but 3 s after the screen opens.
        Robolectric.buildActivity(AppDetailsActivity.class, zetaCameraIntent).setup();
        assertEquals(0, adLogs("interstitial ad shown"));
        // idleFor advances the paused main looper's clock, so the delayed show runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, adLogs("interstitial ad shown"));
    }

    /**
     * Matching by prefix lets messages that end with an ad unit id or application code still
     * count.
     */
    private static int adLogs(String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsStandIn")) {
            if (item.msg.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }
}
