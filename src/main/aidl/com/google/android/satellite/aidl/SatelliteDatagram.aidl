package com.google.android.satellite.aidl;

parcelable SatelliteDatagram {
    byte[] data;
}
