/*
 * Keeps a static handle to the running Application and stores two lists, scanned apps and
 * permission groups, as Gson JSON strings in a private SharedPreferences file. onCreate must run
 * before any other member is used, because it sets the instance, opens the preferences and creates
 * the one editor that both setters share. Each getter parses the stored JSON again on every call,
 * so callers get new objects rather than a cached list.
 */
package com.ixnozo.permissions;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixnozo.permissions.model.AppInfo;
import com.ixnozo.permissions.model.PermissionGroup;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PermissionsApplication extends Application {

    private static final String APP_LIST = "app_list";
    private static final String PERMISSION_GROUP_LIST = "permission_group_list";
    private static final String PREFERENCES = "prefs";
    private SharedPreferences permissionsSharedPreferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static PermissionsApplication mInstance;

    public static PermissionsApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        permissionsSharedPreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferencesEditor = permissionsSharedPreferences.edit();
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
    }

    public List<AppInfo> getAppInfoList(){
        // With an empty default Gson returns null, so this getter returns null until a list has
        // been saved.
        String appListString = permissionsSharedPreferences.getString(APP_LIST, "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build AppInfo objects instead of plain maps.
        Type type = new TypeToken<List<AppInfo>>(){}.getType();
        List<AppInfo> appInfoList = gson.fromJson(appListString, type);
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfo> appInfoList) {
        Gson gson = new Gson();
        String json = gson.toJson(appInfoList);
        preferencesEditor.putString(APP_LIST, json);
        // commit writes synchronously before returning, so a read made right after this call sees
        // the new list.
        preferencesEditor.commit();
    }

    public List<PermissionGroup> getPermissionGroupList(){
        String permissionGroupListString = permissionsSharedPreferences.getString(PERMISSION_GROUP_LIST, "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<PermissionGroup>>(){}.getType();
        List<PermissionGroup> permissionGroupList = gson.fromJson(permissionGroupListString, type);
        return permissionGroupList;
    }

    /**
     * Returns the first group whose name matches ignoring case, or null if none matches; the
     * stored JSON is parsed again on each call.
     */
    public PermissionGroup getPermissionGroupByName(String permissionGroupName) {
        List<PermissionGroup> permissionGroupList = getPermissionGroupList();
        for (PermissionGroup permissionGroup : permissionGroupList) {
            if (permissionGroup.groupName.toLowerCase().equals(permissionGroupName.toLowerCase())) {
                return permissionGroup;
            }
        }
        return null;
    }

    public void setPermissionsGroupList(List<PermissionGroup> permissionsGroupList) {
        Gson gson = new Gson();
        String json = gson.toJson(permissionsGroupList);
        preferencesEditor.putString(PERMISSION_GROUP_LIST, json);
        preferencesEditor.commit();
    }
}
