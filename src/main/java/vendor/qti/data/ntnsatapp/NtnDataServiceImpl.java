/*
 * Bridges the Android satellite modem service interface to a native satellite stack. Each
 * framework request either fails at once when the native service is not up, or records its
 * callbacks and is forwarded through JniHelper. Native replies and unsolicited events arrive as
 * Messages on a dedicated HandlerThread. There, handlerCallback reads a Bundle for each message
 * code, converts native codes to framework values with the static mapping helpers, and answers the
 * stored callback or the registered ISatelliteListener through the executor. One-shot queries keep
 * a single pending callback holder, while commands are keyed by a transaction id so a reply finds
 * its caller. mIsSvcUp gates every command; service down fails all pending requests and resets the
 * cached state.
 */
package vendor.qti.data.ntnsatapp;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.IBooleanConsumer;
import android.telephony.IIntegerConsumer;
import android.telephony.satellite.AntennaDirection;
import android.telephony.satellite.stub.INtnSignalStrengthConsumer;
import android.telephony.satellite.stub.ISatelliteCapabilitiesConsumer;
import android.telephony.satellite.stub.ISatelliteListener;
import android.telephony.satellite.stub.NtnSignalStrength;
import android.telephony.satellite.stub.PointingInfo;
import android.telephony.satellite.stub.SatelliteCapabilities;
import android.telephony.satellite.stub.SatelliteDatagram;
import android.telephony.satellite.stub.SatelliteImplBase;
import android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes;
import android.telephony.satellite.stub.SystemSelectionSpecifier;
import android.util.IntArray;

import com.android.internal.util.FunctionalUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each instance owns its own HandlerThread, callback holders and cached flags, so two instances
 * never share pending requests or state.
 */
public class NtnDataServiceImpl extends SatelliteImplBase {
    public static final String LOGTAG = "ntnsatapp";
    /**
     * Stays null until setSatelliteListener runs; every unsolicited event (datagram, position,
     * modem state, signal strength, capabilities, availability) is logged and then dropped while
     * it is null.
     */
    private ISatelliteListener mListener = null;

    /**
     * Framework radio technology values produced by convertToSatelliteRat; that helper maps native
     * 2, 3 and 4 to NR, eMTC and proprietary and everything else to SATELLITE_NB_IOT_NTN, so
     * SATELLITE_UNKNOWN is never produced by it.
     */
    public static final int SATELLITE_NB_IOT_NTN = 0;
    public static final int SATELLITE_NR_NTN = 1;
    public static final int SATELLITE_EMTC_NTN = 2;
    public static final int SATELLITE_PROPRIETARY = 3;
    public static final int SATELLITE_UNKNOWN = 4;

    /**
     * Levels returned by convertToSatelliteSignalStrength for native values 1 to 4; any other
     * native value becomes 0 rather than one of these names.
     */
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_NONE = -1;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_POOR = 1;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_GOOD = 3;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_GREAT = 4;

    /**
     * Compared against the "ServiceStatus" int of message code 11; only these two values change
     * mIsSvcUp, anything else is just logged.
     */
    private static final int SATELLITE_SERVICE_UP = 5;
    private static final int SATELLITE_SERVICE_DOWN = 6;

    /**
     * Priority handed to the native side: emergency when the enable request is in emergency mode
     * or a datagram is flagged isEmergency, location sharing in every other case.
     */
    private static final int SATELLITE_PRIORITY_TYPE_EMERGENCY = 1;
    private static final int SATELLITE_PRIORITY_TYPE_LOCATION_SHARING = 2;

    /**
     * Only SUSPENDED is ever tested, in convertToSatelliteModeState for native state 5; other
     * reasons fall into the same branch.
     */
    private static final int NTN_SATELLITE_DISCONNECT_REASON_UNKNOWN = 0;
    private static final int NTN_SATELLITE_DISCONNECT_REASON_NOT_IN_SERVICE = 1;
    private static final int NTN_SATELLITE_DISCONNECT_REASON_SUSPENDED = 2;

    /**
     * Action argument shared by notifySatellitePointingInfo and notifySatelliteSignalStrength, so
     * one native call serves both start and stop.
     */
    private static final int START_ACTION = 1;
    private static final int STOP_ACTION = 2;

    /**
     * Counter behind getNextTransactionId; starting at 0 makes the first id 1, and one counter
     * serves every request type, so ids are unique across all the callback maps.
     */
    private final AtomicLong transactionId = new AtomicLong(0);
    /**
     * Holds the single outstanding is-supported query: requestIsSatelliteSupported fills it, and
     * the reply (code 0) or handleServiceDown empties it. A second query sent before the reply
     * overwrites the first caller's consumers.
     */
    private class RequestIsSatelliteSupportedCallback {
        public IIntegerConsumer errorCallback;
        public IBooleanConsumer callback;
    }
    /**
     * Single outstanding capabilities query; filled by requestSatelliteCapabilities, answered and
     * emptied by message code 2 or by handleServiceDown.
     */
    private class RequestSatelliteCapabilitiesCallback {
        public IIntegerConsumer errorCallback;
        public ISatelliteCapabilitiesConsumer callback;
    }
    /**
     * Single outstanding modem state query; filled by requestSatelliteModemState, answered and
     * emptied by message code 1 or by handleServiceDown.
     */
    private class RequestSatelliteModemStateCallback {
        public IIntegerConsumer errorCallback;
        public IIntegerConsumer callback;

    }
    /**
     * Single outstanding signal strength query; resultCallback receives mapped error codes,
     * callback the converted NtnSignalStrength from message code 3.
     */
    private class RequestSignalStrengthCallback {
        public IIntegerConsumer resultCallback;
        public INtnSignalStrengthConsumer callback;
    }

    /**
     * enableSatellite keeps the requested on/off value so a successful reply for this transaction
     * can copy it into mIsEnabled.
     */
    private class RequestSatelliteEnabledCallback {
        public IIntegerConsumer errorCallback;
        public boolean enableSatellite;

    }

    /**
     * The holders below each wrap one consumer and live in a map under their transaction id until
     * the matching reply code or handleServiceDown removes them.
     */
    private class StartSendingSatellitePointingInfoCallback {
        public IIntegerConsumer errorCallback;
    }
    private class StopSendingSatellitePointingInfoCallback {
        public IIntegerConsumer errorCallback;
    }
    /**
     * Answered by message code 6 with the mapped send status.
     */
    private class SendSatelliteDatagramCallback {
        public IIntegerConsumer errorCallback;
    }
    /**
     * Start and stop holders sit in separate maps but share reply code 8, which tells them apart
     * by which map holds the tid.
     */
    private class StartSendingNtnSignalStrengthCallback {
        public IIntegerConsumer resultCallback;
    }
    private class StopSendingNtnSignalStrengthCallback {
        public IIntegerConsumer resultCallback;
    }
    /**
     * Answered by message code 10.
     */
    private class EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback {
        public IIntegerConsumer errorCallback;
    }
    /**
     * Answered by message code 17.
     */
    private class AbortSendingSatelliteDatagramsCallback {
        public IIntegerConsumer resultCallback;
    }
    /**
     * Answered by message code 19.
     */
    private class UpdateSystemSelectionChannelsCallback {
        public IIntegerConsumer resultCallback;
    }
    /**
     * Answered by message code 23, which, unlike the other keyed replies, runs on the handler
     * thread instead of the executor.
     */
    private class SuspendNetworkWhileSatelliteModeIsOnCallback {
        public IIntegerConsumer errorCallback;
    }

