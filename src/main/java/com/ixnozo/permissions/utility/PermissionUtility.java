package com.ixnozo.permissions.utility;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.ixnozo.permissions.R;

public class PermissionUtility {

    /**
     * Gets the permission description
     *
     * @param packageManager Instance of package manager for the app
     * @param permission     The permission whose description should be returned
     * @return Permission description
     */
    public static String getPermissionDescription(PackageManager packageManager, String permission) {
        // An unknown name yields an empty string, never null.
        String label = "";
        try {
            PermissionInfo pinfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            label = pinfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Gets the permission group to which the given permission belongs to
     *
     * @param packageManager Instance of package manager for the app
     * @param permission     The permission whose group should be returned
     * @return Permission group
     */
    public static String getPermissionGroup(PackageManager packageManager, String permission) {
        // An unknown permission yields an empty string. A permission that declares no group can
        // still give null here.
        String group = "";
        try {
            PermissionInfo pinfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            group = pinfo.group;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Gets the icon drawable resource for the given permission
     *
     * @param permission The permission whose icon should be returned
     * @return Drawable resource id of the icon for the given permission
     */
    public static int getIconForPermission(String permission) {
        // The general icon is the default for a null input and for names that match no keyword.
        int iconDrawableId = R.drawable.ic_action_general;
        if (permission != null) {
            // Matching is a case-insensitive substring test, and the first hit wins, so the order
            // of checks matters. "microphone" contains "phone", so the Microphone test must stay
            // ahead of the Phone test. Otherwise "android.permission-group.MICROPHONE" would get
            // the phone icon.
            String permissionLowerCase = permission.toLowerCase();
            if (permissionLowerCase.contains("Contacts".toLowerCase())) {
                iconDrawableId = R.drawable.ic_action_perm_contact_cal;
            } else if (permissionLowerCase.contains("Microphone".toLowerCase())) {
                iconDrawableId = R.drawable.ic_av_mic;
            } else if (permissionLowerCase.contains("Phone".toLowerCase())) {
                iconDrawableId = R.drawable.ic_communication_phone;
            } else if (permissionLowerCase.contains("Location".toLowerCase())) {
                iconDrawableId = R.drawable.ic_communication_location_on;
            } else if (permissionLowerCase.contains("Storage".toLowerCase())) {
                iconDrawableId = R.drawable.ic_device_sd_storage;
            } else if (permissionLowerCase.contains("Sms".toLowerCase())) {
                iconDrawableId = R.drawable.ic_communication_textsms;
            } else if (permissionLowerCase.contains("Calendar".toLowerCase())) {
                iconDrawableId = R.drawable.ic_calendar;
            } else if (permissionLowerCase.contains("Accounts".toLowerCase())) {
                iconDrawableId = R.drawable.ic_action_account_box;
            } else if (permissionLowerCase.contains("Sensors".toLowerCase())) {
                iconDrawableId = R.drawable.ic_sensors;
            } else if (permissionLowerCase.contains("Camera".toLowerCase())) {
                iconDrawableId = R.drawable.ic_image_camera_alt;
            } else if (permissionLowerCase.contains("Network".toLowerCase())) {
                iconDrawableId = R.drawable.ic_device_network_wifi;
            } else if (permissionLowerCase.contains("Message".toLowerCase())) {
                iconDrawableId = R.drawable.ic_communication_message;
            } else if (permissionLowerCase.contains("Personal".toLowerCase())) {
                iconDrawableId = R.drawable.ic_social_person;
            } else if (permissionLowerCase.contains("System".toLowerCase())) {
                iconDrawableId = R.drawable.ic_system_tools;
            }
        }
        return iconDrawableId;
    }
}
