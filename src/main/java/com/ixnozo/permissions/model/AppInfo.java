package com.ixnozo.permissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One launcher app and the permissions it requests. permissions stays null for an app that
 * requests none. Equality is identity: the scan's grouping relies on it.
 */
public class AppInfo implements Parcelable {
    public String appName;
    public String appPackage;
    public List<Permission> permissions;

    public AppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appPackage);
        dest.writeTypedList(this.permissions);
    }

    protected AppInfo(Parcel in) {
        this.appName = in.readString();
        this.appPackage = in.readString();
        this.permissions = in.createTypedArrayList(Permission.CREATOR);
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
