/*
 * Holders that carry the arguments of one ISatellite call from the binder thread to the handler
 * thread of SatelliteServiceImpl as Message.obj. Each constructor takes the binder method's
 * arguments in the order the binder method passes them, and the handler case reads the fields back.
 */
package com.google.android.satellite;

import com.google.android.satellite.aidl.IBooleanConsumer;
import com.google.android.satellite.aidl.IIntegerConsumer;
import com.google.android.satellite.aidl.INtnSignalStrengthConsumer;
import com.google.android.satellite.aidl.ISatelliteCapabilitiesConsumer;
import com.google.android.satellite.aidl.SatelliteDatagram;
import com.google.android.satellite.aidl.SatelliteModemEnableRequestAttributes;
import com.google.android.satellite.aidl.SystemSelectionSpecifier;

import java.util.List;

/**
 * Each holder is a package-private static nested class whose fields are all final and set once in
 * its constructor, so the references a posted holder carries cannot be swapped after it is built.
 */
public final class SatelliteUtils {

    /**
     * Carries an on/off flag, an int timeout and the integer consumer of one call; the timeout is
     * stored as given, with no unit or range check, so zero or negative values are kept unchanged.
     */
    static class SatelliteEnabledListening {
        final boolean mEnable;
        final int mTimeout;
        final IIntegerConsumer mErrorCallback;

        SatelliteEnabledListening(boolean enable, int timeout, IIntegerConsumer errorCallback) {
            mEnable = enable;
            mTimeout = timeout;
            mErrorCallback = errorCallback;
        }
    }

    /**
     * Same two fields as SatelliteSuspendRequest; having a separate type means each case casting
     * Message.obj names the request it expects.
     */
    static class SatelliteEnableCellularMode {
        final boolean mEnable;
        final IIntegerConsumer mErrorCallback;

        SatelliteEnableCellularMode(boolean enable, IIntegerConsumer errorCallback) {
            mEnable = enable;
            mErrorCallback = errorCallback;
        }
    }

    static class SatelliteSuspendRequest {
        final boolean mEnable;
        final IIntegerConsumer mErrorCallback;

        SatelliteSuspendRequest(boolean enable, IIntegerConsumer errorCallback) {
            mEnable = enable;
            mErrorCallback = errorCallback;
        }
    }

    /**
     * The attributes object is stored by reference, not copied, and a null is kept as is.
     */
    static class SatelliteEnabledRequest {
        final SatelliteModemEnableRequestAttributes mRequestAttributes;
        final IIntegerConsumer mErrorCallback;

        SatelliteEnabledRequest(SatelliteModemEnableRequestAttributes requestAttributes,
                IIntegerConsumer errorCallback) {
            mRequestAttributes = requestAttributes;
            mErrorCallback = errorCallback;
        }
    }

    /**
     * Holds an integer consumer and a boolean consumer side by side; the holder only stores them,
     * so which one gets called is decided where the fields are read.
     */
    static class SatelliteIsEnabledRequest {
        final IIntegerConsumer mResultCallback;
        final IBooleanConsumer mCallback;

        SatelliteIsEnabledRequest(IIntegerConsumer resultCallback, IBooleanConsumer callback) {
            mResultCallback = resultCallback;
            mCallback = callback;
        }
    }

    /**
     * The same consumer pair as SatelliteIsEnabledRequest, with the integer consumer named
     * mErrorCallback instead of mResultCallback.
     */
    static class SatelliteIntBoolConsumer {
        final IIntegerConsumer mErrorCallback;
        final IBooleanConsumer mCallback;

        SatelliteIntBoolConsumer(IIntegerConsumer errorCallback, IBooleanConsumer callback) {
            mErrorCallback = errorCallback;
            mCallback = callback;
        }
    }

    /**
     * Pairs the integer consumer with the consumer that takes a capabilities result.
     */
    static class SatelliteCapabilities {
        final IIntegerConsumer mErrorCallback;
        final ISatelliteCapabilitiesConsumer mCallback;

        SatelliteCapabilities(IIntegerConsumer errorCallback,
                ISatelliteCapabilitiesConsumer callback) {
            mErrorCallback = errorCallback;
            mCallback = callback;
        }
    }

    /**
     * The datagram is kept by reference together with its emergency flag; in ServicesTest the
     * bytes "hi" with true arrive at the provider unchanged and are recorded as "send hi true".
     */
    static class SatelliteSendDatagram {
        final SatelliteDatagram mDatagram;
        final boolean mIsEmergency;
        final IIntegerConsumer mErrorCallback;

        SatelliteSendDatagram(SatelliteDatagram datagram, boolean isEmergency,
                IIntegerConsumer errorCallback) {
            mDatagram = datagram;
            mIsEmergency = isEmergency;
            mErrorCallback = errorCallback;
        }
    }

    /**
     * Holds every argument of the current-config update; for the call in ServicesTest the fields
     * would be band 7, timer 500, EARFCNs [1200, 1300], antennas [0, 1], id "sat-1", 48.5,
     * -122.25, 0.4, time 1700000000000 and SAR rule 3.
     */
    static class SatelliteConfig {
        final int mBand;
        final int mEarfcnScanTimerMillis;
        /**
         * Both int arrays are kept by reference, so later writes to the caller's arrays show
         * through this holder; null arrays are stored without a check.
         */
        final int[] mEarfcnList;
        final int[] mAntennaList;
        final String mSatelliteId;
        final double mLatitude;
        final double mLongitude;
        final double mAltitude;
        /**
         * Kept as a long because millisecond times such as 1700000000000 are far above
         * Integer.MAX_VALUE (2147483647).
         */
        final long mLocTimeMillis;
        final int mSarRule;
        /**
         * This holder has only a boolean consumer and no separate integer error consumer.
         */
        final IBooleanConsumer mCallback;

