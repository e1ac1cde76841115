/*
 * One system selection specifier as the native side reads it: the MCC/MNC string, then the bands
 * and then the EARFCNs, each list written as its count followed by its values. The native reader
 * takes the fields in exactly this order, so writeToParcel must not change it.
 */
package vendor.qti.data.ntnsatapp;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.IntArray;

public final class SystemSelectionSpecifierInternal implements Parcelable {
    private String mMccMnc;
    private IntArray mBands;
    private IntArray mEarfcns;

    public SystemSelectionSpecifierInternal(String mccMnc, IntArray bands, IntArray earfcns) {
        this.mMccMnc = mccMnc;
        this.mBands = bands;
        this.mEarfcns = earfcns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mMccMnc);
        out.writeIntArray(mBands.toArray());
        out.writeIntArray(mEarfcns.toArray());
    }
}
