/*
 * Direction of an antenna as x, y and z coordinates, sent across processes inside an
 * AntennaPosition. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.google.android.satellite.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Three floats with getters and no setters, so after construction or unparcelling the values
 * cannot change.
 */
public final class AntennaDirection implements Parcelable {
    private float mX;
    private float mY;
    private float mZ;

    public AntennaDirection(float x, float y, float z) {
        this.mX = x;
        this.mY = y;
        this.mZ = z;
    }

    /**
     * Only CREATOR calls this; it reads x, y, z in the order writeToParcel writes them, and
     * because all three are floats a reordering on one side would swap the axes without any error.
     */
    private AntennaDirection(Parcel in) {
        mX = in.readFloat();
        mY = in.readFloat();
        mZ = in.readFloat();
    }

    public static final Parcelable.Creator<AntennaDirection> CREATOR =
            new Parcelable.Creator<AntennaDirection>() {
                @Override
                public AntennaDirection createFromParcel(Parcel in) {
                    return new AntennaDirection(in);
                }

                @Override
                public AntennaDirection[] newArray(int size) {
                    return new AntennaDirection[size];
                }
            };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only floats and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(mX);
        out.writeFloat(mY);
        out.writeFloat(mZ);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }
}
