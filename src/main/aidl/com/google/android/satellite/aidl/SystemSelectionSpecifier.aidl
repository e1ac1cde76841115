package com.google.android.satellite.aidl;

parcelable SystemSelectionSpecifier {
    String mMccMnc;
    int[] mBands;
    int[] mEarfcs;
}