    /**
     * Runs on mNtnThread for every Message that NtnDataServiceJniClient posts to mHandler;
     * msg.what picks the reply or event and msg.obj always carries a Bundle with its fields.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Is-supported reply: the framework callback gets the boolean only when status is
                // 0 and a callback is pending; otherwise the error consumer gets the mapped
                // status, so native 1 reaches it as 7.
                case NtnDataServiceJniClient.REQUEST_IS_SATELLITE_SUPPORTED_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final int status = b.getInt("Status");
                        final boolean isSupported = b.getBoolean("IsSupported");
                        NtnLog.d(LOGTAG, "REQUEST_IS_SATELLITE_SUPPORTED_RESP: received isSupported:" + isSupported + " with status:" + status);
                        if (status == 0 && requestIsSatelliteSupportedCb.callback != null) {
                            runWithExecutor(() -> requestIsSatelliteSupportedCb.callback.accept(isSupported));
                            // Caching true lets later requestIsSatelliteSupported calls answer
                            // without a native query until handleServiceDown or code 21 resets it.
                            mIsSatelliteSupported = isSupported;
                        } else {
                            if (requestIsSatelliteSupportedCb.errorCallback != null) {
                                runWithExecutor(() -> requestIsSatelliteSupportedCb.errorCallback.accept(satelliteStatus(status)));
                            }
                        }
                        // Emptied after dispatch so the next query starts with an empty holder;
                        // with the default inline executor the accept above has already run by
                        // now.
                        requestIsSatelliteSupportedCb.callback = null;
                        requestIsSatelliteSupportedCb.errorCallback = null;
                    }
                    break;
                // Modem state reply; the state is converted with its disconnect reason, so native
                // state 5 with reason 2 yields 8, and with reason 1 yields 6.
                case NtnDataServiceJniClient.REQUEST_SATELLITE_STATE_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final int status = b.getInt("Status");
                        final int state = b.getInt("State");
                        final int disconnectReason = b.getInt("DisconnectReason");
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_STATE_RESP: received state:" + state + " with status:" + status);
                        final int modemState = convertToSatelliteModeState(state, disconnectReason);
                        // A status of 0 with no pending callback still falls through to the error
                        // consumer, which then receives satelliteStatus(0), i.e. 0.
                        if (status == 0 && requestSatelliteModemStateCb.callback != null) {
                            runWithExecutor(() -> requestSatelliteModemStateCb.callback.accept(modemState));
                        } else {
                            if (requestSatelliteModemStateCb.errorCallback != null) {
                                runWithExecutor(() -> requestSatelliteModemStateCb.errorCallback.accept(satelliteStatus(status)));
                            }
                        }
                        requestSatelliteModemStateCb.callback = null;
                        requestSatelliteModemStateCb.errorCallback = null;
                    }
                    break;
                // Capabilities reply: one native capability is flattened into the framework
                // structure, with a one-element radio technology array and parallel antenna key
                // and value arrays.
                case NtnDataServiceJniClient.REQUEST_SATELLITE_CAPABILITY_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final int status = b.getInt("Status");
                        final SatelliteCapability capability = b.getParcelable("SatelliteCapability");
                        final SatelliteCapabilities cap = new SatelliteCapabilities();
                        cap.supportedRadioTechnologies = new int[1];
                        // For example a native radio technology of 3 becomes SATELLITE_EMTC_NTN
                        // (2), and an unlisted value such as 1 becomes SATELLITE_NB_IOT_NTN (0).
                        cap.supportedRadioTechnologies[0] = convertToSatelliteRat(capability.getRadioTechnology());
                        cap.isPointingRequired = capability.isPointingRequired();
                        cap.maxBytesPerOutgoingDatagram = (int) capability.getMaxBytesPerOutgoingDatagram();
                        final List<AntennaPosition> apList = capability.getAntennaPositionList();
                        // Keys and values are parallel: index i holds the display mode of antenna
                        // i and its position, so a list of two antennas gives two keys and two
                        // AntennaPosition values; an empty list gives empty arrays.
                        cap.antennaPositionKeys = new int[apList.size()];
                        cap.antennaPositionValues = new android.telephony.satellite.AntennaPosition[apList.size()];
                        for (int i = 0; i < apList.size(); i++) {
                            cap.antennaPositionKeys[i] = apList.get(i).getDisplayMode();
                            cap.antennaPositionValues[i] = new android.telephony.satellite.AntennaPosition( new AntennaDirection(apList.get(i).getX(), apList.get(i).getY(), apList.get(i).getZ()), apList.get(i).getHoldPosition());
                            NtnLog.d(LOGTAG, "REQUEST_SATELLITE_CAPABILITY_RESP X:" + apList.get(i).getX() + " Y: " + apList.get(i).getY() + " Y: " + apList.get(i).getZ() + " pos:" + apList.get(i).getHoldPosition());
                        }

                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_CAPABILITY_RESP rat:" + cap.supportedRadioTechnologies[0] + " isPointingRequired: " + cap.isPointingRequired + " mtu:" + cap.maxBytesPerOutgoingDatagram);
                        if (status == 0 && requestSatelliteCapabilityCb.callback != null) {
                            runWithExecutor(() -> requestSatelliteCapabilityCb.callback.accept(cap));
                        } else {
                            if (requestSatelliteCapabilityCb.errorCallback != null) {
                                runWithExecutor(() -> requestSatelliteCapabilityCb.errorCallback.accept(satelliteStatus(status)));
                            }
                        }
                        requestSatelliteCapabilityCb.callback = null;
                        requestSatelliteCapabilityCb.errorCallback = null;
                    }
                    break;
                // Signal strength reply; native level 3 becomes SATELLITE_NTN_SIGNAL_STRENGTH_GOOD
                // (3), while an out-of-range value such as 7 becomes 0.
                case NtnDataServiceJniClient.REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final int status = b.getInt("Status");
                        final int fwSignalStrength = b.getInt("SignalStrength");
                        final NtnSignalStrength ss = new NtnSignalStrength();
                        ss.signalStrengthLevel = convertToSatelliteSignalStrength(fwSignalStrength);
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP: received signalStrength:" + ss.signalStrengthLevel + " with status:" + status);
                        if (status == 0 && requestSignalStrengthCb.callback != null) {
                            runWithExecutor(() -> requestSignalStrengthCb.callback.accept(ss));
                        } else {
                            if (requestSignalStrengthCb.resultCallback != null) {
                                runWithExecutor(() -> requestSignalStrengthCb.resultCallback.accept(satelliteStatus(status)));
                            }
                        }
                        requestSignalStrengthCb.callback = null;
                        requestSignalStrengthCb.resultCallback = null;
                    }
                    break;

                // Enable reply; the lookup runs inside the executor task, and an unknown tid (for
                // example one already failed by handleServiceDown) is silently ignored.
                case NtnDataServiceJniClient.SETUP_SATELLITE_MESSAGING_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        // getLong returns a primitive that is boxed into Long here, so map lookups
                        // compare by value against the keys stored by the request methods.
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "SETUP_SATELLITE_MESSAGING_RESP: received for tid:" + tid + " with status:" + status);
                        runWithExecutor(() -> {
                            RequestSatelliteEnabledCallback callback = requestSatelliteEnabledCbMap.remove(tid);
                            if (callback != null) {
                                // On success mIsEnabled takes the value that was requested for
                                // this transaction, and the caller then receives the mapped status
                                // through its single consumer.
                                if (status == 0) {
                                    mIsEnabled = callback.enableSatellite;
                                }
                                callback.errorCallback.accept(satelliteStatus(status));
                            }
                        });
                    }
                    break;

                // Position fix reply; it answers no callback and changes no state.
                case NtnDataServiceJniClient.SET_SATELLITE_RECEIVER_POSITION_FIX_RESP:
                    break;

                // Datagram send reply; remove both finds and retires the entry, so a duplicate
                // reply for the same tid finds nothing.
                case NtnDataServiceJniClient.SEND_SATELLITE_MESSAGE_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "SEND_SATELLITE_MESSAGE_RESP received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            SendSatelliteDatagramCallback callback = sendSatelliteDatagramCbMap.remove(tid);
                            if (callback != null) {
                                callback.errorCallback.accept(satelliteStatus(status));
                            }
                        });
                    }
                    break;

                // One reply code serves both start and stop pointing info, so the start map is
                // checked first and the stop map is the fallback; shared tids across maps cannot
                // collide because of the single counter.
                case NtnDataServiceJniClient.NOTIFY_SATELLITE_POINTING_INFO_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "NOTIFY_SATELLITE_POINTING_INFO_RESP received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            if (startSendingSatellitePointingInfoCbMap.containsKey(tid)) {
                                StartSendingSatellitePointingInfoCallback callback = startSendingSatellitePointingInfoCbMap.remove(tid);
                                if (callback != null) {
                                    callback.errorCallback.accept(satelliteStatus(status));
                                }
                            } else {
                                StopSendingSatellitePointingInfoCallback callback = stopSendingSatellitePointingInfoCbMap.remove(tid);
                                if (callback != null) {
                                    callback.errorCallback.accept(satelliteStatus(status));
                                }
                            }
                        });
                    }
                    break;

                // Same start-then-stop lookup as code 7, for the NTN signal strength reporting
                // requests.
                case NtnDataServiceJniClient.NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            if (startSendingNtnSignalStrengthCbMap.containsKey(tid)) {
                                StartSendingNtnSignalStrengthCallback callback = startSendingNtnSignalStrengthCbMap.remove(tid);
                                if (callback != null) {
                                    callback.resultCallback.accept(satelliteStatus(status));
                                }
                             } else {
                                StopSendingNtnSignalStrengthCallback callback = stopSendingNtnSignalStrengthCbMap.remove(tid);
                                if (callback != null) {
                                    callback.resultCallback.accept(satelliteStatus(status));
                                }
                            }
                        });
                    }
                    break;

                // Terrestrial network scan reply; the caller receives the mapped status, e.g.
                // native 2 as 1.
                case NtnDataServiceJniClient.ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE_MODE_IS_ON_MESSAGE_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE_MODE_IS_ON_MESSAGE_RESP received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback callback = enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.remove(tid);
                            if (callback != null) {
                                callback.errorCallback.accept(satelliteStatus(status));
                            }
                        });
                    }
                    break;
                // Service status event: this is the only path that sets mIsSvcUp, either through
                // handleServiceUp or handleServiceDown.
                case NtnDataServiceJniClient.ON_SERVICE_STATUS_CHANGE: {
                        Bundle b = (Bundle) msg.obj;
                        final int serviceStatus = b.getInt("ServiceStatus");
                        NtnLog.i(LOGTAG, "ON_SERVICE_STATUS_CHANGE serviceStatus:" + serviceStatus);
                        if (serviceStatus == SATELLITE_SERVICE_UP) {
                            handleServiceUp();
                        } else if (serviceStatus == SATELLITE_SERVICE_DOWN) {
                            handleServiceDown();
                        } else {
                            NtnLog.i(LOGTAG, "ON_SERVICE_STATUS_CHANGE invalid service status:" + serviceStatus);
                        }
                    }
                    break;
                // Incoming datagram: the bytes are copied into a framework SatelliteDatagram and
                // handed to the listener with a pending count of 0.
                case NtnDataServiceJniClient.ON_SATELLITE_MESSAGE_RECEIVED: {
                        Bundle b = (Bundle) msg.obj;
                        final SatelliteDatagram rxSatelliteDatagram = new SatelliteDatagram();
                        rxSatelliteDatagram.data = b.getByteArray("SatelliteMessage");
                        NtnLog.d(LOGTAG, "ON_SATELLITE_MESSAGE_RECEIVED received:" + rxSatelliteDatagram.data);
                        // Builds a hex dump for the log; bytes {0x01, 0xAB} produce "[ 0x01 0xAB
                        // ]".
                        StringBuilder receivedMsg = new StringBuilder("[ ");
                        for (byte msgVal : rxSatelliteDatagram.data) {
                             receivedMsg.append(String.format("0x%02X ", msgVal));
                        }
                        receivedMsg.append("]");
                        NtnLog.d(LOGTAG, "receivedMsg" + receivedMsg);
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onSatelliteDatagramReceived(rxSatelliteDatagram, 0));
                        }
                    }
                    break;
                // Pointing update: azimuth and elevation floats are forwarded unchanged to the
                // listener as a PointingInfo.
                case NtnDataServiceJniClient.ON_SATELLITE_POSITION_UPDATED: {
                        Bundle b = (Bundle) msg.obj;
                        final PointingInfo p = new PointingInfo();
                        p.satelliteAzimuth = b.getFloat("SatelliteAzimuthDegrees");
                        p.satelliteElevation = b.getFloat("SatelliteElevationDegrees");
                        NtnLog.d(LOGTAG, "ON_SATELLITE_POSITION_UPDATED received with satelliteAzimuth:" + p.satelliteAzimuth + " satelliteElevation" + p.satelliteElevation);
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onSatellitePositionChanged(p));
                        }
                    }
                    break;

                // Unsolicited modem state change; the key here is "DisconnectReason", read from
                // the Bundle and converted exactly as in the query reply.
                case NtnDataServiceJniClient.ON_SATELLITE_STATE_UPDATED: {
                        Bundle b = (Bundle) msg.obj;
                        final int fwState = b.getInt("State");
                        final int disconnectReason = b.getInt("DisconnectReason");
                        NtnLog.d(LOGTAG, "ON_SATELLITE_STATE_UPDATED received with state:" + fwState + "IsSatelliteSupported:" + mIsSatelliteSupported);
                        final int modemState = convertToSatelliteModeState(fwState, disconnectReason);
                        // 4 and 5 are what native states 2 and 1 convert to; clearing mIsEnabled
                        // makes requestIsSatelliteEnabled report false and stops the emergency
                        // short-circuit in requestSatelliteEnabled.
                        if (modemState == 4 || modemState == 5){
                            mIsEnabled = false;
                        }
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onSatelliteModemStateChanged(modemState));
                        }
                    }
                    break;

                // Unsolicited signal strength; converted with the same helper as the query reply,
                // then pushed to the listener.
                case NtnDataServiceJniClient.ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED: {
                        Bundle b = (Bundle) msg.obj;
                        final int fwSignalStrength = b.getInt("SignalStrength");
                        final NtnSignalStrength ss = new NtnSignalStrength();
                        ss.signalStrengthLevel = convertToSatelliteSignalStrength(fwSignalStrength);
                        NtnLog.d(LOGTAG, "ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED with signalStrength:" + ss.signalStrengthLevel);
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onNtnSignalStrengthChanged(ss));
                        }
                    }
                    break;
                // Unsolicited capabilities; built exactly like the code 2 reply, but sent to the
                // listener instead of a pending request.
                case NtnDataServiceJniClient.ON_SATELLITE_CAPABILITY_UPDATED: {
                        Bundle b = (Bundle) msg.obj;
                        final SatelliteCapability capability = b.getParcelable("SatelliteCapability");
                        final SatelliteCapabilities cap = new SatelliteCapabilities();
                        cap.supportedRadioTechnologies = new int[1];
                        cap.supportedRadioTechnologies[0] = convertToSatelliteRat(capability.getRadioTechnology());
                        cap.isPointingRequired = capability.isPointingRequired();
                        cap.maxBytesPerOutgoingDatagram = (int) capability.getMaxBytesPerOutgoingDatagram();
                        final List<AntennaPosition> apList = capability.getAntennaPositionList();
                        cap.antennaPositionKeys = new int[apList.size()];
                        cap.antennaPositionValues = new android.telephony.satellite.AntennaPosition[apList.size()];
                        for (int i = 0; i < apList.size(); i++) {
                            cap.antennaPositionKeys[i] = apList.get(i).getDisplayMode();
                            cap.antennaPositionValues[i] = new android.telephony.satellite.AntennaPosition( new AntennaDirection(apList.get(i).getX(), apList.get(i).getY(), apList.get(i).getZ()), apList.get(i).getHoldPosition());
                            NtnLog.d(LOGTAG, "ON_SATELLITE_CAPABILITY_UPDATED X:" + apList.get(i).getX() + " Y: " + apList.get(i).getY() + " Y: " + apList.get(i).getZ() + " pos:" + apList.get(i).getHoldPosition());
                        }
                        NtnLog.d(LOGTAG, "ON_SATELLITE_CAPABILITY_UPDATED rat:" + cap.supportedRadioTechnologies[0] + " isPointingRequired: " + cap.isPointingRequired + " mtu:" + cap.maxBytesPerOutgoingDatagram);
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onSatelliteCapabilitiesChanged(cap));
                        }
                    }
                    break;
                // Abort reply; removes and answers the abortSendingSatelliteDatagrams entry for
                // this tid.
                case NtnDataServiceJniClient.ABORT_SENDING_SATELLITE_MESSAGE_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "ABORT_SENDING_SATELLITE_MESSAGE_RESP  received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            AbortSendingSatelliteDatagramsCallback callback = abortSendingSatelliteDatagramsCbMap.remove(tid);
                            if (callback != null) {
                                callback.resultCallback.accept(satelliteStatus(status));
                            }
                        });
                    }
                    break;
                // Reply to registerSatelliteClient; it is only logged and changes no state.
                case NtnDataServiceJniClient.REGISTER_SATELLITE_CLIENT_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "REGISTER_SATELLITE_CLIENT_RESP  received for tid:" + tid + " with status: "  + status);

                    }
                    break;
                // System selection update reply; answers the entry stored by
                // updateSystemSelectionChannels.
                case NtnDataServiceJniClient.REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP  received for tid:" + tid + " with status: "  + status);
                        runWithExecutor(() -> {
                            UpdateSystemSelectionChannelsCallback callback = updateSystemSelectionChannelsCbMap.remove(tid);
                            if (callback != null) {
                                callback.resultCallback.accept(satelliteStatus(status));
                            }
                        });
                    }
                    break;
                // The native error code reaches the listener as is, without passing through
                // satelliteStatus.
                case NtnDataServiceJniClient.ON_SATELLITE_REGISTRATION_FAILURE: {
                        Bundle b = (Bundle) msg.obj;
                        final int errorCode = b.getInt("errorCode");
                        NtnLog.d(LOGTAG, "ON_SATELLITE_REGISTRATION_FAILURE received with errorCode:" + errorCode);
                        if (mListener != null) {
                            runWithExecutor(() -> mListener.onRegistrationFailure(errorCode));
                        }
                    }
                    break;
                // Support status pushed by the native side; sendIsSatelliteSupportedChangeToFw
                // both updates the cache and notifies the listener only when the value actually
                // changes.
                case NtnDataServiceJniClient.IS_SATELLITE_SUPPORTED_UPDATE: {
                        Bundle b = (Bundle) msg.obj;
                        final boolean isSupported = b.getBoolean("IsSupported");
                        NtnLog.d(LOGTAG, "IS_SATELLITE_SUPPORTED_UPDATE received with isSupported:" + isSupported);
                        sendIsSatelliteSupportedChangeToFw(isSupported);
                    }
                    break;
                // Terrestrial coverage event; every update is forwarded, with no change check.
                case NtnDataServiceJniClient.ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE: {
                        Bundle b = (Bundle) msg.obj;
                        final boolean isCellularAvailable = b.getBoolean("isCellularAvailable");
                        NtnLog.d(LOGTAG, "ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE received with isCellularAvailable:" + isCellularAvailable);
                        sendIsCellularAvailabilityChangeToFw(isCellularAvailable);
                    }
                    break;
                // Suspend reply; accept is called directly on the handler thread, so its
                // RemoteException has to be caught here instead of being absorbed by
                // runWithExecutor.
                case NtnDataServiceJniClient.SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP: {
                        Bundle b = (Bundle) msg.obj;
                        final Long tid = b.getLong("TransactionId");
                        final int status = b.getInt("Status");
                        NtnLog.d(LOGTAG, "SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP  received for tid:" + tid + " with status: "  + status);
                        SuspendNetworkWhileSatelliteModeIsOnCallback callback = suspendNetworkWhileSatelliteModeIsOnCbMap.remove(tid);
                        if (callback != null) {
                            try {
                                callback.errorCallback.accept(satelliteStatus(status));
                            } catch (RemoteException re) {
                                NtnLog.e(LOGTAG, "Exception calling suspendNetworkWhileSatelliteModeIsOnCb callback");
                            }
                        }
                    }
                    break;

                // Codes with no case, such as 9, are ignored.
                default:
                    break;
            }
            // Returning true marks every message as handled, so Handler never falls back to its
            // own handleMessage.
            return true;
        }
    };

    /**
     * Set by successful enable replies (code 4) and cleared by modem states 4 or 5 and by
     * handleServiceDown; requestIsSatelliteEnabled answers from it directly.
     */
    private volatile boolean mIsEnabled = false;
    /**
     * Cached support answer; only a true value short-circuits requestIsSatelliteSupported, and
     * false means the native side is asked again.
     */
    private volatile boolean mIsSatelliteSupported = false;
    /**
     * Gate for every command: while false, requests are answered with error 6 and nothing is sent
     * to the native side.
     */
    private volatile boolean mIsSvcUp = false;
    private Handler mHandler;

