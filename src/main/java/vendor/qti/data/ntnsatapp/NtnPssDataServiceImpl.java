/*
 * Connects the platform's satellite service interface to a native satellite layer that is reached
 * through JniHelper. Each framework request is first checked against the service-up flag. If the
 * service is down, the caller gets SATELLITE_SERVICE_DOWN at once. Otherwise the callback is
 * parked, either in a single reusable holder for the four queries that carry no id or in a
 * per-type map under a fresh transaction id, and the request goes to native. Native replies and
 * unsolicited indications arrive as Bundles in Messages on one HandlerThread. There
 * handlerCallback finds the waiting callback, converts native codes with the static tables at the
 * bottom, and answers the caller or notifies the registered ISatelliteListener. Service up and
 * down events register this client with native and fail every pending request.
 */
package vendor.qti.data.ntnsatapp;

import android.annotation.NonNull;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.IntArray;

import com.google.android.satellite.SatelliteServiceImpl;
import com.google.android.satellite.aidl.IBooleanConsumer;
import com.google.android.satellite.aidl.IIntegerConsumer;
import com.google.android.satellite.aidl.INtnSignalStrengthConsumer;
import com.google.android.satellite.aidl.ISatelliteCapabilitiesConsumer;
import com.google.android.satellite.aidl.ISatelliteListener;
import com.google.android.satellite.aidl.PointingInfo;
import com.google.android.satellite.aidl.SatelliteDatagram;
import com.google.android.satellite.aidl.SatelliteModemEnableRequestAttributes;
import com.google.android.satellite.aidl.SystemSelectionSpecifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Application service impl class.
 */
public class NtnPssDataServiceImpl extends SatelliteServiceImpl {
    /**
     * Tag passed to every NtnLog call made by this class.
     */
    public static final String LOGTAG = "ntnsatapp_pss";
    // NTN-based low power wide area cellular IoT (Internet of things) network
    public static final int SATELLITE_NB_IOT_NTN = 0;
    // 5G with satellite as a transparent relay towards the ground station.
    public static final int SATELLITE_NR_NTN = 1;
    // Enhanced Machine Type Communication, another satellite technology for limited IoT capabilities
    public static final int SATELLITE_EMTC_NTN = 2;
    // Proprietary technology not based on the 3GPP or IETF standards
    public static final int SATELLITE_PROPRIETARY = 3;
    // satellite radio technology unknown
    public static final int SATELLITE_UNKNOWN = 4;

    /**
     * Framework levels produced by convertToSatelliteSignalStrength: native levels 1 to 4 map to
     * POOR through GREAT with the same numbers, and any other native level yields 0, not NONE.
     */
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_NONE = -1;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_POOR = 1;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_GOOD = 3;
    public static final int SATELLITE_NTN_SIGNAL_STRENGTH_GREAT = 4;

    // Disconnect reasons reported by native
    private static final int NTN_SATELLITE_DISCONNECT_REASON_UNKNOWN = 0;
    /**
     * Reasons are consulted only when the native state is 5 in convertToSatelliteModeState.
     * NOT_IN_SERVICE and UNKNOWN both give 6 and SUSPENDED gives 8. Because Bundle.getInt returns
     * 0 for an absent key, a missing reason counts as UNKNOWN.
     */
    private static final int NTN_SATELLITE_DISCONNECT_REASON_NOT_IN_SERVICE = 1;
    private static final int NTN_SATELLITE_DISCONNECT_REASON_SUSPENDED = 2;

    /**
     * Values of the "ServiceStatus" field in message 11: 5 runs handleServiceUp, 6 runs
     * handleServiceDown, and anything else is only logged. SATELLITE_SERVICE_DOWN is also the code
     * sendCallbackError reports when a request arrives while mIsSvcUp is false.
     */
    private static final int SATELLITE_SERVICE_UP = 5;
    private static final int SATELLITE_SERVICE_DOWN = 6;
    /**
     * Set by setSatelliteListener and replaced on each call. Every unsolicited indication in
     * handlerCallback is dropped while this is null, and handleServiceUp registers with native
     * only when it is non-null.
     */
    private ISatelliteListener mListener = null;
    /**
     * Set to the pending request's enableSatellite when a message-4 reply reports success. Cleared
     * on service down and on converted modem states 4 or 5. Read by requestIsSatelliteEnabled and
     * by the emergency shortcut in requestSatelliteEnabled.
     */
    private volatile boolean mIsEnabled;
    /**
     * Updated by a status-0 message-0 reply and by message-21 indications, and reset to false on
     * service down. When the native library is loaded, only a cached true is served directly;
     * false always triggers a native query.
     */
    private volatile boolean mIsSatelliteSupported;
    /**
     * Gates every provider request except listening, isEnabled and isSupported. Only
     * handleServiceUp and handleServiceDown change it, and both run from message 11 on the handler
     * thread.
     */
    private volatile boolean mIsSvcUp;
    /**
     * Single-slot holders for the four queries whose replies carry no transaction id. Each new
     * query overwrites the slot, so if two queries of one kind overlap, only the later caller's
     * callbacks are answered when native replies.
     */
    private RequestIsSatelliteSupportedCallback requestIsSatelliteSupportedCb;
    private RequestSatelliteCapabilitiesCallback requestSatelliteCapabilityCb;
    private RequestSatelliteModemStateCallback requestSatelliteModemStateCb;
    private RequestSignalStrengthCallback requestSignalStrengthCb;
    /**
     * Maps keyed by transaction id. A request adds its entry before calling native. The matching
     * reply in handlerCallback removes the entry and answers it, or handleServiceDown fails every
     * entry with 8 and clears the map.
     */
    private Map<Long, RequestSatelliteEnabledCallback> requestSatelliteEnabledCbMap;
    private Map<Long, StartSendingSatellitePointingInfoCallback>
            startSendingSatellitePointingInfoCbMap;
    private Map<Long, StopSendingSatellitePointingInfoCallback> stopSendingSatellitePointingInfoCbMap;
    private Map<Long, SendSatelliteDatagramCallback> sendSatelliteDatagramCbMap;
    private Map<Long, StartSendingNtnSignalStrengthCallback> startSendingNtnSignalStrengthCbMap;
    private Map<Long, StopSendingNtnSignalStrengthCallback> stopSendingNtnSignalStrengthCbMap;
    private Map<Long, EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback>
            enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap;
    private Map<Long, AbortSendingSatelliteDatagramsCallback> abortSendingSatelliteDatagramsCbMap;
    private Map<Long, UpdateSystemSelectionChannelsCallback> updateSystemSelectionChannelsCbMap;
    private Map<Long, SuspendNetworkWhileSatelliteModeIsOnCallback>
            suspendNetworkWhileSatelliteModeIsOnCbMap;
    /**
     * Looper thread created in onCreate; all native messages are processed here one at a time, so
     * replies and service status changes never interleave with each other.
     */
    private HandlerThread mNtnThread;
    /**
     * Bound to mNtnThread's looper with handlerCallback, so any Message sent to it runs
     * handlerCallback on that thread rather than on the sender's thread.
     */
    private Handler mHandler;
    /**
     * Created in onCreate and handed mHandler; nothing else in this class calls it.
     */
    private NtnDataServiceJniClient ntnJniClient;
    /**
     * Outgoing path to native for every request. Each call carries a transaction id, and replies
     * are matched back to callers by the "TransactionId" value the reply Bundle holds.
     */
    JniHelper jniHelper;
    /**
     * Action codes for notifySatellitePointingInfo and notifySatelliteSignalStrength. Replies 7
     * and 8 do not echo the action, so the handler tells start from stop by which map holds the
     * transaction id.
     */
    private static final int START_ACTION = 1;
    private static final int STOP_ACTION = 2;
    /**
     * Priority codes sent to native. setupSatelliteMessaging passes EMERGENCY (1) when
     * isEmergencyMode is set and LOCATION_SHARING (2) otherwise; sendSatelliteMessage chooses
     * between them from isEndOfData.
     */
    private static final int SATELLITE_PRIORITY_TYPE_EMERGENCY = 1;
    private static final int SATELLITE_PRIORITY_TYPE_LOCATION_SHARING = 2;

    //Transaction Id
    private final AtomicLong transactionId = new AtomicLong(0);
    
