package com.ixnozo.permissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnozo.permissions.utility.PermissionUtility;

/**
 * One requested permission: its full name, the label the package manager gave it (empty when
 * unknown) and its group string, such as "android.permission-group.MICROPHONE".
 */
public class Permission implements Parcelable {
    public String name;
    public String description;
    public String group;

    public Permission() {
    }

    /**
     * The part of the name after its last dot, e.g. "CAMERA" for "android.permission.CAMERA".
     */
    public String getDisplayName() {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public String getDisplayDescription() {
        return description;
    }

    public int getIconForPermission() {
        return PermissionUtility.getIconForPermission(group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.group);
    }

    protected Permission(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.group = in.readString();
    }

    public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel source) {
            return new Permission(source);
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };
}
