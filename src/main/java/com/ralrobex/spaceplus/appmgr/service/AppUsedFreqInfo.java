/*
 * A plain value pairing a package name with a time, built by AppUsedManager.getLastAppOpenTimes
 * from its stored preferences and passed on as a Parcel. Only the constructors set its fields.
 */
package com.ralrobex.spaceplus.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * When an app was last opened, as the usage monitor service hands it to its clients.
 */
public class AppUsedFreqInfo implements Parcelable {
    private String pkgName;
    private long lastOpenTime;

    public static final Creator<AppUsedFreqInfo> CREATOR = new Creator<AppUsedFreqInfo>() {
        @Override
        public AppUsedFreqInfo createFromParcel(Parcel source) {
            return new AppUsedFreqInfo(source);
        }

        @Override
        public AppUsedFreqInfo[] newArray(int size) {
            return new AppUsedFreqInfo[size];
        }
    };

    public AppUsedFreqInfo(String pkgName, long lastOpenTime) {
        this.pkgName = pkgName;
        this.lastOpenTime = lastOpenTime;
    }

    /**
     * Reads in writeToParcel's order: package name, then time.
     */
    protected AppUsedFreqInfo(Parcel in) {
        pkgName = in.readString();
        lastOpenTime = in.readLong();
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getLastOpenTime() {
        return lastOpenTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        // Must match the Parcel constructor's order; a new field has to be written and read at the
        // same place in both.
        dest.writeLong(lastOpenTime);
    }
}
