/*
 * Orders AppInfo entries alphabetically by app name, ignoring case.
 */
package com.ixnozo.permissions.model;

import java.util.Comparator;

public class AppInfoCompare implements Comparator<AppInfo>{

    @Override
    public int compare(AppInfo appInfo1, AppInfo appInfo2) {
        return appInfo1.appName.compareToIgnoreCase(appInfo2.appName);
    }
}
