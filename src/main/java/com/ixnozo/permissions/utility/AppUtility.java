package com.ixnozo.permissions.utility;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppUtility {

    /**
     * Starts activity with intent for app info settings on {@code packageName}.
     *
     * @param activity    Activity to launch the intent on.
     * @param packageName Target app package to show settings.
     */
    public static void goToSettings(Activity activity, String packageName) {
        // The "package:" URI tells the app details screen which app to open, for example
        // "package:com.example.app".
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // The settings screen starts in its own task. setFlags replaces any flags set earlier
        // rather than adding to them.
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(myAppSettings);
    }

    /**
     * Gets the app icon drawable from the package manager
     *
     * @param packageManager Instance of package manager for the app
     * @param packageName    The package whose icon should be returned
     * @return Icon drawable of the given app, or null if it cannot be found
     */
    public static Drawable getAppIcon(PackageManager packageManager, String packageName) {
        Drawable drawable = null;
        // A null or empty name returns null without asking the package manager.
        if (packageName != null && !packageName.equals("")) {
            ApplicationInfo app = null;
            try {
                app = packageManager.getApplicationInfo(packageName, 0);
                if (app == null)
                    return drawable;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An unknown package, such as one no longer installed, gives null instead of an
                // exception.
                return drawable;
            }
            drawable = packageManager.getApplicationIcon(app);
        }
        return drawable;
    }
}