    /**
     * Single-slot holders for the four query types; each is created once and reused by emptying
     * its fields.
     */
    private RequestIsSatelliteSupportedCallback requestIsSatelliteSupportedCb = new RequestIsSatelliteSupportedCallback();

    private RequestSatelliteCapabilitiesCallback requestSatelliteCapabilityCb = new RequestSatelliteCapabilitiesCallback();
    private RequestSatelliteModemStateCallback requestSatelliteModemStateCb = new RequestSatelliteModemStateCallback();
    private RequestSignalStrengthCallback requestSignalStrengthCb = new RequestSignalStrengthCallback();

    /**
     * Pending keyed requests: each request method puts its holder under a fresh tid before calling
     * the native side, and the matching reply code or handleServiceDown removes it.
     */
    private Map<Long, RequestSatelliteEnabledCallback> requestSatelliteEnabledCbMap = new ConcurrentHashMap<Long, RequestSatelliteEnabledCallback>();
    private Map<Long, StartSendingSatellitePointingInfoCallback> startSendingSatellitePointingInfoCbMap = new ConcurrentHashMap<Long, StartSendingSatellitePointingInfoCallback>();
    private Map<Long, StopSendingSatellitePointingInfoCallback> stopSendingSatellitePointingInfoCbMap = new ConcurrentHashMap<Long, StopSendingSatellitePointingInfoCallback>();
    private Map<Long, SendSatelliteDatagramCallback> sendSatelliteDatagramCbMap = new ConcurrentHashMap<Long, SendSatelliteDatagramCallback>();
    private Map<Long, StartSendingNtnSignalStrengthCallback> startSendingNtnSignalStrengthCbMap = new ConcurrentHashMap<Long, StartSendingNtnSignalStrengthCallback>();
    private Map<Long, StopSendingNtnSignalStrengthCallback> stopSendingNtnSignalStrengthCbMap = new ConcurrentHashMap<Long, StopSendingNtnSignalStrengthCallback>();
    private Map<Long, EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback> enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap = new ConcurrentHashMap<Long, EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback>();
    private Map<Long, AbortSendingSatelliteDatagramsCallback> abortSendingSatelliteDatagramsCbMap = new ConcurrentHashMap<Long, AbortSendingSatelliteDatagramsCallback>();
    private Map<Long, UpdateSystemSelectionChannelsCallback> updateSystemSelectionChannelsCbMap = new ConcurrentHashMap<Long, UpdateSystemSelectionChannelsCallback>();
    private Map<Long, SuspendNetworkWhileSatelliteModeIsOnCallback> suspendNetworkWhileSatelliteModeIsOnCbMap = new ConcurrentHashMap<Long, SuspendNetworkWhileSatelliteModeIsOnCallback>();

