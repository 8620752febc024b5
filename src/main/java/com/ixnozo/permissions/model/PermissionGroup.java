/*
 * Pairs a permission group name with the apps whose permissions fall in it, and lets that pair
 * pass between Android components as a Parcelable. The constants name the fifteen groups that
 * GetAppInfoService builds.
 */
package com.ixnozo.permissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnozo.permissions.utility.PermissionUtility;

import java.util.List;

public class PermissionGroup implements Parcelable {
    public static final String PG_ACCOUNT = "Accounts";
    public static final String PG_CALENDAR = "Calendar";
    public static final String PG_CAMERA = "Camera";
    public static final String PG_CONTACTS = "Contacts";
    public static final String PG_LOCATION = "Location";
    public static final String PG_MESSAGE = "Message";
    public static final String PG_MICROPHONE = "Microphone";
    public static final String PG_NETWORK = "Network";
    public static final String PG_PERSONAL = "Personal";
    public static final String PG_PHONE = "Phone";
    public static final String PG_SENSORS = "Sensors";
    public static final String PG_SMS = "Sms";
    public static final String PG_STORAGE = "Storage";
    public static final String PG_SYSTEM = "System";
    public static final String PG_OTHER = "Other";

    /**
     * Matched case-insensitively by getPermissionGroupByName.
     */
    public String groupName;
    public List<AppInfo> appInfoList;

    public PermissionGroup(String groupName, List<AppInfo> appInfoList) {
        this.groupName = groupName;
        this.appInfoList = appInfoList;
    }

    /**
     * PermissionUtility picks the icon from groupName, so renaming a group changes which icon it
     * gets.
     */
    public int getIconForPermissionGroup() {
        return PermissionUtility.getIconForPermission(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written name first, then list; the Parcel constructor must read them in this
        // same order, or each field would be read from the wrong position.
        dest.writeString(this.groupName);
        dest.writeTypedList(this.appInfoList);
    }

    protected PermissionGroup(Parcel in) {
        this.groupName = in.readString();
        // AppInfo.CREATOR rebuilds each element that writeTypedList wrote.
        this.appInfoList = in.createTypedArrayList(AppInfo.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild PermissionGroup objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PermissionGroup> CREATOR = new Parcelable.Creator<PermissionGroup>() {
        @Override
        public PermissionGroup createFromParcel(Parcel source) {
            return new PermissionGroup(source);
        }

        @Override
        public PermissionGroup[] newArray(int size) {
            return new PermissionGroup[size];
        }
    };
}
