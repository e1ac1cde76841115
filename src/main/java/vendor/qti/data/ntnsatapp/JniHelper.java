/*
 * Declares the Java entry points into the native NtnJni library and loads that library once, when
 * the class is first initialized. isJniLibLoaded records whether loading succeeded. On failure the
 * error is logged and the class still initializes, so any native method called afterwards throws
 * UnsatisfiedLinkError. The request methods take no arguments, while the others take a long tid,
 * which the matching Resp callbacks in NtnDataServiceJniClient also receive and pass on under
 * TransactionId.
 */
package vendor.qti.data.ntnsatapp;

import android.os.Parcel;

public class JniHelper {
    /**
     * Public and mutable. Callers can read it before invoking any native method.
     */
    public static boolean isJniLibLoaded = false;
    private static final String LOGTAG = "ntnsatapp:JniHelper";

    static {
        if (!isJniLibLoaded) {
            try {
                System.loadLibrary("NtnJni");
                NtnLog.d(LOGTAG, "done loading jnihelper");
                isJniLibLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                NtnLog.e(LOGTAG, "Failed to load native library");
                e.printStackTrace();
            }
        }
    }

    public static native void requestIsSatelliteSupported();

    public static native void requestSatelliteState();

    public static native void requestSatelliteCapability();

    public static native void requestSatelliteSignalStrength();

    public static native void getSatelliteServiceStatus();

    public static native void setupSatelliteMessaging(long tid, boolean mode, int resetType,
            boolean enableSatellite, byte[] satelliteConfig);

    public static native void setSatelliteReceiverPositionFix(long tid, float latitude,
            float longitude, float altitude, float speed);

    public static native void sendSatelliteMessage(long tid, int domain, byte[] message);

    public static native void notifySatellitePointingInfo(long tid, int systemSel);

    public static native void notifySatelliteSignalStrength(long tid, int signalStrengthTech);

    public static native void destroySatelliteClient(long tid);

    public static native void enableCellularScanAndAttachInSatelliteEnabledMode(long tid,
            boolean enable);

    public static native void suspendNetworkWhileSatelliteModeIsOn(long tid, boolean suspend);

    public static native void abortSendingSatelliteDatagrams(long tid);

    public static native void registerSatelliteClient(long tid);

    /**
     * Passes the system selection entries as an array of Parcel objects rather than as typed
     * values.
     */
    public static native void updateSystemSelectionChannels(long tid, Parcel[] systemSelection);

}
