package com.google.android.satellite.aidl;

parcelable PointingInfo {
    float satelliteAzimuth;
    float satelliteElevation;
}