    /**
     * Receives mHandler in the constructor; this is the path by which native replies and events
     * become Messages for handlerCallback.
     */
    private NtnDataServiceJniClient ntnJniClient;
    /**
     * Outgoing side: every request method and registerSatelliteClient call through this helper,
     * and its static isJniLibLoaded flag decides whether native calls are attempted at all.
     */
    JniHelper jniHelper;
    private static final String NTN_DS_THREAD_NAME = "NtnDataServiceThread";
    private HandlerThread mNtnThread;
    /**
     * The fresh instance whose binder onBind handed out; onDestroy quits its thread too.
     */
    private NtnDataServiceImpl mBoundInstance;

    /**
     * The thread must be started before getLooper is used, and the handler must be given to
     * ntnJniClient before the status query so a reply has a target. mIsSvcUp remains false until a
     * code 11 message reports the service up.
     */
    public NtnDataServiceImpl(Executor executor) {
        super(executor);
        mNtnThread = new HandlerThread(NTN_DS_THREAD_NAME);
        mNtnThread.start();

        mHandler = new Handler(mNtnThread.getLooper(), handlerCallback);

        ntnJniClient = new NtnDataServiceJniClient();
        ntnJniClient.setHandler(mHandler);

        jniHelper = new JniHelper();
        if (JniHelper.isJniLibLoaded) {
            JniHelper.getSatelliteServiceStatus();
        }
    }

