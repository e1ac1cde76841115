package com.google.android.satellite.aidl;

oneway interface IIntegerConsumer {
    void accept(int result);
}
