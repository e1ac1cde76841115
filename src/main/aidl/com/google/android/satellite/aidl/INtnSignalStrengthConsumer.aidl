package com.google.android.satellite.aidl;

import com.google.android.satellite.aidl.NtnSignalStrength;

oneway interface INtnSignalStrengthConsumer {
    void accept(in NtnSignalStrength signalStrength);
}