        SatelliteConfig(int band, int earfcnScanTimerMillis, int[] earfcnList, int[] antennaList,
                String satelliteId, double latitude, double longitude, double altitude,
                long locTimeMillis, int sarRule, IBooleanConsumer callback) {
            mBand = band;
            mEarfcnScanTimerMillis = earfcnScanTimerMillis;
            mEarfcnList = earfcnList;
            mAntennaList = antennaList;
            mSatelliteId = satelliteId;
            mLatitude = latitude;
            mLongitude = longitude;
            mAltitude = altitude;
            mLocTimeMillis = locTimeMillis;
            mSarRule = sarRule;
            mCallback = callback;
        }
    }

    /**
     * Both consumers have the same type, so only the constructor's argument order tells the error
     * consumer from the result consumer; a call site that swaps them still compiles.
     */
    static class SatelliteIntIntConsumer {
        final IIntegerConsumer mErrorCallback;
        final IIntegerConsumer mCallback;

        SatelliteIntIntConsumer(IIntegerConsumer errorCallback, IIntegerConsumer callback) {
            mErrorCallback = errorCallback;
            mCallback = callback;
        }
    }

    /**
     * Pairs the integer result consumer with the consumer that takes signal strength.
     */
    static class SatelliteRequestSignalStrength {
        final IIntegerConsumer mResultCallback;
        final INtnSignalStrengthConsumer mCallback;

        SatelliteRequestSignalStrength(IIntegerConsumer resultCallback,
                INtnSignalStrengthConsumer callback) {
            mResultCallback = resultCallback;
            mCallback = callback;
        }
    }

    /**
     * Unlike the other holders its fields have no m prefix and it holds no consumer at all, only
     * the reset flag and the transaction id.
     */
    static class SatelliteRequestOneShotModemMetric {
        final boolean reset;
        final int transactionId;

        SatelliteRequestOneShotModemMetric(boolean reset, int transactionId) {
            this.reset = reset;
            this.transactionId = transactionId;
        }
    }

    /**
     * The slot id comes first, then the carrier list and the list of all satellite PLMNs; both
     * lists are stored by reference, so empty or null lists are kept as given.
     */
    static class SatelliteSetSatellitePlmn {
        final int mSlotId;
        final List<String> mCarrierPlmnList;
        final List<String> mAllSatellitePlmnList;
        final IIntegerConsumer mResultCallback;

        SatelliteSetSatellitePlmn(int slotId, List<String> carrierPlmnList,
                List<String> allSatellitePlmnList, IIntegerConsumer resultCallback) {
            mSlotId = slotId;
            mCarrierPlmnList = carrierPlmnList;
            mAllSatellitePlmnList = allSatellitePlmnList;
            mResultCallback = resultCallback;
        }
    }

    /**
     * Here mCallback is an integer consumer, while in SatelliteIsSatelliteEnabledForCarrier
     * mCallback is boolean and the integer one is mResultCallback; the same field name has
     * different types across holders.
     */
    static class SatelliteSetSatelliteEnabledForCarrier {
        final int mSimSlot;
        final boolean mSatelliteEnabled;
        final IIntegerConsumer mCallback;

        SatelliteSetSatelliteEnabledForCarrier(int simSlot, boolean satelliteEnabled,
                IIntegerConsumer callback) {
            mSimSlot = simSlot;
            mSatelliteEnabled = satelliteEnabled;
            mCallback = callback;
        }
    }

    static class SatelliteIsSatelliteEnabledForCarrier {
        final int mSimSlot;
        final IIntegerConsumer mResultCallback;
        final IBooleanConsumer mCallback;

        SatelliteIsSatelliteEnabledForCarrier(int simSlot, IIntegerConsumer resultCallback,
                IBooleanConsumer callback) {
            mSimSlot = simSlot;
            mResultCallback = resultCallback;
            mCallback = callback;
        }
    }

    /**
     * The ICC ID string is stored without any check, so null or empty values pass through as
     * given.
     */
    static class SatelliteUpdateSatelliteSubscription {
        final String mIccId;
        final IIntegerConsumer mResultCallback;

        SatelliteUpdateSatelliteSubscription(String iccId, IIntegerConsumer resultCallback) {
            mIccId = iccId;
            mResultCallback = resultCallback;
        }
    }

    /**
     * The list of specifiers is kept by reference, together with the integer result consumer.
     */
    static class SatelliteUpdateSystemSelectionChannels {
        final List<SystemSelectionSpecifier> mSystemSelectionSpecifiers;
        final IIntegerConsumer mResultCallback;

        SatelliteUpdateSystemSelectionChannels(
                List<SystemSelectionSpecifier> systemSelectionSpecifiers,
                IIntegerConsumer resultCallback) {
            mSystemSelectionSpecifiers = systemSelectionSpecifiers;
            mResultCallback = resultCallback;
        }
    }

    /**
     * Pairs an ICC ID and an int phone id with a boolean consumer.
     */
    static class SatelliteUpdateSatellitePhoneId {
        final String mIccId;
        final int mPhoneId;
        final IBooleanConsumer mCallback;

        SatelliteUpdateSatellitePhoneId(String iccId, int phoneId, IBooleanConsumer callback) {
            mIccId = iccId;
            mPhoneId = phoneId;
            mCallback = callback;
        }
    }

    /**
     * Pairs the APN string with a boolean consumer; the string is not checked.
     */
    static class SatelliteUpdateSatelliteNiddApn {
        final String mNiddApn;
        final IBooleanConsumer mCallback;

        SatelliteUpdateSatelliteNiddApn(String niddApn, IBooleanConsumer callback) {
            mNiddApn = niddApn;
            mCallback = callback;
        }
    }
}