    /**
     * Uses an inline executor, so every runWithExecutor task runs immediately on the calling
     * thread, either the handler thread or a binder thread.
     */
    public NtnDataServiceImpl() {
        this(Runnable::run);
    }

   /**
    * Only the satellite service action is served, and each such bind returns the binder of a fresh
    * instance, with its own thread and state, instead of this one; any other action gets null.
    */
   @Override
    public IBinder onBind(Intent intent) {
        if ("android.telephony.satellite.SatelliteService".equals(intent.getAction())) {
            NtnLog.i(LOGTAG, "NtnDataServiceImpl bound");
            mBoundInstance = new NtnDataServiceImpl();
            return mBoundInstance.getBinder();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NtnLog.i(LOGTAG, "onCreate");
    }

    /**
     * Quits this instance's handler thread and that of the bound instance, once the messages
     * already due are handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NtnLog.i(LOGTAG, "onDestroy");
        mNtnThread.quitSafely();
        if (mBoundInstance != null) {
            mBoundInstance.mNtnThread.quitSafely();
        }
    }

    /**
     * Registration needs both a listener and a running service: if the service is already up it
     * happens here, otherwise handleServiceUp does it once code 11 arrives. Each call while the
     * service is up issues a new registration.
     */
    @Override
    public void setSatelliteListener(ISatelliteListener listener) {
        mListener = listener;
        NtnLog.d(LOGTAG, "setSatelliteListener, service status:" + mIsSvcUp);
        if (mIsSvcUp) {
            NtnLog.d(LOGTAG, "setSatelliteListener: service is up, registering client");
            registerSatelliteClient();
        } else {
            NtnLog.d(LOGTAG, "setSatelliteListener: waiting for service to come up");
        }
    }

    @Override
    public void requestSatelliteListeningEnabled(boolean enable, int errorCode, IIntegerConsumer callback) {
        NtnLog.d(LOGTAG, "requestSatelliteListeningEnabled");
    }

    /**
     * Answers error 6 at once when the service is down. An emergency enable while already enabled
     * is answered with 0 without touching the native side; every other request is recorded under a
     * new tid and sent to setupSatelliteMessaging.
     */
    @Override
    public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attr, IIntegerConsumer errorCallback) {
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        NtnLog.d(LOGTAG, "requestSatelliteEnabled with isEnabled:" + attr.isEnabled + "isEmergencyMode: " + attr.isEmergencyMode + " isDemoMode:" + attr.isDemoMode);
        if (attr.isEnabled && attr.isEmergencyMode ) {
            if (mIsEnabled) {
                NtnLog.d(LOGTAG, "Satellite is already enabled" );
                runWithExecutor(() -> errorCallback.accept(satelliteStatus(0)));
                return;
            }
        }
        // The holder goes into the map before the native call, so even a reply that arrives
        // immediately on the handler thread finds its entry.
        RequestSatelliteEnabledCallback cb = new RequestSatelliteEnabledCallback();
        cb.errorCallback = errorCallback;
        cb.enableSatellite = attr.isEnabled;
        Long tid = getNextTransactionId();
        requestSatelliteEnabledCbMap.put(tid, cb);
        // The ICCID string is sent as bytes in the platform default charset, together with the
        // priority chosen from the emergency flag and the demo flag.
        jniHelper.setupSatelliteMessaging(tid, attr.isEnabled,
        attr.isEmergencyMode ? SATELLITE_PRIORITY_TYPE_EMERGENCY : SATELLITE_PRIORITY_TYPE_LOCATION_SHARING, attr.isDemoMode, attr.satelliteSubscriptionInfo.iccId.getBytes());
    }

    /**
     * Answered only from the cached flag; errorCallback is never used and no native call is made.
     */
    @Override
    public void requestIsSatelliteEnabled(IIntegerConsumer errorCallback, IBooleanConsumer callback) {
        NtnLog.d(LOGTAG, "requestIsSatelliteEnabled");
        runWithExecutor(() -> callback.accept(mIsEnabled));
    }

