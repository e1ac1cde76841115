package com.google.android.satellite.aidl;

parcelable SatelliteSubscriptionInfo {
    String iccId;
}
