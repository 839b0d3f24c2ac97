/*
 * Parcelable record of a package name and a time value, passed across the binder as the element
 * type of the usage lists that IUsedMoniterService returns; the constructor and writeToParcel must
 * keep the same field order.
 */
package com.ralrobex.spaceplus.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded use of an app, the element type of IUsedMoniterService.getReFreqList.
 */
public class AppUsedInfoRecord implements Parcelable {
    public String pkgName;
    public long usedTime;

    /**
     * Used by readTypedList on the proxy side to rebuild each element from the reply parcel.
     */
    public static final Creator<AppUsedInfoRecord> CREATOR = new Creator<AppUsedInfoRecord>() {
        @Override
        public AppUsedInfoRecord createFromParcel(Parcel source) {
            return new AppUsedInfoRecord(source);
        }

        @Override
        public AppUsedInfoRecord[] newArray(int size) {
            return new AppUsedInfoRecord[size];
        }
    };

    /**
     * Reads in writeToParcel's order: package name, then time.
     */
    protected AppUsedInfoRecord(Parcel in) {
        pkgName = in.readString();
        usedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeLong(usedTime);
    }
}
