/*
 * Turns each incoming satellite event or reply into a Message and posts it to a single Handler, so
 * all of them are handled on that Handler's thread. Every callback follows the same path: it
 * builds a Bundle under fixed, case-sensitive string keys, sets Message.what to one of the code
 * constants, stores the Bundle in Message.obj rather than through setData, and calls sendMessage.
 * The Handler is static, so setHandler on any instance redirects events for all instances, and it
 * must be set before events arrive. Any exception during packing or posting is caught and logged,
 * and that event is dropped.
 */
package vendor.qti.data.ntnsatapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;

public class NtnDataServiceJniClient {
    private static final String LOGTAG = "ntnsatapp:Aidl";

    /**
     * Codes 0 to 10 tag replies. The Handler switches on Message.what, so every value in this list
     * must stay unique.
     */
    public static final int REQUEST_IS_SATELLITE_SUPPORTED_RESP = 0;
    public static final int REQUEST_SATELLITE_STATE_RESP = 1;
    public static final int REQUEST_SATELLITE_CAPABILITY_RESP = 2;
    public static final int REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP = 3;
    public static final int SETUP_SATELLITE_MESSAGING_RESP = 4;
    public static final int SET_SATELLITE_RECEIVER_POSITION_FIX_RESP = 5;
    public static final int SEND_SATELLITE_MESSAGE_RESP = 6;
    public static final int NOTIFY_SATELLITE_POINTING_INFO_RESP = 7;
    public static final int NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP = 8;
    public static final int DESTROY_SATELLITE_CLIENT_RESP = 9;
    public static final int ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE_MODE_IS_ON_MESSAGE_RESP = 10;

    /**
     * Codes 11 to 16 tag the on-style callbacks below, which carry no TransactionId.
     */
    public static final int ON_SERVICE_STATUS_CHANGE = 11;
    public static final int ON_SATELLITE_MESSAGE_RECEIVED = 12;
    public static final int ON_SATELLITE_POSITION_UPDATED = 13;
    public static final int ON_SATELLITE_STATE_UPDATED = 14;
    public static final int ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED = 15;
    public static final int ON_SATELLITE_CAPABILITY_UPDATED = 16;
    /**
     * Posted by abortSendingSatelliteDatagramsResp.
     */
    public static final int ABORT_SENDING_SATELLITE_MESSAGE_RESP = 17;
    public static final int REGISTER_SATELLITE_CLIENT_RESP = 18;
    /**
     * Posted by updateSystemSelectionChannelsResp.
     */
    public static final int REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP = 19;
    /**
     * Codes 20 to 22 tag further events without a TransactionId. Code 23 tags the suspend-network
     * reply, which has one.
     */
    public static final int ON_SATELLITE_REGISTRATION_FAILURE = 20;
    public static final int IS_SATELLITE_SUPPORTED_UPDATE = 21;
    public static final int ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE = 22;
    public static final int SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP = 23;


    /**
     * Shared by all instances because it is static. It stays null until setHandler runs.
     */
    private static Handler mHandler = null;

    /**
     * Passing null makes later callbacks throw inside their try blocks, so their events are
     * dropped.
     */
    public void setHandler(Handler handle) {
        mHandler = handle;
    }

