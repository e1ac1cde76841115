package com.google.android.satellite.aidl;

import com.google.android.satellite.aidl.NtnSignalStrength;
import com.google.android.satellite.aidl.PointingInfo;
import com.google.android.satellite.aidl.SatelliteCapabilities;
import com.google.android.satellite.aidl.SatelliteDatagram;

oneway interface ISatelliteListener {
    void onSatelliteDatagramReceived(in SatelliteDatagram datagram, int pendingCount);
    void onSatellitePositionChanged(in PointingInfo pointingInfo);
    void onSatelliteModemStateChanged(int state);
    void onNtnSignalStrengthChanged(in NtnSignalStrength ntnSignalStrength);
    void onSatelliteCapabilitiesChanged(in SatelliteCapabilities capabilities);
    void onSatelliteSupportedStateChanged(boolean supported);
    void onRegistrationFailure(int causeCode);
    void onTerrestrialNetworkAvailableChanged(boolean isAvailable);
}
