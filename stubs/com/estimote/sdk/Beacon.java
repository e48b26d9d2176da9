// Stands in for Estimote's Beacon: a beacon seen while ranging, known by its major and minor
// numbers. It travels in intents and saved state, so it is Parcelable.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

    private final int mMajor;
    private final int mMinor;

    public Beacon(int major, int minor) {
        mMajor = major;
        mMinor = minor;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mMajor);
        out.writeInt(mMinor);
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in.readInt(), in.readInt());
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
