/*
 * Holds a satellite's capability values (a radio technology code, whether the device must point at
 * the satellite, the largest outgoing datagram size and a list of antenna positions) and moves
 * them across Android Parcels. writeToParcel writes the three scalars, then a count, then each
 * AntennaPosition. CREATOR rebuilds an instance through the private Parcel constructor, which
 * reads the same fields in the same order. equals and hashCode cover all four fields.
 */
package vendor.qti.data.ntnsatapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *
 * A java class that has the satellite capabilities information
 * @hide
 */
public final class SatelliteCapability implements Parcelable {
    /**
     * radioTechnology Radio technologies supported by satellite.
     *
     * isPointingRequired Whether UE needs to point to satellite to send and receive data.
     *
     * maxBytesPerOutgoingDatagram Maximum number of bytes that UE can send per datagram.
     *
     * antennaPositionList Antenna positions on the device
     */

    private int mRadioTechnology;
    private boolean mIsPointingRequired;
    private long mMaxBytesPerOutgoingDatagram;

    private List<AntennaPosition> mAntennaPositionList;
    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getAntennaPositionList and affect equals and hashCode.
     */
    public SatelliteCapability(int supportedRadioTechnology, boolean isPointingRequired,
            long maxBytesPerOutgoingDatagram,
            List<AntennaPosition> antennaPositionList) {
        this.mRadioTechnology = supportedRadioTechnology;
        this.mIsPointingRequired = isPointingRequired;
        this.mMaxBytesPerOutgoingDatagram = maxBytesPerOutgoingDatagram;
        this.mAntennaPositionList = antennaPositionList;
    }

    private SatelliteCapability(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mRadioTechnology);
        out.writeBoolean(mIsPointingRequired);
        out.writeLong(mMaxBytesPerOutgoingDatagram);
        // A null list and an empty list are both written as a count of 0, so after a round trip
        // either arrives as an empty ArrayList. A list of two positions is written as 2 followed
        // by two parceled elements.
        if (mAntennaPositionList != null && !mAntennaPositionList.isEmpty()) {
            int size = mAntennaPositionList.size();
            out.writeInt(size);
            mAntennaPositionList.forEach(antennaPosition -> out.writeParcelable(antennaPosition,
                        flags));
        } else {
            out.writeInt(0);
        }
    }

    @Override
    public String toString() {
        return "radioTechnology:" + mRadioTechnology + ",isPointingRequired:" + mIsPointingRequired
                + ",maxBytesPerOutgoingDatagram:" + mMaxBytesPerOutgoingDatagram
                + ",antennaPositionList:" + mAntennaPositionList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SatelliteCapability that = (SatelliteCapability) o;
        // Returns false as soon as any field differs and true only when all four match. The list
        // is compared with Objects.equals, so two null lists count as equal, but a null list and
        // an empty one do not.
        return mRadioTechnology != that.mRadioTechnology
                || mIsPointingRequired != that.mIsPointingRequired
                || mMaxBytesPerOutgoingDatagram != that.mMaxBytesPerOutgoingDatagram
                || !Objects.equals(mAntennaPositionList, that.mAntennaPositionList) ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRadioTechnology, mIsPointingRequired, mMaxBytesPerOutgoingDatagram,
                mAntennaPositionList);
    }

    public Integer getRadioTechnology() {
        return mRadioTechnology;
    }

    public boolean isPointingRequired() {
        return mIsPointingRequired;
    }

    public long getMaxBytesPerOutgoingDatagram() {
        return mMaxBytesPerOutgoingDatagram;
    }

    public List<AntennaPosition> getAntennaPositionList() {
        return mAntennaPositionList;
    }

    /**
     * Must read in exactly the order writeToParcel writes (int, boolean, long, count, elements),
     * since a mismatch would shift every later read.
     */
    private void readFromParcel(Parcel in) {
        mRadioTechnology = in.readInt();
        mIsPointingRequired = in.readBoolean();
        mMaxBytesPerOutgoingDatagram = in.readLong();
        // The list is always created here, so unparceled instances never hold a null list.
        mAntennaPositionList = new ArrayList<>();
        int antennaPositionListSize = in.readInt();
        for (int i = 0; i < antennaPositionListSize; i++) {
            // Elements are written with writeParcelable, so read them the same way
            mAntennaPositionList.add(in.readParcelable(AntennaPosition.class.getClassLoader()));
        }
    }

    /**
     * Required by the Parcelable contract for unparceling. createFromParcel delegates to the
     * private constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<SatelliteCapability> CREATOR =
            new Parcelable.Creator<SatelliteCapability>() {
        @Override
        public SatelliteCapability createFromParcel(Parcel in) {
            return new SatelliteCapability(in);
        }

        @Override
        public SatelliteCapability[] newArray(int size) {
            return new SatelliteCapability[size];
        }
    };
}