    /**
     * Builds all shared state before any provider method can use it. The three flags start false,
     * the holders and maps are created empty, the handler thread starts, and only then is the JNI
     * client handed the handler that receives its messages.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NtnLog.i(LOGTAG, "onCreate");
        // Used only for logging; a missing package is printed and otherwise ignored, so startup
        // continues.
        getPackageVersionInfo();
        mIsEnabled = false;
        mIsSatelliteSupported = false;
        mIsSvcUp = false;
        requestIsSatelliteSupportedCb = new RequestIsSatelliteSupportedCallback();
        requestSatelliteCapabilityCb = new RequestSatelliteCapabilitiesCallback();
        requestSatelliteModemStateCb = new RequestSatelliteModemStateCallback();
        requestSignalStrengthCb = new RequestSignalStrengthCallback();
        requestSatelliteEnabledCbMap =
                new ConcurrentHashMap<Long, RequestSatelliteEnabledCallback>();
        startSendingSatellitePointingInfoCbMap =
                new ConcurrentHashMap<Long, StartSendingSatellitePointingInfoCallback>();
        stopSendingSatellitePointingInfoCbMap =
                new ConcurrentHashMap<Long, StopSendingSatellitePointingInfoCallback>();
        sendSatelliteDatagramCbMap = new ConcurrentHashMap<Long, SendSatelliteDatagramCallback>();
        startSendingNtnSignalStrengthCbMap =
                new ConcurrentHashMap<Long, StartSendingNtnSignalStrengthCallback>();
        stopSendingNtnSignalStrengthCbMap =
                new ConcurrentHashMap<Long, StopSendingNtnSignalStrengthCallback>();
        enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap =
                new ConcurrentHashMap<Long, EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback>();
        abortSendingSatelliteDatagramsCbMap =
                new ConcurrentHashMap<Long, AbortSendingSatelliteDatagramsCallback>();
        updateSystemSelectionChannelsCbMap =
                new ConcurrentHashMap<Long, UpdateSystemSelectionChannelsCallback>();
        suspendNetworkWhileSatelliteModeIsOnCbMap =
                new ConcurrentHashMap<Long, SuspendNetworkWhileSatelliteModeIsOnCallback>();
        mNtnThread = new HandlerThread("NtnDataServiceThread");
        // The thread must be started before the next line, because getLooper waits for a running
        // thread's looper.
        mNtnThread.start();
        mHandler = new Handler(mNtnThread.getLooper(), handlerCallback);
        ntnJniClient = new NtnDataServiceJniClient();
        // Messages the client sends through mHandler reach handlerCallback on mNtnThread.
        ntnJniClient.setHandler(mHandler);
        // jniHelper must exist before a provider is handed out, since every provider request calls
        // it.
        jniHelper = new JniHelper();
    }

    /**
     * After the superclass teardown and a log line, the handler thread quits once the messages
     * already due are handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NtnLog.i(LOGTAG, "onDestroy");
        mNtnThread.quitSafely();
    }

    /**
     * Reads this app's own PackageInfo with flags 0 and logs versionCode and versionName; nothing
     * is stored.
     */
    private void getPackageVersionInfo() {
        try {
            final PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            NtnLog.i(LOGTAG, "NtnSatApp is running with versionCode " + pInfo.versionCode +
                    " and versionName " +
                    pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called to obtain the binder-facing provider. When JniHelper.isJniLibLoaded is set,
     * JniHelper.getSatelliteServiceStatus() is called first and its return value is not used here.
     * Each call returns a new provider, but as an inner class every provider reads and writes this
     * service's fields, maps and handler.
     */
    @Override
    public SatelliteServiceProvider onCreateSatelliteServiceProvider() {
        if (JniHelper.isJniLibLoaded) {
            JniHelper.getSatelliteServiceStatus();
        }
        return new NtnDataServiceImplProvider();
    }

    /**
     * Provide impl of interface.
     */
    public class NtnDataServiceImplProvider extends SatelliteServiceProvider {

        /**
         * Client registration with native needs both a listener and a running service. This method
         * covers the case where the service came up first. handleServiceUp covers the case where
         * the listener came first. Calling this again while the service is up sends another
         * registration with a new transaction id.
         */
        @Override
        public void setSatelliteListener(@NonNull ISatelliteListener listener) {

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
        public void requestSatelliteListeningEnabled(boolean enable, int timeout,
                                                    IIntegerConsumer errorCallback) {

            NtnLog.d(LOGTAG, "requestSatelliteListeningEnabled");
        }

        /**
         * When the service is down, the caller gets 6 immediately. Otherwise, unless the emergency
         * shortcut below applies, the request is parked under a new transaction id and sent with
         * setupSatelliteMessaging. Handler case 4 later answers errorCallback with the converted
         * native status and, on success, sets mIsEnabled to the requested value.
         */
        @Override
        public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes enableAttributes,@NonNull IIntegerConsumer errorCallback)
        {
            if (!mIsSvcUp) {
                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }

            NtnLog.d(LOGTAG, "requestSatelliteEnabled with isEnabled:" + enableAttributes.isEnabled
            + "isEmergencyMode: " + enableAttributes.isEmergencyMode
            + " isDemoMode:" + enableAttributes.isDemoMode);
            // If satellite is already enabled for emergency call, no need to wait for
            // native call to communicate, as it results in sending back enable sucesss.
            if(enableAttributes.isEnabled &&
               enableAttributes.isEmergencyMode &&
               mIsEnabled) {
               NtnLog.d(LOGTAG, "Satellite is already enabled");
               try {
                  // satelliteStatus(0) returns 0, so an emergency enable while already enabled is
                  // answered on the calling thread with 0. mIsEnabled is not touched and no map
                  // entry is created.
                  errorCallback.accept(satelliteStatus(0));
               } catch (RemoteException e) {
                 NtnLog.e(LOGTAG, "Exception calling requestSatelliteEnabled callback");
               }
               return;
            }
            // enableSatellite is kept with the callback because the native reply carries only id
            // and status; case 4 copies it into mIsEnabled on success.
            RequestSatelliteEnabledCallback cb = new RequestSatelliteEnabledCallback();
            cb.errorCallback = errorCallback;
            cb.enableSatellite = enableAttributes.isEnabled;
            Long txnId = getNextTransactionId();
            // The entry is stored before the native call, so a reply processed quickly on the
            // handler thread can already find it.
            requestSatelliteEnabledCbMap.put(txnId, cb);
            // The subscription's iccId string is encoded with String.getBytes(), i.e. the platform
            // default charset. The priority is 1 for emergency mode and 2 otherwise.
            jniHelper.setupSatelliteMessaging(txnId, enableAttributes.isEnabled,
                 enableAttributes.isEmergencyMode?SATELLITE_PRIORITY_TYPE_EMERGENCY:
                 SATELLITE_PRIORITY_TYPE_LOCATION_SHARING, enableAttributes.isDemoMode,
                 enableAttributes.satelliteSubscriptionInfo.iccId.getBytes());
        }

        /**
         * Answers from the cached mIsEnabled on the calling thread, without a service-up check or
         * a native call.
         */
        @Override
        public void requestIsSatelliteEnabled(@NonNull IIntegerConsumer errorCallback,
                @NonNull IBooleanConsumer callback) {

            NtnLog.d(LOGTAG, "requestIsSatelliteEnabled");
            try {
                callback.accept(mIsEnabled);
            } catch (RemoteException e) {
                NtnLog.e(LOGTAG, "Exception calling requestIsSatelliteEnabled callback");
            }
        }


        /**
         * Report whether satellite is supported, querying native when the status is unknown.
         * @param errorCallback Callback for return error from caller
         * @param callback Function used to update result
         */
        @Override
        public void requestIsSatelliteSupported(@NonNull IIntegerConsumer errorCallback,
                                               @NonNull IBooleanConsumer callback) {

            NtnLog.d(LOGTAG, "requestIsSatelliteSupported");
            /* Without the native library, report the cached value */
            if (!JniHelper.isJniLibLoaded) {
                // After onCreate or a service-down event the cache is false, so callers see false
                // until a message-21 indication or a successful message-0 reply changes it.
                try {
                    callback.accept(mIsSatelliteSupported);
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling requestIsSatelliteSupported callback");
                }
                return;
            }

            // A cached false may only mean no answer has arrived yet, so only true is returned
            // directly. For example, after service down resets the flag, the next call goes to
            // native instead of reporting false. Unlike most requests here, there is no mIsSvcUp
            // check.
            if (mIsSatelliteSupported) {
                NtnLog.d(LOGTAG, "satellite is supported, calling callback now");
                try {
                    callback.accept(mIsSatelliteSupported);
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling requestIsSatelliteSupported callback");
                }
            } else {
                NtnLog.d(LOGTAG, "satellite supported status isn't available, making native query");
                // Handler case 0 answers one of these two callbacks and then nulls both fields;
                // handleServiceDown also fails and nulls them if native never replies.
                requestIsSatelliteSupportedCb.errorCallback = errorCallback;
                requestIsSatelliteSupportedCb.callback = callback;
                jniHelper.requestIsSatelliteSupported();
            }
        }

        /**
         * Get satellite capabilities, return error if not available.
         */
        @Override
        public void requestSatelliteCapabilities(@NonNull IIntegerConsumer errorCallback,
                                                 @NonNull ISatelliteCapabilitiesConsumer callback) {
            // Answered by handler case 2, which converts the native SatelliteCapability into the
            // AIDL SatelliteCapabilities before calling the parked callback.
            NtnLog.d(LOGTAG, "requestSatelliteCapabilities");
            if (!mIsSvcUp) {
                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            requestSatelliteCapabilityCb.errorCallback = errorCallback;
            requestSatelliteCapabilityCb.callback = callback;
            // No transaction id is sent; the reply is matched only through the single holder, so
            // the latest caller receives it.
            jniHelper.requestSatelliteCapability();
        }

        /**
         * Enable the modem to periodically send the pointing update to platform.
         * @param errorCallback Callback for return error from caller.
         */
        @Override
        public void startSendingSatellitePointingInfo(@NonNull IIntegerConsumer errorCallback) {
            // The reply arrives as message 7 carrying this txnId. Because case 7 checks the start
            // map first, the id alone routes the status here. Pointing updates themselves later
            // reach the listener as message 13.
            NtnLog.d(LOGTAG, "startSendingSatellitePointingInfo");
            if (!mIsSvcUp) {

                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            StartSendingSatellitePointingInfoCallback cb =
                        new StartSendingSatellitePointingInfoCallback();
            cb.errorCallback = errorCallback;
            Long txnId = getNextTransactionId();
            startSendingSatellitePointingInfoCbMap.put(txnId, cb);
            // START_ACTION (1) distinguishes this call from stopSendingSatellitePointingInfo,
            // which sends STOP_ACTION (2) through the same native method.
            jniHelper.notifySatellitePointingInfo(txnId, START_ACTION);
        }

        /**
         * Disable the modem to stop sending pointing update to platform.
         *
         * @param errorCallback Callback for return error from caller.
         */
        @Override
        public void stopSendingSatellitePointingInfo(@NonNull IIntegerConsumer errorCallback) {
            // Shares reply message 7 with the start request. An id not found in the start map is
            // looked up in this map instead, and an id found in neither map yields null, so
            // nothing is called.
            NtnLog.d(LOGTAG, "stopSendingSatellitePointingInfo");
            if (!mIsSvcUp) {

                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            StopSendingSatellitePointingInfoCallback cb =
                    new StopSendingSatellitePointingInfoCallback();
            cb.errorCallback = errorCallback;
            Long txnId = getNextTransactionId();
            stopSendingSatellitePointingInfoCbMap.put(txnId, cb);
            jniHelper.notifySatellitePointingInfo(txnId, STOP_ACTION);
        }

        /**
         * Send a segment of datagram over satellite to platform.
         * @param datagram              datagram to send to modem
         * @param isEndOfData           whether this message is the last segment of message data
         * @param errorCallback         Callback for return error from caller
         */
        @Override
        public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEndOfData,
                                       @NonNull IIntegerConsumer errorCallback) {
            // Only datagram.data is passed to native. Completion arrives as message 6, whose
            // converted status is the only answer the caller receives.
            NtnLog.d(LOGTAG, "sendSatelliteDatagram");
            if (!mIsSvcUp) {
                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            SendSatelliteDatagramCallback cb =
                    new SendSatelliteDatagramCallback();
            cb.errorCallback = errorCallback;
            Long txnId = getNextTransactionId();
            sendSatelliteDatagramCbMap.put(txnId, cb);
            // isEndOfData true sends priority 1 (SATELLITE_PRIORITY_TYPE_EMERGENCY), false sends 2
            // (SATELLITE_PRIORITY_TYPE_LOCATION_SHARING).
            jniHelper.sendSatelliteMessage(txnId,isEndOfData?SATELLITE_PRIORITY_TYPE_EMERGENCY:
               SATELLITE_PRIORITY_TYPE_LOCATION_SHARING, datagram.data);
        }

        /**
         * updated satellite modem state
         *
         * @param errorCallback Callback for return error from caller
         * @param callback      Function used to results to caller
         */
        @Override
        public void requestSatelliteModemState(
                @NonNull IIntegerConsumer errorCallback,
                @NonNull IIntegerConsumer callback) {
            // Answered by handler case 1 through convertToSatelliteModeState. For example, a
            // native state 3 reaches the caller as 0, and a native state 5 with reason 2 reaches
            // it as 8.
            NtnLog.d(LOGTAG, "requestSatelliteModemState");
            if (!mIsSvcUp) {
                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            requestSatelliteModemStateCb.errorCallback = errorCallback;
            requestSatelliteModemStateCb.callback = callback;
            jniHelper.requestSatelliteState();
        }

        @Override
        public void requestSignalStrength(@NonNull IIntegerConsumer resultCallback,
            @NonNull INtnSignalStrengthConsumer callback) {
            // Answered by handler case 3. A status-0 reply passes the level converted by
            // convertToSatelliteSignalStrength; any other status goes to resultCallback through
            // satelliteStatus.
            NtnLog.d(LOGTAG, "requestSignalStrength");
            if (!mIsSvcUp) {
                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            requestSignalStrengthCb.resultCallback = resultCallback;
            requestSignalStrengthCb.callback = callback;
            jniHelper.requestSatelliteSignalStrength();
        }

        @Override
        public void startSendingNtnSignalStrength(@NonNull IIntegerConsumer resultCallback) {
            // The reply to this start request is message 8. Periodic levels then arrive
            // unsolicited as message 15 and go to the listener, not to this callback.
            NtnLog.d(LOGTAG, "startSendingNtnSignalStrength");
            if (!mIsSvcUp) {

                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            StartSendingNtnSignalStrengthCallback cb =
                        new StartSendingNtnSignalStrengthCallback();
            cb.resultCallback = resultCallback;
            Long txnId = getNextTransactionId();
            startSendingNtnSignalStrengthCbMap.put(txnId, cb);
            jniHelper.notifySatelliteSignalStrength(txnId, START_ACTION);
        }

        /**
         * Disable the modem to stop sending signal strength update to platform.
         * @param resultCallback Callback for return error from caller.
         */
        @Override
        public void stopSendingNtnSignalStrength(@NonNull IIntegerConsumer resultCallback) {
            // Shares message 8 with the start request; the id's absence from the start map is what
            // sends the reply to the stop map.
            NtnLog.d(LOGTAG, "stopSendingNtnSignalStrength");
            if (!mIsSvcUp) {

                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            StopSendingNtnSignalStrengthCallback cb =
                    new StopSendingNtnSignalStrengthCallback();
            cb.resultCallback = resultCallback;
            Long txnId = getNextTransactionId();
            stopSendingNtnSignalStrengthCbMap.put(txnId, cb);
            jniHelper.notifySatelliteSignalStrength(txnId, STOP_ACTION);
        }

        /**
         * Request the modem to scan and attach to other regular non-satellite
         * networks when satellite is enabled.
         * @param enableCellularScanAndAttach true to enable terrestrial networks when satellite
         *                                    is enabled else false
         * @param errorCallback Callback for return error from modem.
         */
        @Override
        public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(
                boolean enableCellularScanAndAttach, @NonNull IIntegerConsumer errorCallback) {
            // The flag is forwarded unchanged to
            // enableCellularScanAndAttachInSatelliteEnabledMode. The reply arrives as message 10.
            // Availability changes arrive separately as message 22.
            NtnLog.d(LOGTAG, "enableTerrestrialNetworkScanWhileSatelliteModeIsOn");
            if (!mIsSvcUp) {

                sendCallbackError(errorCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback cb =
                   new EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback();
            cb.errorCallback = errorCallback;
            Long txnId = getNextTransactionId();
            enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.put(txnId, cb);
            jniHelper.enableCellularScanAndAttachInSatelliteEnabledMode(txnId,
                    enableCellularScanAndAttach);
        }

        /**
         * Ask native to abort sending satellite datagrams.
         * @param resultCallback Callback for return error from caller.
         */
        @Override
        public void abortSendingSatelliteDatagrams(
                @NonNull IIntegerConsumer resultCallback) {
            // The reply arrives as message 17 and is matched through
            // abortSendingSatelliteDatagramsCbMap; entries in sendSatelliteDatagramCbMap are not
            // touched here.
            NtnLog.d(LOGTAG, "abortSendingSatelliteDatagrams");
            if (!mIsSvcUp) {

                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            AbortSendingSatelliteDatagramsCallback cb = new AbortSendingSatelliteDatagramsCallback();
            cb.resultCallback = resultCallback;
            Long txnId = getNextTransactionId();
            abortSendingSatelliteDatagramsCbMap.put(txnId, cb);
            jniHelper.abortSendingSatelliteDatagrams(txnId);
        }

        /**
         * Send the system selection channels to the modem.
         * @param channels system selection specifiers to pass to native.
         * @param resultCallback Callback for return error from caller.
         */
        @Override
        public void updateSystemSelectionChannels(
                @NonNull List<SystemSelectionSpecifier> channels,
                @NonNull IIntegerConsumer resultCallback) {
            // Each specifier is flattened into its own Parcel and the array goes to native in one
            // call; an empty list produces a zero-length array. The reply arrives as message 19.
            NtnLog.d(LOGTAG, "updateSystemSelectionChannels");
            if (!mIsSvcUp) {
                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            UpdateSystemSelectionChannelsCallback cb = new UpdateSystemSelectionChannelsCallback();
            cb.resultCallback = resultCallback;
            Long txnId = getNextTransactionId();

            Parcel[] parcels = new Parcel[channels.size()];
            for (int i = 0; i<channels.size(); i++) {
                // Each channel gets its own Parcel from the pool, so native receives one parcel
                // per specifier in list order.
                Parcel p = Parcel.obtain();
                // mBands and mEarfcs are copied into IntArray objects using their full array
                // lengths; mMccMnc is passed as is.
                SystemSelectionSpecifierInternal specifier = new SystemSelectionSpecifierInternal(
                   channels.get(i).mMccMnc,
                   IntArray.fromArray(channels.get(i).mBands,
                   channels.get(i).mBands.length),
                   IntArray.fromArray(channels.get(i).mEarfcs,
                   channels.get(i).mEarfcs.length));
                specifier.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                parcels[i] = p;
                // Rewinding to position 0 lets the reader start at the first written field;
                // without it, the read position would sit at the end of the data.
                parcels[i].setDataPosition(0);
            }
            // The map entry is added after all parcels are built, and still before the native
            // call, so a fast reply can find it.
            updateSystemSelectionChannelsCbMap.put(txnId, cb);
            jniHelper.updateSystemSelectionChannels(txnId,parcels);
        }

        /**
         * Request the modem to suspend or resume the network while satellite mode is on.
         * @param isSuspended value passed to native
         * @param resultCallback Callback for return error from caller.
         */
        @Override
        public void requestSatelliteSuspended(boolean isSuspended,
             @NonNull IIntegerConsumer resultCallback) {
            // isSuspended goes to suspendNetworkWhileSatelliteModeIsOn. The reply arrives as
            // message 23 and answers resultCallback, which is stored in the holder's errorCallback
            // field.
            NtnLog.d(LOGTAG, "suspendNetworkWhileSatelliteModeIsOn");
            if (!mIsSvcUp) {
                sendCallbackError(resultCallback, SATELLITE_SERVICE_DOWN);
                return;
            }
            SuspendNetworkWhileSatelliteModeIsOnCallback cb =
                new SuspendNetworkWhileSatelliteModeIsOnCallback();
            cb.errorCallback = resultCallback;
            Long txnId = getNextTransactionId();
            suspendNetworkWhileSatelliteModeIsOnCbMap.put(txnId, cb);
            jniHelper.suspendNetworkWhileSatelliteModeIsOn(txnId,isSuspended);
        }

        /**
         * Releases this client in native with a new transaction id. No map entry is created, so no
         * caller waits for the outcome.
         */
        @Override
        public void close() {
            destroySatelliteClient();
        }
    }

    // Registers this client with native
    public void registerSatelliteClient() {
       // The id comes from the same counter as request ids, so it cannot collide with an id still
       // pending in a map. The reply arrives as message 18, which is only logged.
       Long txnId = getNextTransactionId();
       jniHelper.registerSatelliteClient(txnId);
       NtnLog.d(LOGTAG, "registerWithNative: registerSatelliteClient txnId:"
              + txnId);
    }

    // Releases this client in native
    public void destroySatelliteClient() {
      // Called from the provider's close; like registration, it creates no map entry, so any reply
      // is not routed to a caller.
      Long txnId = getNextTransactionId();
      jniHelper.destroySatelliteClient(txnId);
      NtnLog.d(LOGTAG, "destroyWithNative: destroySatelliteClient txnId:"
               + txnId);
    }

    /**
     * Runs on the handler thread for message 11 with status 5. The flag is set first, so requests
     * arriving after this point are sent to native. With no listener yet, registration is left to
     * setSatelliteListener.
     */
    public void handleServiceUp() {
        mIsSvcUp = true;
        NtnLog.d(LOGTAG, " handleServiceUp");
        if (mListener != null) {
           registerSatelliteClient();
        } else {
           NtnLog.d(LOGTAG,"handleServiceUp waiting for f/w to register listener");
        }
    }

    /**
     * Runs for message 11 with status 6. The flags are cleared first, so new requests fail at once
     * with 6, while everything still pending is failed here with 8. Each holder and map is emptied
     * so a late native reply finds nothing to answer. Finally the listener is sent the converted
     * state for native state 1.
     */
    public void handleServiceDown() {
        mIsSvcUp = false;
        mIsEnabled = false;
        mIsSatelliteSupported = false;
        NtnLog.d(LOGTAG, " handleServiceDown");
        try {
            // Only the errorCallback slot is tested. Both slots are nulled, so a late message-0
            // reply finds null in each and calls nothing.
            if (requestIsSatelliteSupportedCb.errorCallback != null) {
                requestIsSatelliteSupportedCb.errorCallback.accept(8);
                requestIsSatelliteSupportedCb.callback = null;
                requestIsSatelliteSupportedCb.errorCallback = null;
            }
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG, "Exception calling requestIsSatelliteSupportedCb callback");
        }
        try {
            if (requestSatelliteCapabilityCb.errorCallback != null) {
                requestSatelliteCapabilityCb.errorCallback.accept(8);
                requestSatelliteCapabilityCb.callback = null;
                requestSatelliteCapabilityCb.errorCallback = null;
            }
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG, "Exception calling requestSatelliteCapabilityCb callback");
        }
        try {
            if (requestSatelliteModemStateCb.errorCallback != null) {
                requestSatelliteModemStateCb.errorCallback.accept(8);
                requestSatelliteModemStateCb.callback = null;
                requestSatelliteModemStateCb.errorCallback = null;
            }
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG, "Exception calling requestSatelliteModemStateCb callback");
        }
        try {
            // This holder's error slot is named resultCallback, but it follows the same
            // fail-and-clear rule as the other three holders.
            if (requestSignalStrengthCb.resultCallback != null) {
                requestSignalStrengthCb.resultCallback.accept(8);
                requestSignalStrengthCb.callback = null;
                requestSignalStrengthCb.resultCallback = null;
            }
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG, "Exception calling requestSignalStrengthCb callback");
        }
        // Same pattern for each map: every non-null callback receives 8, then the map is cleared
        // so a reply with an old id removes null and is ignored.
        if ( requestSatelliteEnabledCbMap.size() > 0) {
        NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
              + requestSatelliteEnabledCbMap.size() + " requestSatelliteEnabled requests");
            for (RequestSatelliteEnabledCallback cb
                    : requestSatelliteEnabledCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling requestSatelliteEnabledCb callback");
                }
            }
            // Clearing after the loop rather than removing during it avoids modifying the
            // map while its values view is being iterated.
            requestSatelliteEnabledCbMap.clear();
        }

        if (startSendingSatellitePointingInfoCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + startSendingSatellitePointingInfoCbMap.size()
                + " startSendingSatellitePointingInfo requests");
            for (StartSendingSatellitePointingInfoCallback cb
                    : startSendingSatellitePointingInfoCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling startSendingSatellitePointingInfoCb callback");
                }
            }
            startSendingSatellitePointingInfoCbMap.clear();
        }

        if (stopSendingSatellitePointingInfoCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + stopSendingSatellitePointingInfoCbMap.size()
                + " stopSendingSatellitePointingInfo requests");
            for (StopSendingSatellitePointingInfoCallback cb
                    : stopSendingSatellitePointingInfoCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling stopSendingSatellitePointingInfoCb callback");
                }
            }
            stopSendingSatellitePointingInfoCbMap.clear();
        }

        // Pending datagram sends are failed like the others; the caller never learns whether
        // native had already transmitted the data.
        if (sendSatelliteDatagramCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + sendSatelliteDatagramCbMap.size()
                + " sendSatelliteDatagram requests");
            for (SendSatelliteDatagramCallback cb
                    : sendSatelliteDatagramCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling sendSatelliteDatagramCb callback");
                }
            }
            sendSatelliteDatagramCbMap.clear();
        }

        if (startSendingNtnSignalStrengthCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + startSendingNtnSignalStrengthCbMap.size()
                + " startSendingNtnSignalStrength requests");
            for (StartSendingNtnSignalStrengthCallback cb
                    : startSendingNtnSignalStrengthCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.resultCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling startSendingNtnSignalStrengthCb callback");
                }
            }
            startSendingNtnSignalStrengthCbMap.clear();
        }

        if (stopSendingNtnSignalStrengthCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + stopSendingNtnSignalStrengthCbMap.size()
                + " stopSendingNtnSignalStrength requests");
            for (StopSendingNtnSignalStrengthCallback cb
                    : stopSendingNtnSignalStrengthCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.resultCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling stopSendingNtnSignalStrengthCb callback");
                }
            }
            stopSendingNtnSignalStrengthCbMap.clear();
        }

        if (enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.size()
                + " enableTerrestrialNetworkScanWhileSatelliteModeIsOn requests");
            for (EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback cb
                    : enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling enableTerrestrialNetworkScanWhileSatelliteModeIsOnCb callback");
                }
            }
            enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.clear();
        }

        if (abortSendingSatelliteDatagramsCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + abortSendingSatelliteDatagramsCbMap.size()
                + " abortSendingSatelliteDatagrams requests");
            for (AbortSendingSatelliteDatagramsCallback cb
                    : abortSendingSatelliteDatagramsCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.resultCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling abortSendingSatelliteDatagramsCb callback");
                }
            }
            abortSendingSatelliteDatagramsCbMap.clear();
        }

        if (updateSystemSelectionChannelsCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + updateSystemSelectionChannelsCbMap.size()
                + " updateSystemSelectionChannels requests");
            for (UpdateSystemSelectionChannelsCallback cb
                    : updateSystemSelectionChannelsCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.resultCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling updateSystemSelectionChannelsCb callback");
                }
            }
            updateSystemSelectionChannelsCbMap.clear();
        }

        // The last map handled: suspend and resume requests store their caller in errorCallback,
        // which receives 8 here.
        if (suspendNetworkWhileSatelliteModeIsOnCbMap.size() > 0) {
            NtnLog.d(LOGTAG, "handleNativeServiceDown: sending failure to "
                + suspendNetworkWhileSatelliteModeIsOnCbMap.size()
                + " suspendNetworkWhileSatelliteModeIsOn requests");
            for (SuspendNetworkWhileSatelliteModeIsOnCallback cb
                    : suspendNetworkWhileSatelliteModeIsOnCbMap.values()) {
                try {
                    if (cb != null) {
                        cb.errorCallback.accept(8);
                    }
                } catch (RemoteException e) {
                    NtnLog.e(LOGTAG, "Exception calling suspendNetworkWhileSatelliteModeIsOnCb callback");
                }
            }
            suspendNetworkWhileSatelliteModeIsOnCbMap.clear();
        }

        try {
            // Native state 1 with reason 0 converts to 5, one of the two converted states that
            // case 14 also treats as no longer enabled.
            if (mListener != null) {
               // native state 1 (off)
               mListener.onSatelliteModemStateChanged(convertToSatelliteModeState(
                   1, NTN_SATELLITE_DISCONNECT_REASON_UNKNOWN));
            }
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG, "Exception calling onSatelliteModemStateChanged callback");
        }
    }

    /**
     * Notifies only on a change. Example: the cache is false and native reports true, so the cache
     * becomes true and the listener is called once; a second true does nothing. If no listener is
     * set, the cache still updates, so that change is not sent again once a listener appears.
     */
    public void sendIsSatelliteSupportedChangeToFw(boolean isSupported) {
        NtnLog.d(LOGTAG, "isSupported:" + isSupported + " lastReportedStatus:"
                + mIsSatelliteSupported);
        if (isSupported != mIsSatelliteSupported) {
            mIsSatelliteSupported = isSupported;
            NtnLog.d(LOGTAG, "updating isSupported status of:" + mIsSatelliteSupported
                + " to f/w listener");
            try {
                if (mListener != null) {
                   mListener.onSatelliteSupportedStateChanged(mIsSatelliteSupported);
                }
            } catch (RemoteException e) {
                NtnLog.e(LOGTAG, "Exception calling onSatelliteSupportedStateChanged callback");
            }
        }
    }

    /**
     * Every value is forwarded, with no caching and no duplicate suppression, and is dropped when
     * no listener is set.
     */
    public void sendIsCellularAvailabilityChangeToFw(boolean isCellularAvailable) {
        NtnLog.d(LOGTAG, "isCellularAvailable: update" + isCellularAvailable
                + " to f/w listener");
            try {
                if (mListener != null) {
                   mListener.onTerrestrialNetworkAvailableChanged(isCellularAvailable);
                }
            } catch (RemoteException e) {
                NtnLog.e(LOGTAG, "Exception calling onTerrestrialNetworkAvailableChanged callback");
            }
    }

    /**
     * Dispatches on msg.what. Each case expects msg.obj to be a Bundle holding the keys it reads.
     * Request replies are matched by transaction id or by the single-slot holders, and unsolicited
     * indications go to mListener. Every RemoteException from a callback is logged and swallowed,
     * so one failed caller never stops message processing.
     */
    Handler.Callback handlerCallback =
            new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Status 0 with a parked callback delivers isSupported and updates the cache.
                    // Any other status goes to errorCallback through satelliteStatus; for example,
                    // status 2 reaches the caller as 1. Both slots are cleared afterwards, even if
                    // nobody was waiting.
                    case NtnDataServiceJniClient.REQUEST_IS_SATELLITE_SUPPORTED_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int status = bundle.getInt("Status");
                        boolean isSupported = bundle.getBoolean("IsSupported");
                        NtnLog.d(LOGTAG, "REQUEST_IS_SATELLITE_SUPPORTED_RESP:"
                                + " received isSupported:" + isSupported + " with status:"
                                + status);
                        try {
                            if (status == 0
                                && requestIsSatelliteSupportedCb.callback != null) {
                                requestIsSatelliteSupportedCb.callback.accept(isSupported);
                                mIsSatelliteSupported = isSupported;
                            } else if (requestIsSatelliteSupportedCb.errorCallback != null) {
                                requestIsSatelliteSupportedCb.errorCallback.accept(
                                    satelliteStatus(status));
                            }
                            requestIsSatelliteSupportedCb.callback = null;
                            requestIsSatelliteSupportedCb.errorCallback = null;
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling requestIsSatelliteSupported callback");
                        }
                    }
                    break;
                    // Bundle.getInt returns 0 for a missing key, so an absent reason converts as
                    // UNKNOWN and an absent state converts to -1.
                    case NtnDataServiceJniClient.REQUEST_SATELLITE_STATE_RESP: {
                        Bundle bundle = (Bundle) msg.obj;
                        int status = bundle.getInt("Status");
                        int state = bundle.getInt("State");
                        int reason = bundle.getInt("DisconnectReason");
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_STATE_RESP: received state:"
                                + state + " with status:" + status);
                        // The state is converted before the status is checked. For example, native
                        // state 5 with reason 1 gives 6.
                        int satelliteModemState = convertToSatelliteModeState(state, reason);
                        try {
                            if (status == 0
                                && requestSatelliteModemStateCb.callback != null) {
                                requestSatelliteModemStateCb.callback.accept(satelliteModemState);

                            } else if (requestSatelliteModemStateCb.errorCallback != null) {
                                requestSatelliteModemStateCb.errorCallback.accept(
                                    satelliteStatus(status));
                            }
                            requestSatelliteModemStateCb.callback = null;
                            requestSatelliteModemStateCb.errorCallback = null;
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling requestSatelliteModemState callback");
                        }
                    }
                    break;
                    // Only one radio technology is reported, converted by convertToSatelliteRat.
                    // Antenna data is copied into two parallel arrays: index i of
                    // antennaPositionKeys holds the display mode, and index i of
                    // antennaPositionValues holds that same antenna's X/Y/Z direction and hold
                    // position. The whole conversion runs before the status is checked.
                    case NtnDataServiceJniClient.REQUEST_SATELLITE_CAPABILITY_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int status = bundle.getInt("Status");
                        SatelliteCapability satCap = bundle.getParcelable("SatelliteCapability");
                        com.google.android.satellite.aidl.SatelliteCapabilities capabilities =
                        new com.google.android.satellite.aidl.SatelliteCapabilities();
                        capabilities.supportedRadioTechnologies = new int[1];
                        capabilities.supportedRadioTechnologies[0] =
                           convertToSatelliteRat(satCap.getRadioTechnology());
                        capabilities.isPointingRequired = satCap.isPointingRequired();
                        capabilities.maxBytesPerOutgoingDatagram = (int)satCap.getMaxBytesPerOutgoingDatagram();
                        List<AntennaPosition> antList = satCap.getAntennaPositionList();
                        capabilities.antennaPositionKeys = new int[antList.size()];
                        capabilities.antennaPositionValues = new com.google.android.satellite.aidl.AntennaPosition[antList.size()];
                        // An empty antenna list leaves both arrays at length zero, and the loop
                        // does not run.
                        for(int count=0;count<antList.size();count++) {
                            capabilities.antennaPositionKeys[count] =
                               antList.get(count).getDisplayMode();
                            capabilities.antennaPositionValues[count] = new com.google.android.satellite.aidl.AntennaPosition(
                               new com.google.android.satellite.aidl.AntennaDirection(
                               antList.get(count).getX(),
                               antList.get(count).getY(),
                               antList.get(count).getZ()),
                               antList.get(count).getHoldPosition());
                            NtnLog.d(LOGTAG, "REQUEST_SATELLITE_CAPABILITY_RESP X:"
                              + antList.get(count).getX() +
                              " Y: " + antList.get(count).getY() +
                              " Y: " + antList.get(count).getZ() +
                              " pos:" + antList.get(count).getHoldPosition());
                        }
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_CAPABILITY_RESP"
                               + " rat:" + capabilities.supportedRadioTechnologies[0] + " isPointingRequired: "
                               + capabilities.isPointingRequired + " mtu:" +
                               capabilities.maxBytesPerOutgoingDatagram);
                        try {
                            // The converted capabilities are delivered only for status 0;
                            // otherwise the parked errorCallback gets satelliteStatus(status).
                            // Both slots are cleared afterwards.
                            if (status == 0
                                && requestSatelliteCapabilityCb.callback != null) {
                                requestSatelliteCapabilityCb.callback.accept(capabilities);
                            } else if (requestSatelliteCapabilityCb.errorCallback != null) {
                                requestSatelliteCapabilityCb.errorCallback.accept(
                                    satelliteStatus(status));
                            }
                            requestSatelliteCapabilityCb.callback = null;
                            requestSatelliteCapabilityCb.errorCallback = null;
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling requestSatelliteCapability callback");
                        }
                    }
                    break;
                    // Native level 3 becomes SATELLITE_NTN_SIGNAL_STRENGTH_GOOD (3); a level
                    // outside 1 to 4 becomes 0. The level is delivered only on status 0; otherwise
                    // the converted status goes to resultCallback.
                    case NtnDataServiceJniClient.REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int status = bundle.getInt("Status");
                        int sigStrength = bundle.getInt("SignalStrength");
                        com.google.android.satellite.aidl.NtnSignalStrength ntnSignalStrength =
                        new com.google.android.satellite.aidl.NtnSignalStrength();
                        ntnSignalStrength.signalStrengthLevel =
                                convertToSatelliteSignalStrength(sigStrength);
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_SIGNAL_STRENGTH_RESP: received signalStrength:"
                                + ntnSignalStrength.signalStrengthLevel + " with status:"
                                + status);
                        try {
                            if (status == 0
                               && requestSignalStrengthCb.callback != null) {
                                requestSignalStrengthCb.callback.accept(ntnSignalStrength);
                            } else {
                                if (requestSignalStrengthCb.resultCallback != null) {
                                    requestSignalStrengthCb.resultCallback.accept(
                                        satelliteStatus(status));
                                }
                            }
                            requestSignalStrengthCb.callback = null;
                            requestSignalStrengthCb.resultCallback = null;
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling requestSignalStrength callback");
                        }
                    }
                    break;
                    // Map.remove both finds and drops the entry, so a repeated reply for the same
                    // id finds null and is ignored. getLong returns a boxed Long, and lookup uses
                    // Long.equals, so box identity does not matter. On success mIsEnabled takes the
                    // requested value before the caller is answered.
                    case NtnDataServiceJniClient.SETUP_SATELLITE_MESSAGING_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "SETUP_SATELLITE_MESSAGING_RESP: received for tid:"
                                + txnId + " with status:" + status);
                        RequestSatelliteEnabledCallback cb =
                                requestSatelliteEnabledCbMap.remove(txnId);
                        if (cb != null) {
                            try {
                                if (status == 0) {
                                    mIsEnabled = cb.enableSatellite;
                                }
                                cb.errorCallback.accept(satelliteStatus(status));
                            } catch (RemoteException e) {
                                NtnLog.e(LOGTAG, "Exception calling requestSatelliteEnabled callback");
                            }
                        }
                    }
                    break;
                    // Answers no callback and changes no state.
                    case NtnDataServiceJniClient.SET_SATELLITE_RECEIVER_POSITION_FIX_RESP:
                    break;
                    // The start map is checked first. Example: with start id 5 and stop id 6
                    // pending, a reply for 6 is not in the start map, so it is removed from the
                    // stop map and answers the stop caller.
                    case NtnDataServiceJniClient.NOTIFY_SATELLITE_POINTING_INFO_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "NOTIFY_SATELLITE_POINTING_INFO_RESP received for tid:"
                                + txnId + " with status: " + status);
                        try {
                            // check for start sending status
                            if (startSendingSatellitePointingInfoCbMap.containsKey(txnId)) {
                                StartSendingSatellitePointingInfoCallback cb =
                                        startSendingSatellitePointingInfoCbMap.remove(txnId);
                                if (cb != null) {
                                    cb.errorCallback.accept(satelliteStatus(status));
                                }
                            } else {
                                StopSendingSatellitePointingInfoCallback cb =
                                        stopSendingSatellitePointingInfoCbMap.remove(txnId);
                                if (cb != null) {
                                    cb.errorCallback.accept(satelliteStatus(status));
                                }
                            }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling sendingSatellitePointingInfo callback");
                        }
                    }
                    break;
                    // Same routing as message 7, applied to the signal-strength start and stop
                    // maps.
                    case NtnDataServiceJniClient.NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "NOTIFY_SATELLITE_SIGNAL_STRENGTH_RESP received for tid:"
                                + txnId + " with status: " + status);
                        try {
                            // check for start sending status
                            if (startSendingNtnSignalStrengthCbMap.containsKey(txnId)) {
                                StartSendingNtnSignalStrengthCallback cb =
                                        startSendingNtnSignalStrengthCbMap.remove(txnId);
                                if (cb != null) {
                                    cb.resultCallback.accept(satelliteStatus(status));
                                }
                            } else {
                                StopSendingNtnSignalStrengthCallback cb =
                                        stopSendingNtnSignalStrengthCbMap.remove(txnId);
                                if (cb != null) {
                                    cb.resultCallback.accept(satelliteStatus(status));
                                }
                            }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling sendingNtnSignalStrength callback");
                        }
                    }
                    break;
                    // Answers the datagram send with the converted status. An unknown id yields
                    // null and is ignored.
                    case NtnDataServiceJniClient.SEND_SATELLITE_MESSAGE_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "SEND_SATELLITE_MESSAGE_RESP received for tid:"
                                + txnId + " with status: " + status);
                        try {
                            SendSatelliteDatagramCallback cb =
                                   sendSatelliteDatagramCbMap.remove(txnId);
                            if (cb != null) {
                                cb.errorCallback.accept(satelliteStatus(status));
                            }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling sendSatelliteDatagram callback");
                        }
                    }
                    break;
                    // Registration replies are only logged; no callback waits for them and no flag
                    // changes.
                    case NtnDataServiceJniClient.REGISTER_SATELLITE_CLIENT_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "REGISTER_SATELLITE_CLIENT_RESP" +
                                "  received for tid:"
                                + txnId + " with status: " + status);
                    }
                    break;
                    // Matched through enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap by
                    // id; the caller receives satelliteStatus(status).
                    case NtnDataServiceJniClient.ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE_MODE_IS_ON_MESSAGE_RESP: {
                        Bundle bundle = (Bundle) msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "ENABLE_TERRESTRIALNETWORK_SCAN_WHILE_SATELLITE" +
                          "_MODE_IS_ON_MESSAGE_RESP received for tid:"
                          + txnId + " with status: " + status);
                        try {
                          EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback cb =
                            enableTerrestrialNetworkScanWhileSatelliteModeIsOnCbMap.remove(txnId);
                          if (cb != null) {
                            cb.errorCallback.accept(satelliteStatus(status));
                          }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG,
                            "Exception calling enableTerrestrialNetworkScanWhileSatelliteModeIsOn" +
                            " callback");
                        }
                    }
                    break;
                    // Replies to updateSystemSelectionChannels, matched by id and answered with
                    // the converted status.
                    case NtnDataServiceJniClient.REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "REQUEST_SATELLITE_SYSTEM_SELECTION_UPDATE_RESP" +
                          "  received for tid:"
                          + txnId + " with status: " + status);
                        try {
                          UpdateSystemSelectionChannelsCallback cb =
                                updateSystemSelectionChannelsCbMap.remove(txnId);
                          if (cb != null) {
                            cb.resultCallback.accept(satelliteStatus(status));
                          }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG,
                            "Exception calling enableCellularModemWhileSatelliteModeIsOn" +
                            " callback");
                        }
                    }
                    break;
                    // Replies to abortSendingSatelliteDatagrams; the converted status goes to that
                    // request's resultCallback.
                    case NtnDataServiceJniClient.ABORT_SENDING_SATELLITE_MESSAGE_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "ABORT_SENDING_SATELLITE_MESSAGE_RESP " +
                               " received for tid:"
                          + txnId + " with status: " + status);
                        try {
                          AbortSendingSatelliteDatagramsCallback cb =
                                  abortSendingSatelliteDatagramsCbMap.remove(txnId);
                          if (cb != null) {
                            cb.resultCallback.accept(satelliteStatus(status));
                          }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG,
                            "Exception calling enableCellularModemWhileSatelliteModeIsOn" +
                            " callback");
                        }
                    }
                    break;

                    // Replies to requestSatelliteSuspended, answered through the holder's
                    // errorCallback field with the converted status.
                    case NtnDataServiceJniClient.SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP: {
                        Bundle bundle =  (Bundle)msg.obj;
                        Long txnId = bundle.getLong("TransactionId");
                        int status = bundle.getInt("Status");
                        NtnLog.d(LOGTAG, "SUSPEND_NETWORK_WHILE_SATELLITE_MODE_IS_ON_RESP " +
                               " received for tid:"
                          + txnId + " with status: " + status);
                        try {
                          SuspendNetworkWhileSatelliteModeIsOnCallback cb =
                                suspendNetworkWhileSatelliteModeIsOnCbMap.remove(txnId);
                          if (cb != null) {
                            cb.errorCallback.accept(satelliteStatus(status));
                          }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG,
                            "Exception calling suspendNetworkWhileSatelliteModeIsOnCb callback");
                        }
                    }
                    break;
                    // Because service changes are handled on this same thread, handleServiceDown
                    // cannot run in the middle of another reply's handling.
                    case NtnDataServiceJniClient.ON_SERVICE_STATUS_CHANGE: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int status = bundle.getInt("ServiceStatus");
                        NtnLog.i(LOGTAG,"ON_SERVICE_STATUS_CHANGE serviceStatus:" + status);
                        if (status == SATELLITE_SERVICE_UP) {
                            handleServiceUp();
                        } else if (status == SATELLITE_SERVICE_DOWN) {
                            handleServiceDown();
                        } else {
                            NtnLog.i(LOGTAG,"ON_SERVICE_STATUS_CHANGE invalid service status:"
                                   + status);
                        }
                    }
                    break;
                    // Azimuth and elevation are copied as floats straight from the Bundle, with no
                    // conversion; getFloat gives 0.0 for a missing key.
                    case NtnDataServiceJniClient.ON_SATELLITE_POSITION_UPDATED: {
                        Bundle bundle =  (Bundle)msg.obj;
                        PointingInfo pointingInfo = new PointingInfo();
                        pointingInfo.satelliteAzimuth = bundle.getFloat("SatelliteAzimuthDegrees");
                        pointingInfo.satelliteElevation = bundle.getFloat("SatelliteElevationDegrees");
                        NtnLog.d(LOGTAG,"ON_SATELLITE_POSITION_UPDATED received with satelliteAzimuth:"
                              + pointingInfo.satelliteAzimuth +" satelliteElevation"
                              + pointingInfo.satelliteElevation);
                        try {
                            if (mListener != null) {
                                mListener.onSatellitePositionChanged(pointingInfo);
                            }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG, "Exception calling onSatellitePositionChanged callback");
                        }
                     }
                     break;
                     // Delegates to sendIsCellularAvailabilityChangeToFw, which forwards every
                     // value unchanged.
                     case NtnDataServiceJniClient.ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE: {
                        Bundle bundle =  (Bundle)msg.obj;
                        boolean isCellularAvailable = bundle.getBoolean("isCellularAvailable");
                        NtnLog.d(LOGTAG,"ON_CELLULAR_COVERAGE_AVAILABILITY_UPDATE received with isCellularAvailable:"
                              + isCellularAvailable);
                        sendIsCellularAvailabilityChangeToFw(isCellularAvailable);
                     }
                     break;
                     // errorCode is forwarded to the listener as is; unlike request statuses, it
                     // does not go through satelliteStatus.
                     case NtnDataServiceJniClient.ON_SATELLITE_REGISTRATION_FAILURE: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int errorCode = bundle.getInt("errorCode");
                        NtnLog.d(LOGTAG,"ON_SATELLITE_REGISTRATION_FAILURE received with errorCode:"
                              + errorCode);
                        try {
                            if (mListener != null) {
                                mListener.onRegistrationFailure(errorCode);
                            }
                        } catch (RemoteException e) {
                     NtnLog.e(LOGTAG, "Exception calling onSatellitePositionChanged callback");
                        }
                     }
                     break;
                    // sendIsSatelliteSupportedChangeToFw updates the cache and notifies only when
                    // the value differs from the cached one.
                    case NtnDataServiceJniClient.IS_SATELLITE_SUPPORTED_UPDATE: {
                        Bundle bundle =  (Bundle)msg.obj;
                        boolean isSatSupported = bundle.getBoolean("IsSupported");
                        NtnLog.d(LOGTAG,"IS_SATELLITE_SUPPORTED_UPDATE received with isSupported:"
                              + isSatSupported);
                        sendIsSatelliteSupportedChangeToFw(isSatSupported);
                     }
                     break;
                    // Each byte is logged as two hex digits, so bytes {1, -1} log as "[ 0x01 0xFF
                    // ]". The datagram is forwarded with 0 as the second argument.
                    case NtnDataServiceJniClient.ON_SATELLITE_MESSAGE_RECEIVED: {
                        Bundle bundle =  (Bundle)msg.obj;
                        SatelliteDatagram datagram = new SatelliteDatagram();
                        datagram.data = bundle.getByteArray("SatelliteMessage");
                        NtnLog.d(LOGTAG,"ON_SATELLITE_MESSAGE_RECEIVED received:" + datagram.data);
                        StringBuilder receivedMsg = new StringBuilder();
                        receivedMsg.append("[ ");
                        for (byte b : datagram.data) {
                            receivedMsg.append(String.format("0x%02X ", b));
                        }
                        receivedMsg.append("]");
                        NtnLog.d(LOGTAG,"receivedMsg" + receivedMsg);
                        try {
                           if (mListener != null) {
                               mListener.onSatelliteDatagramReceived(datagram, 0);
                           }
                        } catch (RemoteException e) {
                          NtnLog.e(LOGTAG, "Exception calling onSatelliteDatagramReceived callback");
                        }
                     }
                     break;
                    // Converted exactly like message 3, but pushed to the listener instead of
                    // answering a pending request.
                    case NtnDataServiceJniClient.ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED: {
                        Bundle bundle =  (Bundle)msg.obj;
                        com.google.android.satellite.aidl.NtnSignalStrength ntnSignalStrength =
                       new com.google.android.satellite.aidl.NtnSignalStrength();
                        int sigStrength = bundle.getInt("SignalStrength");
                        ntnSignalStrength.signalStrengthLevel =
                                       convertToSatelliteSignalStrength(sigStrength);
                        NtnLog.d(LOGTAG,"ON_SATELLITE_SIGNAL_STRENGTH_RECEIVED with signalStrength:"
                                     + ntnSignalStrength.signalStrengthLevel);
                        try {
                           if (mListener != null) {
                               mListener.onNtnSignalStrengthChanged(ntnSignalStrength);
                           }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling onNtnSignalStrengthChanged callback");
                        }
                     }
                     break;
                     // Same conversion as message 2, but sent to the listener as an unsolicited
                     // capability change rather than to a parked caller.
                     case NtnDataServiceJniClient.ON_SATELLITE_CAPABILITY_UPDATED: {
                        Bundle bundle =  (Bundle)msg.obj;
                        SatelliteCapability satCap = bundle.getParcelable("SatelliteCapability");
                        com.google.android.satellite.aidl.SatelliteCapabilities capabilities =
                        new com.google.android.satellite.aidl.SatelliteCapabilities();
                        capabilities.supportedRadioTechnologies = new int[1];
                        capabilities.supportedRadioTechnologies[0] =
                           convertToSatelliteRat(satCap.getRadioTechnology());
                        capabilities.isPointingRequired = satCap.isPointingRequired();
                        capabilities.maxBytesPerOutgoingDatagram = (int)satCap.getMaxBytesPerOutgoingDatagram();
                        List<AntennaPosition> antList = satCap.getAntennaPositionList();
                        capabilities.antennaPositionKeys = new int[antList.size()];
                        capabilities.antennaPositionValues = new com.google.android.satellite.aidl.AntennaPosition[antList.size()];
                        for(int count=0;count<antList.size();count++) {
                            capabilities.antennaPositionKeys[count] =
                               antList.get(count).getDisplayMode();
                            capabilities.antennaPositionValues[count] = new com.google.android.satellite.aidl.AntennaPosition(
                               new com.google.android.satellite.aidl.AntennaDirection(
                               antList.get(count).getX(),
                               antList.get(count).getY(),
                               antList.get(count).getZ()),
                               antList.get(count).getHoldPosition());
                            NtnLog.d(LOGTAG, "ON_SATELLITE_CAPABILITY_UPDATED X:"
                              + antList.get(count).getX() +
                              " Y: " + antList.get(count).getY() +
                              " Y: " + antList.get(count).getZ() +
                              " pos:" + antList.get(count).getHoldPosition());
                        }
                        NtnLog.d(LOGTAG, "ON_SATELLITE_CAPABILITY_UPDATED"
                               + " rat:" + capabilities.supportedRadioTechnologies[0] + " isPointingRequired: "
                               + capabilities.isPointingRequired + " mtu:" +
                               capabilities.maxBytesPerOutgoingDatagram);
                        try {
                           if (mListener != null) {
                               mListener.onSatelliteCapabilitiesChanged(capabilities);
                           }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling onSatelliteCapabilitiesChanged callback");
                        }
                     }
                     break;
                    // Example: native state 2 converts to 4, so mIsEnabled is cleared before the
                    // listener hears 4. Native state 1 converts to 5 and clears it as well.
                    case NtnDataServiceJniClient.ON_SATELLITE_STATE_UPDATED: {
                        Bundle bundle =  (Bundle)msg.obj;
                        int state = bundle.getInt("State");
                        int reason = bundle.getInt("DisconnectReason");
                        NtnLog.d(LOGTAG,"ON_SATELLITE_STATE_UPDATED received with state:" + state +
                                "IsSatelliteSupported:" + mIsSatelliteSupported);
                        int satelliteModemState = convertToSatelliteModeState(state, reason);
                        // Satellite is no longer enabled for modem states 4 and 5
                        if (satelliteModemState == 4 || satelliteModemState == 5) {
                            mIsEnabled = false;
                        }
                        try {
                            if (mListener != null) {
                                mListener.onSatelliteModemStateChanged(satelliteModemState);
                            }
                        } catch (RemoteException e) {
                            NtnLog.e(LOGTAG, "Exception calling onSatelliteModemStateChanged callback");
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Returning true marks every message, unknown ones included, as handled, so the
                // Handler's own handleMessage is never called.
                return true;
            }
    };

    /**
     * A Method used to send error to a callback depending on the given error.
     * @param callback callback the callback that must be used to send the error.
     * @param errorCode error code passed to the callback
     */
    public void sendCallbackError(IIntegerConsumer callback, int errorCode) {
        // Used for the fast failure when mIsSvcUp is false; a RemoteException from the caller's
        // binder is logged and dropped.
        NtnLog.d(LOGTAG,"Satellite svc down sending failure");
        try {
            callback.accept(errorCode);
        } catch (RemoteException e) {
            NtnLog.e(LOGTAG,"Exception calling error callback");
        }
    }

    /**
     * Maps a native result to the integer sent to framework callbacks. 0 maps to 0, the value the
     * handler's success checks compare against. For example, -1 maps to 8, the same value
     * handleServiceDown sends, and 4 maps to 6. Any unlisted result is logged and also returns 0.
     */
    public static int satelliteStatus(int result) {

     int status = 0;
      switch(result)
      {
          case -1:
            status = 8;
            break;
          case 0:
            status = 0;
            break;
          case 1:
            status = 7;
            break;
          case 2:
            status = 1;
            break;
          case 3:
            status = 10;
            break;
          case 4:
            status = 6;
            break;
          case 5:
            status = 11;
            break;
          case 6:
            status = 9;
            break;
          case 7:
            status = 15;
            break;
          case 8:
            status = 14;
            break;
          case 9:
            status = 17;
            break;
          case 10:
            status = 16;
            break;
          case 11:
            status = 5;
            break;
          case 12:
            status = 18;
            break;
          default:
            NtnLog.e(LOGTAG,"Unknown Status:" + result);
            status = 0;
            break;
      }
      return status;
    }

    /**
     * Native states 1 to 6 convert to 5, 4, 0, 2, a reason-dependent value, and 7. State 0 and any
     * unlisted state give -1.
     */
    public static int convertToSatelliteModeState (int state, int reason) {

         int convertedState = -1;

         switch(state)
         {
            case 1:
              convertedState = 5;
              break;
            case 2:
              convertedState = 4;
              break;
            case 3:
              convertedState = 0;
              break;
            case 4:
              convertedState = 2;
              break;
            case 5:
              // The disconnect reason matters only for native state 5. Suspended gives 8, and
              // not-in-service, unknown or any unlisted reason gives 6.
              switch (reason) {
                case NTN_SATELLITE_DISCONNECT_REASON_NOT_IN_SERVICE:
                  convertedState = 6;
                  break;
                case NTN_SATELLITE_DISCONNECT_REASON_SUSPENDED:
                  convertedState = 8;
                  break;
                case NTN_SATELLITE_DISCONNECT_REASON_UNKNOWN:
                default:
                  convertedState = 6;
                }
              break;
            case 6:
              convertedState = 7;
              break;
            case 0:
            default:
              convertedState = -1;
              break;
         }

         return convertedState;
    }

    /**
     * Maps native levels 1 to 4 onto the class's POOR through GREAT constants. Any other value,
     * such as 0 or 5, returns 0.
     */
    public static int convertToSatelliteSignalStrength(int signal) {
         int signalStrength = 0;

         switch(signal) {
               case 1:
                 signalStrength = SATELLITE_NTN_SIGNAL_STRENGTH_POOR;
                 break;
               case 2:
                 signalStrength = SATELLITE_NTN_SIGNAL_STRENGTH_MODERATE;
                 break;
               case 3:
                 signalStrength = SATELLITE_NTN_SIGNAL_STRENGTH_GOOD;
                 break;
               case 4:
                 signalStrength = SATELLITE_NTN_SIGNAL_STRENGTH_GREAT;
                 break;
               default:
                 signalStrength = 0;
                 break;
         }
         return signalStrength;
    }

    /**
     * Native 2, 3 and 4 map to SATELLITE_NR_NTN, SATELLITE_EMTC_NTN and SATELLITE_PROPRIETARY.
     * Every other value, including 1, maps to SATELLITE_NB_IOT_NTN (0), so SATELLITE_UNKNOWN is
     * never returned.
     */
    public static int convertToSatelliteRat(int rat) {
          int satelliteRat = SATELLITE_NB_IOT_NTN;
          switch(rat) {
            case 2:
              satelliteRat = SATELLITE_NR_NTN;
              break;
            case 3:
              satelliteRat = SATELLITE_EMTC_NTN;
              break;
            case 4:
              satelliteRat = SATELLITE_PROPRIETARY;
              break;
            default:
              satelliteRat = SATELLITE_NB_IOT_NTN;
            break;
          }
           return satelliteRat;
    }

    /** private class RequestIsSatelliteSupportedCallback
    */
    private class RequestIsSatelliteSupportedCallback {
     /**
      * Both fields are null when no query is waiting. Handler case 0 and handleServiceDown reset
      * them after answering.
      */
     public IBooleanConsumer callback = null;
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class RequestSatelliteCapabilitiesCallback
    */
    private class RequestSatelliteCapabilitiesCallback {
     /**
      * Filled by requestSatelliteCapabilities and cleared by case 2 or by handleServiceDown.
      */
     public ISatelliteCapabilitiesConsumer callback = null;
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class RequestSatellite Enabled Callback
    */
    private class RequestSatelliteEnabledCallback {
     /**
      * The requested enable value; case 4 copies it into mIsEnabled when the reply for this
      * transaction reports success.
      */
     public boolean enableSatellite;
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class RequestSatellite Modem State Callback
    */
    private class RequestSatelliteModemStateCallback {
     /**
      * Both receive ints: callback gets the converted modem state and errorCallback gets the
      * converted status.
      */
     public IIntegerConsumer callback = null;
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class RequestSignalStrengthCallback
    */
    private class RequestSignalStrengthCallback {
     /**
      * resultCallback receives the converted status on failure; callback receives the
      * NtnSignalStrength on status 0.
      */
     public INtnSignalStrengthConsumer callback = null;
     public IIntegerConsumer resultCallback = null;
    }

    /**
    * private class StartSendingSatellitePointingInfoCallback
    */
    private class StartSendingSatellitePointingInfoCallback {
     /**
      * Answered by message 7 when the transaction id is found in the start map.
      */
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class StopSendingSatellitePointingInfoCallback
    */
    private class StopSendingSatellitePointingInfoCallback {
     /**
      * Answered by message 7 when the transaction id is absent from the start map.
      */
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class SendSatelliteDatagramCallback
    */
    private class SendSatelliteDatagramCallback {
     /**
      * Receives the converted status from message 6, or 8 on service down.
      */
     public IIntegerConsumer errorCallback = null;
    }

    /**
    * private class StartSendingNtnSignalStrengthCallback
    */
    private class StartSendingNtnSignalStrengthCallback {
     /**
      * Answered by message 8 when the id is in the start map.
      */
     public IIntegerConsumer resultCallback = null;
    }

    /**
    * private class StopSendingNtnSignalStrengthCallback
    */
    private class StopSendingNtnSignalStrengthCallback {
     /**
      * Answered by message 8 when the id is not in the start map.
      */
     public IIntegerConsumer resultCallback = null;
    }

    /**
    * private class EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback
    */
    private class EnableTerrestrialNetworkScanWhileSatelliteModeIsOnCallback {
     /**
      * Receives the converted message-10 status, or 8 on service down.
      */
     public IIntegerConsumer errorCallback = null;
    }

   /**
    * private class AbortSendingSatelliteDatagramsCallback
    */
   private class AbortSendingSatelliteDatagramsCallback {
     /**
      * Receives the converted message-17 status, or 8 on service down.
      */
     public IIntegerConsumer resultCallback = null;
   }

   /**
    * private class UpdateSystemSelectionChannelsCallback
    */
   private class UpdateSystemSelectionChannelsCallback {
     /**
      * Receives the converted message-19 status, or 8 on service down.
      */
     public IIntegerConsumer resultCallback = null;
   }

    /**
     * Method to get the next value of monotonically increasing transaction Id
     */
    public  long getNextTransactionId() {
        // Atomic, so concurrent callers never receive the same id. The counter starts at 0, so the
        // first id is 1. At Long.MAX_VALUE it wraps back to 1, so an id is never 0 or negative.
        return transactionId.updateAndGet(x-> (x != Long.MAX_VALUE)? x + 1 : 1);
    }

   /**
    * private class SuspendNetworkWhileSatelliteModeIsOnCallback
    */
   private class SuspendNetworkWhileSatelliteModeIsOnCallback {
     /**
      * Holds the requestSatelliteSuspended caller; message 23 or handleServiceDown answers it.
      */
     public IIntegerConsumer errorCallback = null;
   }
}
