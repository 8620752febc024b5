/*
 * Scans launchable apps on a background AsyncTask and builds an AppInfo for each, with every
 * permission it requests. The list is sorted by name and saved through PermissionsApplication,
 * then sorted into permission groups that are saved as well. getAppPermissions must start the
 * work, because it sets the packageManager field the task reads. The callback runs on the main
 * thread in onPostExecute, only after both lists have been committed.
 */
package com.ixnozo.permissions.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.ixnozo.permissions.PermissionsApplication;
import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.model.AppInfoCompare;
import com.ixnozo.permissions.model.Permission;
import com.ixnozo.permissions.model.PermissionGroup;
import com.ixnozo.permissions.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetAppInfoService {
    /**
     * Assigned by getAppPermissions and read by the background task; a second call replaces it.
     */
    private PackageManager packageManager;

    /**
     * Returns at once; results arrive later through onTaskCompleted.
     */
    public void getAppPermissions(Context context, OnTaskCompleted onTaskCompleted) {
        packageManager = context.getPackageManager();
        GetAppPermissionsAsyncTask getAppPermissionsAsyncTask = new GetAppPermissionsAsyncTask(onTaskCompleted);
        getAppPermissionsAsyncTask.execute();
    }

    /**
     * GET_PERMISSIONS makes requestedPermissions filled in; returns null when the package can no
     * longer be found.
     */
    private PackageInfo getPackageInfo(ResolveInfo resolveInfo, PackageManager packageManager) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Declared as an inner class so it can use the outer packageManager and
     * setupPermissionGroupList.
     */
    private class GetAppPermissionsAsyncTask extends AsyncTask<Void, Void, Void> {
        private OnTaskCompleted onTaskCompleted;

        GetAppPermissionsAsyncTask(OnTaskCompleted onTaskCompleted) {
            this.onTaskCompleted = onTaskCompleted;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<AppInfo> appInfoList = new ArrayList<>();
            // Only activities with MAIN plus LAUNCHER are found, so apps with no launcher entry
            // are left out; queryIntentActivities returns one entry per activity, so a package
            // with two launcher activities yields two AppInfo entries.
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(main, 0);
            for (ResolveInfo resolveInfo : pkgAppsList) {
                PackageInfo packageInfo = getPackageInfo(resolveInfo, packageManager);
                // An app uninstalled since the query has no package info and is skipped.
                if (packageInfo == null) continue;
                AppInfo appInfo = new AppInfo();
                appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                appInfo.appPackage = packageInfo.packageName;
                String[] requestedPermissions = packageInfo.requestedPermissions;
                // An app that requests no permissions has its permissions field left unset, and
                // setupPermissionGroupList skips it when that field is null.
                if (requestedPermissions != null && requestedPermissions.length > 0) {
                    List<Permission> permissions = new ArrayList<>();
                    for (String permissionString : requestedPermissions) {
                        Permission permission = new Permission();
                        permission.name = permissionString;
                        // PermissionUtility looks up the description and group for each permission
                        // name.
                        permission.description = PermissionUtility.getPermissionDescription(packageManager, permissionString);
                        permission.group = PermissionUtility.getPermissionGroup(packageManager, permissionString);
                        permissions.add(permission);
                    }
                    appInfo.permissions = permissions;
                }
                appInfoList.add(appInfo);
            }
            // Sorting before grouping also keeps each group's apps in alphabetical order, because
            // apps are appended to groups in this list's order.
            Collections.sort(appInfoList, new AppInfoCompare());
            // The app list is committed before the groups are built and committed; both are
            // written on this background thread.
            PermissionsApplication.getInstance().setAppInfoList(appInfoList);
            setupPermissionGroupList(appInfoList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the callback can touch UI and read either stored list.
            onTaskCompleted.onTaskCompleted();
        }
    }

    /**
     * Adds the app to the group unless the group already holds it.
     */
    private static void addAppOnce(PermissionGroup permissionGroup, AppInfo appInfo) {
        // contains scans the group's list, so the cost grows with the number of apps already in
        // the group.
        if (!permissionGroup.appInfoList.contains(appInfo)) {
            permissionGroup.appInfoList.add(appInfo);
        }
    }

    /**
     * An app joins every group that any of its permissions maps to, but at most once per group.
     */
    private void setupPermissionGroupList(List<AppInfo> appInfoList) {
        List<PermissionGroup> permissionGroupList = new ArrayList<>();
        PermissionGroup pgAccounts = new PermissionGroup(PermissionGroup.PG_ACCOUNT, new ArrayList<AppInfo>());
        PermissionGroup pgCalendar = new PermissionGroup(PermissionGroup.PG_CALENDAR, new ArrayList<AppInfo>());
        PermissionGroup pgCamera = new PermissionGroup(PermissionGroup.PG_CAMERA, new ArrayList<AppInfo>());
        PermissionGroup pgContacts = new PermissionGroup(PermissionGroup.PG_CONTACTS, new ArrayList<AppInfo>());
        PermissionGroup pgLocation = new PermissionGroup(PermissionGroup.PG_LOCATION, new ArrayList<AppInfo>());
        PermissionGroup pgMessage = new PermissionGroup(PermissionGroup.PG_MESSAGE, new ArrayList<AppInfo>());
        PermissionGroup pgMicrophone = new PermissionGroup(PermissionGroup.PG_MICROPHONE, new ArrayList<AppInfo>());
        PermissionGroup pgNetwork = new PermissionGroup(PermissionGroup.PG_NETWORK, new ArrayList<AppInfo>());
        PermissionGroup pgPersonal = new PermissionGroup(PermissionGroup.PG_PERSONAL, new ArrayList<AppInfo>());
        PermissionGroup pgPhone = new PermissionGroup(PermissionGroup.PG_PHONE, new ArrayList<AppInfo>());
        PermissionGroup pgSensors = new PermissionGroup(PermissionGroup.PG_SENSORS, new ArrayList<AppInfo>());
        PermissionGroup pgSMS = new PermissionGroup(PermissionGroup.PG_SMS, new ArrayList<AppInfo>());
        PermissionGroup pgStorage = new PermissionGroup(PermissionGroup.PG_STORAGE, new ArrayList<AppInfo>());
        PermissionGroup pgSystem = new PermissionGroup(PermissionGroup.PG_SYSTEM, new ArrayList<AppInfo>());
        PermissionGroup pgOther = new PermissionGroup(PermissionGroup.PG_OTHER, new ArrayList<AppInfo>());

        for (AppInfo appInfo : appInfoList) {
            if (appInfo.permissions != null) {
                for (Permission permission : appInfo.permissions) {
                    if (permission.group != null) {
                        // Branch order matters because the first substring match wins: a group
                        // string such as one containing "MICROPHONE" lowercases to text that also
                        // contains "phone", but the microphone branch comes first, so the app goes
                        // to Microphone only. A non-null group that matches no branch puts the app
                        // in no group at all.
                        if (permission.group.toLowerCase().contains(PermissionGroup.PG_CALENDAR.toLowerCase())) {
                            addAppOnce(pgCalendar, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_CAMERA.toLowerCase())) {
                            addAppOnce(pgCamera, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_CONTACTS.toLowerCase())) {
                            addAppOnce(pgContacts, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_LOCATION.toLowerCase())) {
                            addAppOnce(pgLocation, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_MICROPHONE.toLowerCase())) {
                            addAppOnce(pgMicrophone, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_PHONE.toLowerCase())) {
                            addAppOnce(pgPhone, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_SENSORS.toLowerCase())) {
                            addAppOnce(pgSensors, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_SMS.toLowerCase())) {
                            addAppOnce(pgSMS, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_STORAGE.toLowerCase())) {
                            addAppOnce(pgStorage, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_ACCOUNT.toLowerCase())) {
                            addAppOnce(pgAccounts, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_MESSAGE.toLowerCase())) {
                            addAppOnce(pgMessage, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_NETWORK.toLowerCase())) {
                            addAppOnce(pgNetwork, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_PERSONAL.toLowerCase())) {
                            addAppOnce(pgPersonal, appInfo);
                        } else if (permission.group.toLowerCase().contains(PermissionGroup.PG_SYSTEM.toLowerCase())) {
                            addAppOnce(pgSystem, appInfo);
                        }
                    } else {
                        // Only a permission with a null group sends the app to Other.
                        addAppOnce(pgOther, appInfo);
                    }
                }
            }
        }

        // This fixed order, not the match order above, sets the stored order; all fifteen groups
        // are stored, even empty ones.
        permissionGroupList.add(pgAccounts);
        permissionGroupList.add(pgCalendar);
        permissionGroupList.add(pgCamera);
        permissionGroupList.add(pgContacts);
        permissionGroupList.add(pgLocation);
        permissionGroupList.add(pgMessage);
        permissionGroupList.add(pgMicrophone);
        permissionGroupList.add(pgNetwork);
        permissionGroupList.add(pgPersonal);
        permissionGroupList.add(pgPhone);
        permissionGroupList.add(pgSensors);
        permissionGroupList.add(pgSMS);
        permissionGroupList.add(pgStorage);
        permissionGroupList.add(pgSystem);
        permissionGroupList.add(pgOther);
        // Replaces any previously stored group list.
        PermissionsApplication.getInstance().setPermissionsGroupList(permissionGroupList);
    }
}