    /**
     * Three paths: without the native library the cached value (false unless set) is returned; a
     * cached true is returned immediately; otherwise the consumers are parked in the single holder
     * and the native side is queried, to be answered by code 0.
     */
    @Override
    public void requestIsSatelliteSupported(IIntegerConsumer errorCallback, IBooleanConsumer callback) {
        NtnLog.d(LOGTAG, "requestIsSatelliteSupported");
        if (!JniHelper.isJniLibLoaded) {
            runWithExecutor(() -> callback.accept(mIsSatelliteSupported));
            return;
        }
        if (mIsSatelliteSupported) {
            NtnLog.d(LOGTAG, "satellite is supported, calling callback now");
            runWithExecutor(() -> callback.accept(mIsSatelliteSupported));
            return;
        }
        NtnLog.d(LOGTAG, "satellite supported status isn't available, making native query");
        requestIsSatelliteSupportedCb.errorCallback = errorCallback;
        requestIsSatelliteSupportedCb.callback = callback;
        jniHelper.requestIsSatelliteSupported();
    }

    /**
     * The consumers overwrite any earlier pending capabilities query before the native request;
     * the answer comes back as message code 2.
     */
    @Override
    public void requestSatelliteCapabilities(IIntegerConsumer errorCallback, ISatelliteCapabilitiesConsumer callback) {
        NtnLog.d(LOGTAG, "requestSatelliteCapabilities");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        requestSatelliteCapabilityCb.errorCallback = errorCallback;
        requestSatelliteCapabilityCb.callback = callback;
        jniHelper.requestSatelliteCapability();
    }

