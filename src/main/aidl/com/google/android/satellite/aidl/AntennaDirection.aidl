package com.google.android.satellite.aidl;

parcelable AntennaDirection;
