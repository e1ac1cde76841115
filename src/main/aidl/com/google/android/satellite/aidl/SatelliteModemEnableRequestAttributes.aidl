package com.google.android.satellite.aidl;

import com.google.android.satellite.aidl.SatelliteSubscriptionInfo;

parcelable SatelliteModemEnableRequestAttributes {
    boolean isEnabled;
    boolean isDemoMode;
    boolean isEmergencyMode;
    SatelliteSubscriptionInfo satelliteSubscriptionInfo;
}
