package com.google.android.satellite.aidl;

import com.google.android.satellite.aidl.AntennaPosition;

parcelable SatelliteCapabilities {
    int[] supportedRadioTechnologies;
    boolean isPointingRequired;
    int maxBytesPerOutgoingDatagram;
    int[] antennaPositionKeys;
    AntennaPosition[] antennaPositionValues;
}