    public void requestIsSatelliteSupportedResp(int status, boolean isSupported) {
        // This check only logs. Execution continues into the try block, where a null handler makes
        // obtainMessage throw and the catch logs it. Every callback below repeats this pattern.
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "requestIsSatelliteSupportedResp event received");
            // obtainMessage takes a Message from the global pool that is already targeted at
            // mHandler, so sendMessage needs no further setup.
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = REQUEST_IS_SATELLITE_SUPPORTED_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("Status", status);
            bundle.putBoolean("IsSupported", isSupported);
            // Receivers must read the payload by casting msg.obj to Bundle, using keys Status and
            // IsSupported. getData would return an empty Bundle.
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            // NtnLog.v is gated by the debug flag, so with debug logging off this failure leaves
            // no trace.
            NtnLog.v(LOGTAG, "Unable to send is satellite supported response" + e);
        }
    }

    /**
     * Carries Status, State and DisconnectReason as ints. onSatelliteStateUpdated reuses the State
     * and DisconnectReason keys, so one reader can handle both codes.
     */
    public void requestSatelliteStateResp(int status, int state, int disconnectReason) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "requestSatelliteStateResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = REQUEST_SATELLITE_STATE_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("Status", status);
            bundle.putInt("State", state);
            bundle.putInt("DisconnectReason", disconnectReason);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite state response" + e);
        }
    }

    /**
     * Unlike the int-only replies, this one decodes a SatelliteCapability from in before obtaining
     * a Message.
     */
    public void requestSatelliteCapabilityResp(int status, Parcel in) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "requestSatelliteCapabilityResp event received");
            // Decoding happens first inside the try, so a malformed parcel throws before any
            // Message is taken, and nothing is posted.
            SatelliteCapability capability = SatelliteCapability.CREATOR.createFromParcel(in);
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = REQUEST_SATELLITE_CAPABILITY_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("Status", status);
            bundle.putParcelable("SatelliteCapability", capability);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite capability response" + e);
        }
    }

    /**
     * Uses the key SignalStrength, the same key onSatelliteSignalStrengthReceived uses under code
     * 15.
     */
    public void requestSatelliteSignalStrengthResp(int status, int signalStrength) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "requestSatelliteSignalStrengthResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("Status", status);
            bundle.putInt("SignalStrength", signalStrength);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite signal strength response" + e);
        }
    }

    /**
     * Replies that take a tid all share one shape: TransactionId as a long and Status as an int.
     * This lets the receiver tell replies apart by tid.
     */
    public void setupSatelliteMessagingResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "setupSatelliteMessagingResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = SETUP_SATELLITE_MESSAGING_RESP;
            Bundle bundle = new Bundle();
            // TransactionId is stored with putLong, so reading it with getInt returns the default
            // 0.
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send setup satellite messaging response" + e);
        }
    }

    public void setSatelliteReceiverPositionFixResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "setSatelliteReceiverPositionFixResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = SET_SATELLITE_RECEIVER_POSITION_FIX_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send set satellite receiver position fix response" + e);
        }
    }

    /**
     * Same layout as setupSatelliteMessagingResp. Only the what code SEND_SATELLITE_MESSAGE_RESP
     * and the log text differ.
     */
    public void sendSatelliteMessageResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "sendSatelliteMessageResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = SEND_SATELLITE_MESSAGE_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite message response" + e);
        }
    }

    public void notifySatellitePointingInfoResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "notifySatellitePointingInfoResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = NOTIFY_SATELLITE_POINTING_INFO_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send notify satellite pointing info response" + e);
        }
    }

    public void notifySatelliteSignalStrengthResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "notifySatelliteSignalStrengthResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send notify satellite signal strength response" + e);
        }
    }

    /**
     * Posts DESTROY_SATELLITE_CLIENT_RESP with the tid and status. Nothing here clears mHandler,
     * so later events still reach the same Handler.
     */
    public void destroySatelliteClientResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "destroySatelliteClientResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = DESTROY_SATELLITE_CLIENT_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send destroy satellite client response" + e);
        }
    }

    public void enableCellularScanAndAttachInSatelliteEnabledModeResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "enableCellularScanAndAttachInSatelliteEnabledModeResp"
                    + " event received");
            Message msgObj2Send = mHandler.obtainMessage();
            // Value 10. The constant is named for terrestrial network scanning while the method is
            // named for cellular scan and attach, and receivers must switch on this constant.
            msgObj2Send.what = ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE_MODE_IS_ON_MESSAGE_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send enable cellular scan and attach in satellite "
                    + "enabled mode message response" + e);
        }
    }

    /**
     * Packs only ServiceStatus, with no TransactionId or Status key, so readers of code 11 must
     * not look for them.
     */
    public void onServiceStatusChange(int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onServiceStatusChange event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SERVICE_STATUS_CHANGE;
            Bundle bundle = new Bundle();
            bundle.putInt("ServiceStatus", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send service status change " + e);
        }
    }


   /**
    * Tags its message with 23, the highest code defined here, and packs TransactionId and Status
    * like the other tid replies.
    */
   public void suspendNetworkWhileSatelliteModeIsOnResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "suspendNetworkWhileSatelliteModeIsOnResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to suspend network while satellite mode is on resp message  response" + e);
        }
   }



    /**
     * Packs the raw payload under SatelliteMessage, with no length or other fields beside it.
     */
    public void onMessageReceived(byte[] message) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onMessageReceived event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_MESSAGE_RECEIVED;
            Bundle bundle = new Bundle();
            bundle.putByteArray("SatelliteMessage", message);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send message received" + e);
        }
    }

    /**
     * Azimuth and elevation travel as floats under keys ending in Degrees. They are forwarded
     * unchanged, so 120.5 and 35.0 arrive as those same floats.
     */
    public void onSatellitePositionUpdated(float azimuth, float elevation) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onSatellitePositionUpdated event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_POSITION_UPDATED;
            Bundle bundle = new Bundle();
            bundle.putFloat("SatelliteAzimuthDegrees", azimuth);
            bundle.putFloat("SatelliteElevationDegrees", elevation);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite position update" + e);
        }
    }

    /**
     * Mirrors requestSatelliteStateResp without Status, and posts code 14 instead of 1.
     */
    public void onSatelliteStateUpdated(int state, int disconnectReason) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onSatelliteStateUpdated event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_STATE_UPDATED;
            Bundle bundle = new Bundle();
            bundle.putInt("State", state);
            bundle.putInt("DisconnectReason", disconnectReason);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite state update" + e);
        }
    }

    /**
     * Posts code 15 carrying only SignalStrength.
     */
    public void onSatelliteSignalStrengthReceived(int signalStrength) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onSatelliteSignalStrengthReceived event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED;
            Bundle bundle = new Bundle();
            bundle.putInt("SignalStrength", signalStrength);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite signal strength update" + e);
        }
    }

    /**
     * Decodes the capability the same way as requestSatelliteCapabilityResp, but without Status,
     * and posts it as code 16.
     */
    public void onSatelliteCapabilityUpdated(Parcel in) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onSatelliteCapabilityUpdated event received");
            SatelliteCapability capability = SatelliteCapability.CREATOR.createFromParcel(in);
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_CAPABILITY_UPDATED;
            Bundle bundle = new Bundle();
            bundle.putParcelable("SatelliteCapability", capability);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send satellite capability update" + e);
        }
    }

    public void abortSendingSatelliteDatagramsResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            // The tid and status are appended with no space before the values, so tid 5 with
            // status 0 logs as "tid5 Status0".
            NtnLog.v(LOGTAG, "abortSendingSatelliteDatagramsResp event received" + " tid" + tid
                    + " Status" + status);
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ABORT_SENDING_SATELLITE_MESSAGE_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send abort sending satellite data response" + e);
        }
    }

    public void updateSystemSelectionChannelsResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "updateSystemSelectionChannelsResp event received" + " tid" + tid
                    + " Status" + status);
            Message msgObj2Send = mHandler.obtainMessage();
            // Code 19. Its constant name speaks of a system selection update request.
            msgObj2Send.what = REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send update system selection channels response" + e);
        }
    }

    /**
     * Reply tagged with code 18. Like the others, its failure log goes through NtnLog.v.
     */
    public void registerSatelliteClientResp(long tid, int status) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "registerSatelliteClientResp event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = REGISTER_SATELLITE_CLIENT_RESP;
            Bundle bundle = new Bundle();
            bundle.putLong("TransactionId", tid);
            bundle.putInt("Status", status);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to register satelite client response" + e);
        }
    }

    public void onRegistrationFailure(int errorCode) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onRegistrationFailure event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_SATELLITE_REGISTRATION_FAILURE;
            Bundle bundle = new Bundle();
            // Unlike the other int keys, errorCode starts in lower case. Bundle keys are
            // case-sensitive, so reading ErrorCode would return the default 0.
            bundle.putInt("errorCode", errorCode);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send on registration failure event " + e);
        }
    }

    /**
     * Carries only IsSupported, the same key requestIsSatelliteSupportedResp uses, and posts code
     * 21 instead of 0.
     */
    public void isSatelliteSupportedUpdate(boolean isSupported) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "isSatelliteSupportedUpdate event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = IS_SATELLITE_SUPPORTED_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsSupported", isSupported);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send is satellite supported update event " + e);
        }
    }

    public void onCellularCoverageAvailableUpdate(boolean isCellularAvailable) {
        if (mHandler == null)
            NtnLog.e(LOGTAG, "handler is NULL");

        try {
            NtnLog.v(LOGTAG, "onCellularCoverageAvailableUpdate event received");
            Message msgObj2Send = mHandler.obtainMessage();
            msgObj2Send.what = ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE;
            Bundle bundle = new Bundle();
            // The key isCellularAvailable starts in lower case, so getBoolean with any other
            // spelling returns false.
            bundle.putBoolean("isCellularAvailable", isCellularAvailable);
            msgObj2Send.obj = bundle;
            mHandler.sendMessage(msgObj2Send);
        } catch (Exception e) {
            NtnLog.v(LOGTAG, "Unable to send onCellularCoverageAvailableUpdate event " + e);
        }
    }
}