    /**
     * Stores the caller under a new tid and asks the native side to start pointing updates;
     * positions later arrive as code 13 events to the listener.
     */
    @Override
    public void startSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
        NtnLog.d(LOGTAG, "startSendingSatellitePointingInfo");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        StartSendingSatellitePointingInfoCallback cb = new StartSendingSatellitePointingInfoCallback();
        cb.errorCallback = errorCallback;
        Long tid = getNextTransactionId();
        startSendingSatellitePointingInfoCbMap.put(tid, cb);
        jniHelper.notifySatellitePointingInfo(tid, START_ACTION);
    }

    /**
     * Mirror of the start request with STOP_ACTION; its reply also arrives as code 7 and is found
     * through the stop map.
     */
    @Override
    public void stopSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
        NtnLog.d(LOGTAG, "stopSendingSatellitePointingInfo");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        StopSendingSatellitePointingInfoCallback cb = new StopSendingSatellitePointingInfoCallback();
        cb.errorCallback = errorCallback;
        Long tid = getNextTransactionId();
        stopSendingSatellitePointingInfoCbMap.put(tid, cb);
        jniHelper.notifySatellitePointingInfo(tid, STOP_ACTION);
    }

    /**
     * The raw datagram bytes go to the native side with a priority derived from isEmergency; the
     * caller hears the outcome only when code 6 arrives for this tid.
     */
    @Override
    public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency, IIntegerConsumer errorCallback) {
        NtnLog.d(LOGTAG, "sendSatelliteDatagram");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        SendSatelliteDatagramCallback cb = new SendSatelliteDatagramCallback();
        cb.errorCallback = errorCallback;
        Long tid = getNextTransactionId();
        sendSatelliteDatagramCbMap.put(tid, cb);
        jniHelper.sendSatelliteMessage(tid, isEmergency ? SATELLITE_PRIORITY_TYPE_EMERGENCY : SATELLITE_PRIORITY_TYPE_LOCATION_SHARING, datagram.data);
    }

    /**
     * Parks the consumers in the single modem state holder; the reply arrives as message code 1.
     */
    @Override
    public void requestSatelliteModemState(IIntegerConsumer errorCallback, IIntegerConsumer callback) {
        NtnLog.d(LOGTAG, "requestSatelliteModemState");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        requestSatelliteModemStateCb.errorCallback = errorCallback;
        requestSatelliteModemStateCb.callback = callback;
        jniHelper.requestSatelliteState();
    }

    /**
     * Parks the consumers in the single signal strength holder; the reply arrives as message code
     * 3.
     */
    @Override
    public void requestSignalStrength(IIntegerConsumer resultCallback, INtnSignalStrengthConsumer callback) {
        NtnLog.d(LOGTAG, "requestSignalStrength");
        if (!mIsSvcUp) {
            sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        requestSignalStrengthCb.resultCallback = resultCallback;
        requestSignalStrengthCb.callback = callback;
        jniHelper.requestSatelliteSignalStrength();
    }

    /**
     * Begins periodic signal strength reporting; the ack comes back as code 8 and the readings as
     * code 15 events.
     */
    @Override
    public void startSendingNtnSignalStrength(IIntegerConsumer resultCallback) {
        NtnLog.d(LOGTAG, "startSendingNtnSignalStrength");
        if (!mIsSvcUp) {
            sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        StartSendingNtnSignalStrengthCallback cb = new StartSendingNtnSignalStrengthCallback();
        cb.resultCallback = resultCallback;
        Long tid = getNextTransactionId();
        startSendingNtnSignalStrengthCbMap.put(tid, cb);
        jniHelper.notifySatelliteSignalStrength(tid, START_ACTION);
    }

    /**
     * Stops reporting with STOP_ACTION; its ack shares code 8 and is resolved through the stop
     * map.
     */
    @Override
    public void stopSendingNtnSignalStrength(IIntegerConsumer resultCallback) {
        NtnLog.d(LOGTAG, "stopSendingNtnSignalStrength");
        if (!mIsSvcUp) {
            sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        StopSendingNtnSignalStrengthCallback cb = new StopSendingNtnSignalStrengthCallback();
        cb.resultCallback = resultCallback;
        Long tid = getNextTransactionId();
        stopSendingNtnSignalStrengthCbMap.put(tid, cb);
        jniHelper.notifySatelliteSignalStrength(tid, STOP_ACTION);
    }

    /**
     * The enable flag is passed on as is; the ack for this tid arrives as message code 10.
     */
    @Override
    public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable, IIntegerConsumer errorCallback) {
        NtnLog.d(LOGTAG, "enableTerrestrialNetworkScanWhileSatelliteModeIsOn");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback cb = new EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback();
        cb.errorCallback = errorCallback;
        Long tid = getNextTransactionId();
        enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.put(tid, cb);
        jniHelper.enableCellularScanAndAttachInSatelliteEnabledMode(tid, enable);
    }

    /**
     * Records the caller and asks the native side to abort queued sends; the ack arrives as code
     * 17.
     */
    @Override
    public void abortSendingSatelliteDatagrams(IIntegerConsumer resultCallback) {
        NtnLog.d(LOGTAG, "abortSendingSatelliteDatagrams");
        if (!mIsSvcUp) {
            sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        AbortSendingSatelliteDatagramsCallback cb = new AbortSendingSatelliteDatagramsCallback();
        cb.resultCallback = resultCallback;
        Long tid = getNextTransactionId();
        abortSendingSatelliteDatagramsCbMap.put(tid, cb);
        jniHelper.abortSendingSatelliteDatagrams(tid);
    }

    /**
     * Each specifier becomes its own Parcel holding a SystemSelectionSpecifierInternal built from
     * its MCC/MNC, bands and EARFCNs, so three specifiers produce an array of three Parcels; an
     * empty list sends an empty array.
     */
    @Override
    public void updateSystemSelectionChannels(List<SystemSelectionSpecifier> specifiers, IIntegerConsumer resultCallback) {
        NtnLog.d(LOGTAG, "updateSystemSelectionChannels");
        if (!mIsSvcUp) {
            sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        UpdateSystemSelectionChannelsCallback cb = new UpdateSystemSelectionChannelsCallback();
        cb.resultCallback = resultCallback;
        Long tid = getNextTransactionId();
        Parcel[] parcels = new Parcel[specifiers.size()];
        for (int i=0; i < specifiers.size(); i++) {
            Parcel p = Parcel.obtain();
            SystemSelectionSpecifierInternal specifier = new SystemSelectionSpecifierInternal(specifiers.get(i).mMccMnc,
               IntArray.fromArray (specifiers.get(i).mBands, specifiers.get(i).mBands.length),
               IntArray.fromArray(specifiers.get(i).mEarfcs, specifiers.get(i).mEarfcs.length));
            specifier.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            parcels[i] = p;
            // Rewinding to position 0 lets the native reader start at the beginning of the data
            // that was just written instead of at its end.
            parcels[i].setDataPosition(0);
        }
        // The holder is stored only after all Parcels are built, just before the native call, so
        // the code 19 reply can find it.
        updateSystemSelectionChannelsCbMap.put(tid, cb);
        jniHelper.updateSystemSelectionChannels(tid, parcels);

    }

    /**
     * Records the caller under a new tid and forwards the suspend flag; the reply arrives as code
     * 23 and is answered on the handler thread.
     */
    public void requestSatelliteSuspended(boolean shouldSuspendSatellite, IIntegerConsumer errorCallback) {
        NtnLog.d(LOGTAG, "suspendNetworkWhileSatelliteModeIsOn");
        if (!mIsSvcUp) {
            sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
            return;
        }
        SuspendNetworkWhileSatelliteModeIsOnCallback cb = new SuspendNetworkWhileSatelliteModeIsOnCallback();
        cb.errorCallback = errorCallback;
        Long tid = getNextTransactionId();
        suspendNetworkWhileSatelliteModeIsOnCbMap.put(tid, cb);
        jniHelper.suspendNetworkWhileSatelliteModeIsOn(tid, shouldSuspendSatellite);

    }


    /**
     * Runs the action on mExecutor, the inherited executor, with the binder calling identity
     * cleared. It takes a ThrowingRunnable, so lambdas can call binder consumers that declare
     * RemoteException without their own try/catch.
     */
    private void runWithExecutor(FunctionalUtils.ThrowingRunnable action) {
        mExecutor.execute(() -> Binder.withCleanCallingIdentity(action));
    }

    /**
     * Uses a fresh tid like every other command; the native reply arrives as code 18 and is only
     * logged.
     */
    public void registerSatelliteClient() {
        Long tid = getNextTransactionId();
        jniHelper.registerSatelliteClient(tid);
        NtnLog.d(LOGTAG, "registerWithNative: registerSatelliteClient txnId:" + tid);
    }

    /**
     * Sets the gate first so requests accepted from now on reach the native side; registration
     * waits for setSatelliteListener when no listener exists yet.
     */
    public void handleServiceUp() {
        mIsSvcUp = true;
        NtnLog.d(LOGTAG, " handleServiceUp");
        if (mListener != null) {
            registerSatelliteClient();
        } else {
            NtnLog.d(LOGTAG, "handleServiceUp waiting for f/w to register listener");
        }
    }

    /**
     * Clears the gate and both cached flags first, so requests that arrive during teardown fail
     * fast with 6. Every pending query and keyed request is then failed with 8, the value
     * satelliteStatus gives for native -1, and emptied.
     */
    public void handleServiceDown() {
        mIsSvcUp = false;
        mIsEnabled = false;
        mIsSatelliteSupported = false;
        NtnLog.d(LOGTAG, " handleServiceDown");
        // The holder fields are emptied inside the same executor task, after the error is
        // delivered, so the consumer is still set when accept runs.
        if (requestIsSatelliteSupportedCb.errorCallback != null) {
            runWithExecutor(() -> {
                requestIsSatelliteSupportedCb.errorCallback.accept(8);
                requestIsSatelliteSupportedCb.callback = null;
                requestIsSatelliteSupportedCb.errorCallback = null;
            });
        }
        if (requestSatelliteCapabilityCb.errorCallback != null) {
            runWithExecutor(() -> {
                requestSatelliteCapabilityCb.errorCallback.accept(8);
                requestSatelliteCapabilityCb.callback = null;
                requestSatelliteCapabilityCb.errorCallback = null;
            });
        }
        if (requestSatelliteModemStateCb.errorCallback != null) {
            runWithExecutor(() -> {
                requestSatelliteModemStateCb.errorCallback.accept(8);
                requestSatelliteModemStateCb.callback = null;
                requestSatelliteModemStateCb.errorCallback = null;
            });
        }
        if (requestSignalStrengthCb.resultCallback != null) {
            runWithExecutor(() -> {
                requestSignalStrengthCb.resultCallback.accept(8);
                requestSignalStrengthCb.callback = null;
                requestSignalStrengthCb.resultCallback = null;
            });
        }
        // The whole map is failed and cleared inside one executor task, so replies that come later
        // for these tids find nothing; null entries are skipped.
        if (!requestSatelliteEnabledCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + requestSatelliteEnabledCbMap.size() + " requestSatelliteEnabled requests");
                runWithExecutor(() -> {
                    for (RequestSatelliteEnabledCallback cb : requestSatelliteEnabledCbMap.values()) {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    }
                    requestSatelliteEnabledCbMap.clear();
                });
        }
        if (!startSendingSatellitePointingInfoCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + startSendingSatellitePointingInfoCbMap.size() + " startSendingSatellitePointingInfo requests");
                runWithExecutor(() -> {
                    for (StartSendingSatellitePointingInfoCallback cb : startSendingSatellitePointingInfoCbMap.values()) {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    }
                    startSendingSatellitePointingInfoCbMap.clear();
                });
        }
        if (!stopSendingSatellitePointingInfoCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + stopSendingSatellitePointingInfoCbMap.size() + " stopSendingSatellitePointingInfo requests");
                runWithExecutor(() -> {
                    for (StopSendingSatellitePointingInfoCallback cb : stopSendingSatellitePointingInfoCbMap.values()) {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    }
                    stopSendingSatellitePointingInfoCbMap.clear();
                });
        }
        if (!sendSatelliteDatagramCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + sendSatelliteDatagramCbMap.size() + " sendSatelliteDatagram requests");
                runWithExecutor(() -> {
                    for (SendSatelliteDatagramCallback cb : sendSatelliteDatagramCbMap.values()) {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    }
                    sendSatelliteDatagramCbMap.clear();
                });
        }
        if (!startSendingNtnSignalStrengthCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + startSendingNtnSignalStrengthCbMap.size() + " startSendingNtnSignalStrength requests");
                runWithExecutor(() -> {
                    for (StartSendingNtnSignalStrengthCallback cb : startSendingNtnSignalStrengthCbMap.values()) {
                        if (cb != null) {
                            cb.resultCallback.accept(8);
                        }
                    }
                    startSendingNtnSignalStrengthCbMap.clear();
                });
        }
        if (!stopSendingNtnSignalStrengthCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + stopSendingNtnSignalStrengthCbMap.size() + " stopSendingNtnSignalStrength requests");
                runWithExecutor(() -> {
                    for (StopSendingNtnSignalStrengthCallback cb : stopSendingNtnSignalStrengthCbMap.values()) {
                        if (cb != null) {
                            cb.resultCallback.accept(8);
                        }
                    }
                    stopSendingNtnSignalStrengthCbMap.clear();
                });
        }
        if (!enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.size() + " enableTerrestrialNetworkScanWhileSatelliteModeIsOn requests");
                runWithExecutor(() -> {
                    for (EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback cb : enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.values()) {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    }
                    enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.clear();
                });
        }
        if (!abortSendingSatelliteDatagramsCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + abortSendingSatelliteDatagramsCbMap.size() + " abortSendingSatelliteDatagrams requests");
                runWithExecutor(() -> {
                    for (AbortSendingSatelliteDatagramsCallback cb : abortSendingSatelliteDatagramsCbMap.values()) {
                        if (cb != null) {
                            cb.resultCallback.accept(8);
                        }
                    }
                    abortSendingSatelliteDatagramsCbMap.clear();
                });
        }
        if (!updateSystemSelectionChannelsCbMap.isEmpty()) {
                NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + updateSystemSelectionChannelsCbMap.size() + " updateSystemSelectionChannels requests");
                runWithExecutor(() -> {
                    for (UpdateSystemSelectionChannelsCallback cb : updateSystemSelectionChannelsCbMap.values()) {
                        if (cb != null) {
                            cb.resultCallback.accept(8);
                        }
                    }
                    updateSystemSelectionChannelsCbMap.clear();
                });
        }
        // This map is handled inline rather than through runWithExecutor, which is why
        // RemoteException is caught here, for each caller, so one that fails does not stop the
        // loop before the others are answered and the map is cleared.
        if (!suspendNetworkWhileSatelliteModeIsOnCbMap.isEmpty()) {
               NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to " + suspendNetworkWhileSatelliteModeIsOnCbMap.size() + " suspendNetworkWhileSatelliteModeIsOn requests");
               for (SuspendNetworkWhileSatelliteModeIsOnCallback cb : suspendNetworkWhileSatelliteModeIsOnCbMap.values()) {
                    try {
                        if (cb != null) {
                            cb.errorCallback.accept(8);
                        }
                    } catch (RemoteException re) {
                        NtnLog.e(LOGTAG, "Exception calling suspendNetworkWhileSatelliteModeIsOnCb callback");
                    }
               }
               suspendNetworkWhileSatelliteModeIsOnCbMap.clear();
        }
        // Finally tells the listener modem state 5, the same value that native state 1 converts
        // to.
        if (mListener != null) {
            runWithExecutor(() -> mListener.onSatelliteModemStateChanged(5));
        }
    }

    /**
     * Notifies only on an actual change: with the cache at false, an update of true stores true
     * and notifies; a second true does nothing. The lambda reads the field when it runs.
     */
    public void sendIsSatelliteSupportedChangeToFw(boolean isSupported) {
        NtnLog.d(LOGTAG, "isSupported:" + isSupported + " lastReportedStatus:" + mIsSatelliteSupported);
        if (isSupported != mIsSatelliteSupported) {
            mIsSatelliteSupported = isSupported;
            NtnLog.d(LOGTAG, "updating isSupported status of:" + mIsSatelliteSupported + " to f/w listener");
            if (mListener != null) {
                runWithExecutor(() -> mListener.onSatelliteSupportedStateChanged(mIsSatelliteSupported));
            }
        }
    }

    /**
     * Every update is forwarded, with no cached value and no change check.
     */
    public void sendIsCellularAvailabilityChangeToFw(boolean isCellularAvailable) {
        NtnLog.d(LOGTAG, "isCellularAvailable: update" + isCellularAvailable + " to f/w listener");
        if (mListener != null) {
            runWithExecutor(() -> mListener.onTerrestrialNetworkAvailableChanged(isCellularAvailable));
        }
    }


    /**
     * Every caller in this class passes SATELLITE_SERVICE_DOWN when mIsSvcUp is false; the error
     * is delivered through the executor like a normal reply.
     */
    public void sendCallbackError(IIntegerConsumer errorCallback, int error) {
        NtnLog.d(LOGTAG, "Satellite svc down sending failure");
        runWithExecutor(() -> errorCallback.accept(error));
    }

    // Maps a native status code to the framework's satellite result code.
    public static int satelliteStatus(int status) {
        // For example native -1 becomes 8, 0 stays 0 and 4 becomes 6; an unlisted status such as
        // 42 is logged and yields 0.
        switch (status) {
             case -1:
                 return 8;
             case 0:
                 return 0;
             case 1:
                 return 7;
             case 2:
                 return 1;
             case 3:
                 return 10;
             case 4:
                 return 6;
             case 5:
                 return 11;
             case 6:
                 return 9;
             case 7:
                 return 15;
             case 8:
                 return 14;
             case 9:
                 return 17;
             case 10:
                 return 16;
             case 11:
                 return 5;
             case 12:
                 return 18;
            default:
                 NtnLog.e(LOGTAG, "Unknown Status:" + status);
                 break;
        }
        return 0;
    }

    // Maps a native satellite state to the framework's modem state.
    public static int convertToSatelliteModeState(int state, int disconnectReason) {
        // For example native state 3 gives 0 and state 6 gives 7; state 5 gives 8 only when the
        // reason equals SUSPENDED (2), else 6, and an unlisted state gives -1.
        switch (state) {
            case 1:
                return 5;
            case 2:
                return 4;
            case 3:
                return 0;
            case 4:
                return 2;
            case 5:
                return disconnectReason == NTN_SATELLITE_DISCONNECT_REASON_SUSPENDED ? 8 : 6;
            case 6:
                return 7;
            default:
                break;
        }
        return -1;
    }

    /**
     * Native levels 1 to 4 map one-to-one to the named levels; 0, negatives and anything above 4
     * return 0.
     */
    public static int convertToSatelliteSignalStrength(int fwSignalStrength) {
        switch (fwSignalStrength) {
            case 1:
                return SATELLITE_NTN_SIGNAL_STRENGTH_POOR;
            case 2:
                return SATELLITE_NTN_SIGNAL_STRENGTH_MODERATE;
            case 3:
                return SATELLITE_NTN_SIGNAL_STRENGTH_GOOD;
            case 4:
                return SATELLITE_NTN_SIGNAL_STRENGTH_GREAT;
            default:
                break;
        }
        return 0;
    }

    /**
     * Only native 2, 3 and 4 have their own results; 1, 0 or any unlisted value falls through to
     * SATELLITE_NB_IOT_NTN.
     */
    public static int convertToSatelliteRat(int fwRat) {
        switch (fwRat) {
            case 2:
                return SATELLITE_NR_NTN;
            case 3:
                return SATELLITE_EMTC_NTN;
            case 4:
                return SATELLITE_PROPRIETARY;
            default:
                break;
        }
        return SATELLITE_NB_IOT_NTN;
    }


    /**
     * Atomic, so concurrent binder calls get distinct ids; ids run 1, 2, 3 and so on, and after
     * Long.MAX_VALUE the next id is 1, so 0 and negatives are never handed out.
     */
    public long getNextTransactionId() {
        return transactionId.updateAndGet(n -> (n == Long.MAX_VALUE) ? 1 : n + 1);
    }
}
