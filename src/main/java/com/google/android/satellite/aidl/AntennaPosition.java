/*
 * One antenna of the device: its direction and the hold position suggested to the user, sent
 * across processes in SatelliteCapabilities.antennaPositionValues. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.google.android.satellite.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds an AntennaDirection and an int hold position, both set once by the public constructor and
 * only read after that. writeToParcel writes the typed direction and then the int, and CREATOR
 * rebuilds an instance through the private constructor, which reads them back in that order.
 */
public final class AntennaPosition implements Parcelable {
    private AntennaDirection mAntennaDirection;
    private int mSuggestedHoldPosition;

    public AntennaPosition(AntennaDirection antennaDirection, int suggestedHoldPosition) {
        this.mAntennaDirection = antennaDirection;
        this.mSuggestedHoldPosition = suggestedHoldPosition;
    }

    private AntennaPosition(Parcel in) {
        // readTypedObject first reads the presence marker written by writeTypedObject, so a null
        // direction comes back as null.
        mAntennaDirection = in.readTypedObject(AntennaDirection.CREATOR);
        mSuggestedHoldPosition = in.readInt();
    }

    /**
     * Parcel code rebuilds instances through this static field, and createFromParcel hands the
     * parcel to the private constructor.
     */
    public static final Parcelable.Creator<AntennaPosition> CREATOR =
            new Parcelable.Creator<AntennaPosition>() {
                @Override
                public AntennaPosition createFromParcel(Parcel in) {
                    return new AntennaPosition(in);
                }

                @Override
                public AntennaPosition[] newArray(int size) {
                    return new AntennaPosition[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero because neither field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeTypedObject writes a marker before the object, so a null direction can be written
        // and the int still follows.
        out.writeTypedObject(mAntennaDirection, flags);
        out.writeInt(mSuggestedHoldPosition);
    }

    public AntennaDirection getAntennaDirection() {
        return mAntennaDirection;
    }

    /**
     * Returned exactly as passed in, since this class does no range check.
     */
    public int getSuggestedHoldPosition() {
        return mSuggestedHoldPosition;
    }
}
