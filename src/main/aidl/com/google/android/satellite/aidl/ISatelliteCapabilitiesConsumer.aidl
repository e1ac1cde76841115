package com.google.android.satellite.aidl;

import com.google.android.satellite.aidl.SatelliteCapabilities;

oneway interface ISatelliteCapabilitiesConsumer {
    void accept(in SatelliteCapabilities capabilities);
}
