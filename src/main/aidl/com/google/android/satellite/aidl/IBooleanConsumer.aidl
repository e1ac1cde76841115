package com.google.android.satellite.aidl;

oneway interface IBooleanConsumer {
    void accept(boolean result);
}
