/*
 * The same object travels from the loader into lists and the adapter, and through Parcels into
 * dialog arguments. selected is state the adapter flips in place. Equality and hash use only the
 * package name, so indexOf and hash sets treat infos with different labels or sizes as one app. An
 * info with a null package name equals nothing, not even itself.
 */
package com.ralrobex.spaceplus.appmgr.appmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app as the app manager lists it. Two infos are equal when they name the same
 * package, so a removal found by package name matches the listed entry.
 */
public class InstalledPackageInfo implements Parcelable {
    public String packageName;
    public String label;
    /** Size of the app's apk in bytes. */
    public long size;
    public boolean selected;

    public static final Creator<InstalledPackageInfo> CREATOR = new Creator<InstalledPackageInfo>() {
        @Override
        public InstalledPackageInfo createFromParcel(Parcel source) {
            return new InstalledPackageInfo(source);
        }

        @Override
        public InstalledPackageInfo[] newArray(int size) {
            return new InstalledPackageInfo[size];
        }
    };

    public InstalledPackageInfo(String packageName, String label, long size) {
        this.packageName = packageName;
        this.label = label;
        this.size = size;
    }

    /**
     * Reads in writeToParcel's order; the flag travels as an int, 1 for true.
     */
    protected InstalledPackageInfo(Parcel in) {
        packageName = in.readString();
        label = in.readString();
        size = in.readLong();
        selected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeLong(size);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstalledPackageInfo && packageName != null
                && packageName.equals(((InstalledPackageInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        // 0 for a null name, which keeps the hash consistent with equals.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
