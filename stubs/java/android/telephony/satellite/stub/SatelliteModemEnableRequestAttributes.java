/*
 * Stand-in for the Android 16 framework's
 * android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes, which the SDK 35 host
 * lacks: the attributes of one satellite enable or disable request.
 */
package android.telephony.satellite.stub;

public class SatelliteModemEnableRequestAttributes {
    public boolean isEnabled;
    public boolean isDemoMode;
    public boolean isEmergencyMode;
    public SatelliteSubscriptionInfo satelliteSubscriptionInfo;
}
