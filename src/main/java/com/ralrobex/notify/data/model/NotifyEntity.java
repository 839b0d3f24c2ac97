/*
 * A plain holder of one notification's key, package, title, content and post time. It travels
 * between components as a Parcelable and is also stored as JSON by NotifyDataManager.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ralrobex.notify.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification taken from the status bar: the blocker keeps these, the lock screen shows them.
 * The key is the status bar key, used to remove the notification later.
 */
public class NotifyEntity implements Parcelable {
    public String key;
    public String packageName;
    public String title;
    public String content;
    public long postTime;

    public static final Creator<NotifyEntity> CREATOR = new Creator<NotifyEntity>() {
        @Override
        public NotifyEntity createFromParcel(Parcel source) {
            return new NotifyEntity(source);
        }

        @Override
        public NotifyEntity[] newArray(int size) {
            return new NotifyEntity[size];
        }
    };

    /**
     * NotifyDataManager.load uses this constructor, then fills the public fields one by one.
     */
    public NotifyEntity() {}

    /**
     * Reads in writeToParcel's order: key, packageName, title, content, postTime.
     */
    protected NotifyEntity(Parcel in) {
        key = in.readString();
        packageName = in.readString();
        title = in.readString();
        content = in.readString();
        postTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(postTime);
    }

    @Override
    public String toString() {
        // Content and post time are left out of this text.
        return "{key:" + key + ", pkg:" + packageName + ", title:" + title + "}";
    }
}
