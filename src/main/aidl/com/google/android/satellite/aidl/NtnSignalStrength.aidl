package com.google.android.satellite.aidl;

parcelable NtnSignalStrength {
    int signalStrengthLevel;
}
