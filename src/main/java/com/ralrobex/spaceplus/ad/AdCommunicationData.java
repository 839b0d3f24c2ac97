/*
 * Moves ad settings between processes as a Parcelable. Its five public fields are written to a
 * Parcel in a fixed order, and the Parcel constructor reads them back in the same order; CREATOR
 * calls that constructor when unmarshalling. toString prints only cloudOpen, timerCloudOpen and
 * timeInterval.
 */
package com.ralrobex.spaceplus.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdCommunicationData implements Parcelable {
    /**
     * AdCommunicationImpl fills cloudOpen with 1 or 0 as a boolean flag, and sets timerCloudOpen
     * to 0.
     */
    public byte cloudOpen = 0;
    public byte timerCloudOpen = 0;
    public long timeInterval = 0;
    public int cardAnimation = 0;
    public int retryTimes = 0;

    public static final Creator<AdCommunicationData> CREATOR = new Creator<AdCommunicationData>() {
        @Override
        public AdCommunicationData createFromParcel(Parcel source) {
            return new AdCommunicationData(source);
        }

        @Override
        public AdCommunicationData[] newArray(int size) {
            return new AdCommunicationData[size];
        }
    };

    public AdCommunicationData(){}


    /**
     * Fields are read in the order byte, byte, long, int, int, which must match writeToParcel
     * exactly. Reordering either side shifts every later field. A null Parcel leaves every field
     * at its zero default.
     */
    protected AdCommunicationData(Parcel in) {
        if(in != null) {
            cloudOpen = in.readByte();
            timerCloudOpen = in.readByte();
            timeInterval = in.readLong();
            cardAnimation = in.readInt();
            retryTimes = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null dest writes nothing. The flags argument is ignored.
        if(dest != null) {
            dest.writeByte(cloudOpen);
            dest.writeByte(timerCloudOpen);
            dest.writeLong(timeInterval);
            dest.writeInt(cardAnimation);
            dest.writeInt(retryTimes);
        }
    }

    @Override
    public String toString() {
        return "{cloudOpen:"+cloudOpen+", timerCloudOpen: "+timerCloudOpen +" ,timeInterval:"+timeInterval+"}";
    }
}
