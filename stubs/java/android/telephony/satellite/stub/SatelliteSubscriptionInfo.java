/*
 * Stand-in for the Android 16 framework's android.telephony.satellite.stub.SatelliteSubscriptionInfo,
 * which the SDK 35 host lacks: the subscription that a satellite enable request names.
 */
package android.telephony.satellite.stub;

public class SatelliteSubscriptionInfo {
    public String iccId;
}
