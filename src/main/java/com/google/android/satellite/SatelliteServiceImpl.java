/*
 * Hosts a bound Android service that exposes the ISatellite binder interface and hands every
 * incoming call to a pluggable SatelliteServiceProvider on one background thread. Each binder
 * method first checks the caller's UID. It then wraps its arguments in a SatelliteUtils holder, or
 * passes a single callback directly, and posts a Message tagged with a request code to
 * SatelliteServiceHandler. The handler runs on mHandlerThread, unpacks the message and calls the
 * matching provider method, so all provider work happens one call at a time on that thread. The
 * provider is created and dropped only through messages: createSatelliteServiceProvider must be
 * called before any other request has an effect, and unbinding, removeSatelliteServiceProvider or
 * a later create closes it.
 */
package com.google.android.satellite;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.satellite.aidl.IBooleanConsumer;
import com.google.android.satellite.aidl.IIntegerConsumer;
import com.google.android.satellite.aidl.INtnSignalStrengthConsumer;
import com.google.android.satellite.aidl.ISatellite;
import com.google.android.satellite.aidl.ISatelliteCapabilitiesConsumer;
import com.google.android.satellite.aidl.ISatelliteListener;
import com.google.android.satellite.aidl.SatelliteDatagram;
import com.google.android.satellite.aidl.SatelliteModemEnableRequestAttributes;
import com.google.android.satellite.aidl.SystemSelectionSpecifier;

import java.util.List;

/**
 * Subclasses supply the provider through onCreateSatelliteServiceProvider, while this class owns
 * the worker thread, the binder and the message dispatch. The worker thread is started in the
 * constructor and stopped in onDestroy, so one instance serves one service lifetime.
 */
public abstract class SatelliteServiceImpl extends Service {
    private static final String TAG = SatelliteServiceImpl.class.getSimpleName();
    /**
     * Intent action a client must bind with; onBind compares the incoming action against it and
     * hands out the binder only on an exact match.
     */
    public static final String SERVICE_INTERFACE =
        "com.google.android.satellite.SatelliteServiceImpl";

    /**
     * Request codes used as Message.what; codes 1 and 2 manage the provider itself and the rest
     * are forwarded to it. Each code links one binder method to one handler case, and the obj
     * attached in the binder method must be of the type that case casts to, otherwise the cast
     * throws ClassCastException on the handler thread. Adding a request means adding a code, a
     * stub method, a handler case and a provider method together.
     */
    private static final int SATELLITE_SERVICE_REMOVE_SATELLITE_SERVICE_PROVIDER = 1;
    private static final int SATELLITE_SERVICE_CREATE_SATELLITE_SERVICE_PROVIDER = 2;
    private static final int SATELLITE_SERVICE_SET_LISTENER = 3;
    private static final int SATELLITE_SERVICE_LISTENING_ENABLED = 4;
    private static final int SATELLITE_SERVICE_ENABLE_CELLULAR_MODEM = 5;
    private static final int SATELLITE_SERVICE_REQUEST_ENABLED = 6;
    private static final int SATELLITE_SERVICE_REQUEST_IS_ENABLED = 7;
    private static final int SATELLITE_SERVICE_REQUEST_IS_SUPPORTED = 8;
    private static final int SATELLITE_SERVICE_REQUEST_SATELLITE_CAPABILITIES = 9;
    private static final int SATELLITE_SERVICE_START_SENDING_POINTING_INFO = 10;
    private static final int SATELLITE_SERVICE_STOP_SENDING_POINTING_INFO = 11;
    private static final int SATELLITE_SERVICE_POLL_PENDING_DATAGRAM = 12;
    private static final int SATELLITE_SERVICE_SEND_DATAGRAM = 13;
    private static final int SATELLITE_SERVICE_REQUEST_MODEM_STATE = 14;
    private static final int SATELLITE_SERVICE_COMMUNICATION_ALLOWED_FOR_CURRENT_LOCATION = 15;
    private static final int SATELLITE_SERVICE_TIME_FOR_NEXT_VISIBILITY = 16;
    private static final int SATELLITE_SERVICE_UPDATE_SATELLITE_CONFIG = 17;
    private static final int SATELLITE_SERVICE_REQUEST_SIGNAL_STRENGTH = 18;
    private static final int SATELLITE_SERVICE_START_SENDING_NTN_SIGNAL_STRENGTH = 19;
    private static final int SATELLITE_SERVICE_STOP_SENDING_NTN_SIGNAL_STRENGTH = 20;
    private static final int SATELLITE_SERVICE_REQUEST_EFS_SYNC = 21;
    private static final int SATELLITE_SERVICE_REQUEST_ONE_SHOT_MODEM_METRIC = 22;
    private static final int SATELLITE_SERVICE_REQUEST_SET_SATELLITE_PLMN = 23;
    private static final int SATELLITE_SERVICE_SET_ENABLED_FOR_CARRIER = 24;
    private static final int SATELLITE_SERVICE_IS_ENABLED_FOR_CARRIER = 25;
    private static final int SATELLITE_SERVICE_ABORT_SENDING_DATAGRAM = 26;
    private static final int SATELLITE_SERVICE_REQUEST_UPDATE_SUBSCRIPTION = 27;
    private static final int SATELLITE_SERVICE_REQUEST_UPDATE_PHONE_ID = 28;
    private static final int SATELLITE_SERVICE_REQUEST_UPDATE_NIDD_APN = 29;
    private static final int SATELLITE_SERVICE_REQUEST_UPDATE_SYSTEM_SELECTION_CHANNELS = 30;
    private static final int SATELLITE_SERVICE_REQUEST_IS_RIL_CONNECTED = 31;
    public static final int SATELLITE_SERVICE_REQUEST_SUSPEND = 32;

    /**
     * Base for the object that does the actual satellite work. Every method is a no-op by default,
     * so a subclass overrides only what it supports. A request whose method is not overridden is
     * accepted and then ignored, and its callbacks are never invoked. All methods run on the
     * handler thread, one at a time, in the order their messages were posted.
     */
    public abstract class SatelliteServiceProvider implements AutoCloseable {

        /**
         * Receives the listener passed to ISatellite.setSatelliteListener; the handler passes it
         * through from msg.obj unchanged.
         */
        public void setSatelliteListener(ISatelliteListener listener) {
        }

        /**
         * Reached through code 4; the timeout is forwarded as an int exactly as the binder caller
         * supplied it.
         */
        public void requestSatelliteListeningEnabled(boolean enable,
                int timeout, IIntegerConsumer errorCallback) {
        }

        public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(
                boolean enable, IIntegerConsumer errorCallback) {
        }

        public void requestSatelliteSuspended(boolean enable, IIntegerConsumer errorCallback) {
        }

        /**
         * Results are reported through the consumer argument rather than a return value, because
         * the binder call has already returned by the time this runs.
         */
        public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attrs,
                IIntegerConsumer convertToStatusCodeCallback) {
        }

        /**
         * Gets two consumers: the integer one for an error or status code and the boolean one for
         * the answer; the handler passes the holder's mResultCallback as the first argument.
         */
        public void requestIsSatelliteEnabled(IIntegerConsumer errorCallback,
                IBooleanConsumer callback) {

        }

        public void requestIsSatelliteSupported(IIntegerConsumer errorCallback,
                IBooleanConsumer callback) {
        }

        public void requestSatelliteCapabilities(IIntegerConsumer errorCallback,
                ISatelliteCapabilitiesConsumer callback) {
        }

        public void startSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
        }

        public void stopSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
        }

        public void pollPendingSatelliteDatagrams(IIntegerConsumer errorCallback) {
        }

        /**
         * The emergency flag arrives in the same holder as the datagram, so both always come from
         * the same binder call.
         */
        public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency,
                IIntegerConsumer errorCallback) {
        }

        public void requestSatelliteModemState(IIntegerConsumer errorCallback,
                IIntegerConsumer callback) {
        }

        public void requestIsSatelliteCommunicationAllowedForCurrentLocation(
                IIntegerConsumer errorCallback, IBooleanConsumer callback) {
        }

        public void requestTimeForNextSatelliteVisibility(IIntegerConsumer errorCallback,
                IIntegerConsumer callback) {
        }

        /**
         * Receives the fields of one SatelliteUtils.SatelliteConfig in the order the binder method
         * packed them; changing the parameter order here must be matched in the handler case and
         * in the holder.
         */
        public void updateCurrentSatelliteConfig(int band, int earfcnScanTimerMillis,
                int[] earfcnList, int[] antennaList, String satelliteId, double latitude,
                double longitude, double altitude, long locTimeMillis, int sarRule,
                IBooleanConsumer callback) {
        }

        public void requestSignalStrength(IIntegerConsumer errorCallback,
                INtnSignalStrengthConsumer callback) {
        }

        public void startSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
        }

        public void stopSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
        }

        public void requestEfsSync(IBooleanConsumer callback) {
        }

        public void requestOneShotModemMetric(boolean success, int errorCode) {
        }

        public void setSatellitePlmn(int slotId, List<String> carrierPlmnList,
                List<String> allSatellitePlmnList, IIntegerConsumer errorCallback) {
        }

        public void setSatelliteEnabledForCarrier(int simSlot, boolean satelliteEnabled,
                IIntegerConsumer errorCallback) {
        }

        public void requestIsSatelliteEnabledForCarrier(int simSlot, IIntegerConsumer errorCallback,
                IBooleanConsumer callback) {
        }

        public void abortSendingSatelliteDatagrams(IIntegerConsumer errorCallback) {
        }

        public void updateSatelliteSubscription(String iccId, IIntegerConsumer errorCallback) {
        }

        public void updateSystemSelectionChannels(List<SystemSelectionSpecifier> systemSelectChan,
                IIntegerConsumer errorCallback) {
        }

        public void updateSatellitePhoneId(String iccId, int phoneId, IBooleanConsumer callback) {
        }

        public void updateSatelliteNiddApn(String niddapn, IBooleanConsumer callback) {
        }

        public void requestIsRilConnected(IBooleanConsumer callback) {
        }

        /**
         * Called by the handler when the provider is removed, either through
         * removeSatelliteServiceProvider, after all clients unbind, or when a new
         * createSatelliteServiceProvider replaces it. After it returns the handler drops its
         * reference, so later requests find no provider until a new one is created.
         */
        public abstract void close();
    }

    /**
     * Single worker thread named after the class; its looper backs mHandler, so every provider
     * call runs here rather than on a binder thread.
     */
    private final HandlerThread mHandlerThread = new HandlerThread(TAG);
    /**
     * Assigned once in the constructor. Binder methods read it only when a call arrives, which is
     * after construction, even though mBinder is built in a field initializer that runs earlier.
     */
    private final SatelliteServiceHandler mHandler;
    /**
     * Current provider, or null when none exists. Only handleMessage reads or writes it, so it is
     * confined to the handler thread and needs no locking.
     */
    private SatelliteServiceProvider mSatelliteServiceProvider = null;

    /**
     * Field initializers, including mBinder, run before this body, so the binder object exists
     * before the thread starts; it only receives calls after onBind has returned it.
     */
    public SatelliteServiceImpl() {
        // The thread must be started before getLooper is called, because getLooper waits until the
        // running thread has prepared its looper.
        mHandlerThread.start();
        mHandler = new SatelliteServiceHandler(mHandlerThread.getLooper());
        Log.d(TAG, "Satellite service created");
    }
    /**
     * SatelliteServiceProvider factory method.
     * @return New SatelliteServiceProvider instance.
     */
    public abstract SatelliteServiceProvider onCreateSatelliteServiceProvider();

    /**
     * Hands every matching client the same binder instance. A null intent or a different action
     * logs and returns null, so that binding receives no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The null check comes first so that a null intent goes straight to the log line instead
        // of throwing.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return mBinder;
        }
        Log.d(TAG, "Unexpected intent " + intent);
        return null;
    }

    /**
     * Runs at the start of every binder method, on the binder thread. It must stay there:
     * getCallingUid reports the remote caller only while an incoming call is being handled, and
     * inside the handler it would report this process. Only this app's own UID and the system UID
     * pass. For example, a call from the system server arrives with SYSTEM_UID (1000) and passes,
     * while a call from an unrelated app fails both tests, throws, and posts nothing.
     */
    private void checkCallerUid() {
        final int uid = Binder.getCallingUid();
        if (uid != Process.myUid() && uid != Process.SYSTEM_UID) {
            throw new SecurityException("Calling UID is not allowed: " + uid);
        }
    }

    /**
     * Called once the last client has unbound. Posting the removal code closes and drops the
     * provider on the handler thread, so a later client must call createSatelliteServiceProvider
     * again. Returning false tells the system not to call onRebind for later bindings.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Message.obtain(mHandler, SATELLITE_SERVICE_REMOVE_SATELLITE_SERVICE_PROVIDER)
                .sendToTarget();
        return false;
    }

    @Override
    public void onDestroy() {
        // quitSafely still handles messages that are already due, so a removal posted by onUnbind
        // just before still closes the provider; messages posted after the quit are not delivered.
        mHandlerThread.getLooper().quitSafely();
        super.onDestroy();
    }

    /**
     * Turns each queued request back into a provider call. A Handler processes its queue one
     * message at a time, so provider methods never run concurrently with each other or with
     * provider creation and removal.
     */
    private class SatelliteServiceHandler extends Handler {
        SatelliteServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Read once so every case sees the same provider for this message. When it is null,
            // every forwarding case below does nothing, so requests sent before
            // createSatelliteServiceProvider or after removal are dropped without invoking their
            // callbacks.
            SatelliteServiceProvider satelliteService = mSatelliteServiceProvider;
            Log.d(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                // Closes the provider and clears the field. When no provider is present it does
                // nothing, so a second removal, such as an explicit remove followed by unbind, has
                // no further effect.
                case SATELLITE_SERVICE_REMOVE_SATELLITE_SERVICE_PROVIDER:
                    if (satelliteService != null) {
                        satelliteService.close();
                        mSatelliteServiceProvider = null;
                    }
                    break;

                // Closes and drops a provider still present, as a removal does, then asks the
                // subclass factory for a new one; a null result leaves no provider.
                case SATELLITE_SERVICE_CREATE_SATELLITE_SERVICE_PROVIDER:
                    if (satelliteService != null) {
                        satelliteService.close();
                        mSatelliteServiceProvider = null;
                    }
                    SatelliteServiceProvider provider = onCreateSatelliteServiceProvider();
                    if (provider != null) {
                        mSatelliteServiceProvider = provider;
                    }
                    break;

                // Cases that carry a single callback or listener cast msg.obj directly; the others
                // unpack a SatelliteUtils holder built by the matching binder method.
                case SATELLITE_SERVICE_SET_LISTENER:
                    if (satelliteService != null) {
                        satelliteService.setSatelliteListener((ISatelliteListener) msg.obj);
                    }
                    break;
                // The holder fields are read back in the order the binder method passed them:
                // enable, timeout, error callback.
                case SATELLITE_SERVICE_LISTENING_ENABLED:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteEnabledListening enabledListening =
                                (SatelliteUtils.SatelliteEnabledListening) msg.obj;
                        satelliteService.requestSatelliteListeningEnabled(enabledListening.mEnable,
                                enabledListening.mTimeout, enabledListening.mErrorCallback);
                    }
                    break;
                case SATELLITE_SERVICE_ENABLE_CELLULAR_MODEM:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteEnableCellularMode cellularMode =
                                (SatelliteUtils.SatelliteEnableCellularMode) msg.obj;
                        satelliteService.enableTerrestrialNetworkScanWhileSatelliteModeIsOn(
                                cellularMode.mEnable, cellularMode.mErrorCallback);
                    }
                    break;
                // The request attributes are forwarded as one object, so the provider reads every
                // enable option from the SatelliteModemEnableRequestAttributes it receives.
                case SATELLITE_SERVICE_REQUEST_ENABLED:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteEnabledRequest enabledRequest =
                                (SatelliteUtils.SatelliteEnabledRequest) msg.obj;
                        satelliteService.requestSatelliteEnabled(
                                enabledRequest.mRequestAttributes, enabledRequest.mErrorCallback);
                    }
                    break;
                case SATELLITE_SERVICE_REQUEST_IS_ENABLED:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIsEnabledRequest isEnabledRequest =
                                (SatelliteUtils.SatelliteIsEnabledRequest) msg.obj;
                        satelliteService.requestIsSatelliteEnabled(
                                isEnabledRequest.mResultCallback, isEnabledRequest.mCallback);
                    }
                    break;
                // Worked path: requestIsSatelliteSupported(err, cb) on the binder posts code 8
                // with a SatelliteIntBoolConsumer(err, cb), and this case casts it back and calls
                // the provider with err and cb. The same holder type also serves code 15 below.
                case SATELLITE_SERVICE_REQUEST_IS_SUPPORTED:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIntBoolConsumer intBoolConsumer =
                                (SatelliteUtils.SatelliteIntBoolConsumer) msg.obj;
                        satelliteService.requestIsSatelliteSupported(intBoolConsumer.mErrorCallback,
                                intBoolConsumer.mCallback);
                    }
                    break;

                case SATELLITE_SERVICE_REQUEST_SATELLITE_CAPABILITIES:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteCapabilities capabilities =
                                (SatelliteUtils.SatelliteCapabilities) msg.obj;
                        satelliteService.requestSatelliteCapabilities(capabilities.mErrorCallback,
                                capabilities.mCallback);
                    }
                    break;

                // Start and stop are separate codes carrying only the error callback. They are
                // applied in posting order, so a start followed by a stop from one caller thread
                // reaches the provider as start, then stop.
                case SATELLITE_SERVICE_START_SENDING_POINTING_INFO:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.startSendingSatellitePointingInfo(errorCallback);
                    }
                    break;

                case SATELLITE_SERVICE_STOP_SENDING_POINTING_INFO:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.stopSendingSatellitePointingInfo(errorCallback);
                    }
                    break;

                case SATELLITE_SERVICE_POLL_PENDING_DATAGRAM:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.pollPendingSatelliteDatagrams(errorCallback);
                    }
                    break;

                // The emergency flag travels with the datagram in one holder, so the provider
                // receives both in a single call.
                case SATELLITE_SERVICE_SEND_DATAGRAM:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteSendDatagram datagram =
                                (SatelliteUtils.SatelliteSendDatagram) msg.obj;
                        satelliteService.sendSatelliteDatagram(datagram.mDatagram,
                                datagram.mIsEmergency, datagram.mErrorCallback);
                    }
                    break;

                // SatelliteIntIntConsumer is shared by the modem-state and next-visibility
                // requests; only the request code tells the two apart.
                case SATELLITE_SERVICE_REQUEST_MODEM_STATE:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIntIntConsumer intIntConsumer =
                                (SatelliteUtils.SatelliteIntIntConsumer) msg.obj;
                        satelliteService.requestSatelliteModemState(intIntConsumer.mErrorCallback,
                                intIntConsumer.mCallback);
                    }
                    break;

                case SATELLITE_SERVICE_COMMUNICATION_ALLOWED_FOR_CURRENT_LOCATION:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIntBoolConsumer intBoolConsumer =
                                (SatelliteUtils.SatelliteIntBoolConsumer) msg.obj;
                        satelliteService.requestIsSatelliteCommunicationAllowedForCurrentLocation(
                                intBoolConsumer.mErrorCallback, intBoolConsumer.mCallback);
                    }
                    break;

                case SATELLITE_SERVICE_TIME_FOR_NEXT_VISIBILITY:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIntIntConsumer intIntConsumer =
                                (SatelliteUtils.SatelliteIntIntConsumer) msg.obj;
                        satelliteService.requestTimeForNextSatelliteVisibility(
                                intIntConsumer.mErrorCallback, intIntConsumer.mCallback);
                    }
                    break;

                // Unpacks ten configuration values and the callback from one holder, passing them
                // in the parameter order of updateCurrentSatelliteConfig.
                case SATELLITE_SERVICE_UPDATE_SATELLITE_CONFIG:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteConfig config =
                                (SatelliteUtils.SatelliteConfig) msg.obj;
                        satelliteService.updateCurrentSatelliteConfig(config.mBand,
                                config.mEarfcnScanTimerMillis, config.mEarfcnList,
                                config.mAntennaList, config.mSatelliteId, config.mLatitude,
                                config.mLongitude, config.mAltitude, config.mLocTimeMillis,
                                config.mSarRule, config.mCallback);
                    }
                    break;

                // The holder's mResultCallback reports errors and mCallback receives the signal
                // strength through INtnSignalStrengthConsumer.
                case SATELLITE_SERVICE_REQUEST_SIGNAL_STRENGTH:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteRequestSignalStrength signalStrength =
                                (SatelliteUtils.SatelliteRequestSignalStrength) msg.obj;
                        satelliteService.requestSignalStrength(signalStrength.mResultCallback,
                                signalStrength.mCallback);
                    }
                    break;

                case SATELLITE_SERVICE_START_SENDING_NTN_SIGNAL_STRENGTH:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.startSendingNtnSignalStrength(errorCallback);
                    }
                    break;

                case SATELLITE_SERVICE_STOP_SENDING_NTN_SIGNAL_STRENGTH:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.stopSendingNtnSignalStrength(errorCallback);
                    }
                    break;

                // A single IBooleanConsumer is posted as obj, so the cast here must match the type
                // requestEfsSync posts on the binder side.
                case SATELLITE_SERVICE_REQUEST_EFS_SYNC:
                    if (satelliteService != null) {
                        IBooleanConsumer callback = (IBooleanConsumer) msg.obj;
                        satelliteService.requestEfsSync(callback);
                    }
                    break;

                case SATELLITE_SERVICE_REQUEST_ONE_SHOT_MODEM_METRIC:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteRequestOneShotModemMetric oneShotModemMetric =
                                (SatelliteUtils.SatelliteRequestOneShotModemMetric) msg.obj;
                        satelliteService.requestOneShotModemMetric(oneShotModemMetric.reset,
                                oneShotModemMetric.transactionId);
                    }
                    break;

                // Both PLMN lists and the slot come from one SatelliteSetSatellitePlmn holder; the
                // holder's result callback is passed as the provider's errorCallback.
                case SATELLITE_SERVICE_REQUEST_SET_SATELLITE_PLMN:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteSetSatellitePlmn satellitePlmn =
                                (SatelliteUtils.SatelliteSetSatellitePlmn) msg.obj;
                        satelliteService.setSatellitePlmn(satellitePlmn.mSlotId,
                                satellitePlmn.mCarrierPlmnList, satellitePlmn.mAllSatellitePlmnList,
                                satellitePlmn.mResultCallback);
                    }
                    break;

                // The binder method names its consumer callback and the holder stores it as
                // mCallback; the provider receives it as errorCallback.
                case SATELLITE_SERVICE_SET_ENABLED_FOR_CARRIER:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteSetSatelliteEnabledForCarrier satelliteEnabled =
                                (SatelliteUtils.SatelliteSetSatelliteEnabledForCarrier) msg.obj;
                        satelliteService.setSatelliteEnabledForCarrier(satelliteEnabled.mSimSlot,
                                satelliteEnabled.mSatelliteEnabled, satelliteEnabled.mCallback);
                    }
                    break;

                // The SIM slot travels with both consumers; the provider answers through the
                // boolean one.
                case SATELLITE_SERVICE_IS_ENABLED_FOR_CARRIER:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteIsSatelliteEnabledForCarrier satelliteEnabled =
                                (SatelliteUtils.SatelliteIsSatelliteEnabledForCarrier) msg.obj;
                        satelliteService.requestIsSatelliteEnabledForCarrier(
                                satelliteEnabled.mSimSlot, satelliteEnabled.mResultCallback,
                                satelliteEnabled.mCallback);
                    }
                    break;

                case SATELLITE_SERVICE_ABORT_SENDING_DATAGRAM:
                    if (satelliteService != null) {
                        IIntegerConsumer errorCallback = (IIntegerConsumer) msg.obj;
                        satelliteService.abortSendingSatelliteDatagrams(errorCallback);
                    }
                    break;

                // The subscription's result callback arrives as the provider's errorCallback
                // parameter.
                case SATELLITE_SERVICE_REQUEST_UPDATE_SUBSCRIPTION:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteUpdateSatelliteSubscription subscription =
                                (SatelliteUtils.SatelliteUpdateSatelliteSubscription) msg.obj;
                        satelliteService.updateSatelliteSubscription(subscription.mIccId,
                                subscription.mResultCallback);
                    }
                    break;

                // The ICCID and phone id are forwarded together, so the provider receives the pair
                // in one call.
                case SATELLITE_SERVICE_REQUEST_UPDATE_PHONE_ID:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteUpdateSatellitePhoneId phoneId =
                                (SatelliteUtils.SatelliteUpdateSatellitePhoneId) msg.obj;
                        satelliteService.updateSatellitePhoneId(
                                phoneId.mIccId, phoneId.mPhoneId, phoneId.mCallback);
                    }
                    break;
                case SATELLITE_SERVICE_REQUEST_UPDATE_NIDD_APN:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteUpdateSatelliteNiddApn niddApn =
                                (SatelliteUtils.SatelliteUpdateSatelliteNiddApn) msg.obj;
                        satelliteService.updateSatelliteNiddApn(niddApn.mNiddApn, niddApn.mCallback);
                    }
                    break;
                case SATELLITE_SERVICE_REQUEST_UPDATE_SYSTEM_SELECTION_CHANNELS:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteUpdateSystemSelectionChannels systemSelectChan =
                                (SatelliteUtils.SatelliteUpdateSystemSelectionChannels) msg.obj;
                        satelliteService.updateSystemSelectionChannels(
                                systemSelectChan.mSystemSelectionSpecifiers,
                                systemSelectChan.mResultCallback);
                    }
                    break;
                // As in the EFS sync case, the bare callback is the whole payload.
                case SATELLITE_SERVICE_REQUEST_IS_RIL_CONNECTED:
                    if (satelliteService != null) {
                        IBooleanConsumer callback = (IBooleanConsumer) msg.obj;
                        satelliteService.requestIsRilConnected(callback);
                    }
                    break;
                // Posted by requestSatelliteSuspended; unlike the other codes its constant is
                // public, but it is dispatched the same way.
                case SATELLITE_SERVICE_REQUEST_SUSPEND:
                    if (satelliteService != null) {
                        SatelliteUtils.SatelliteSuspendRequest suspendRequest =
                                (SatelliteUtils.SatelliteSuspendRequest) msg.obj;
                        satelliteService.requestSatelliteSuspended(
                                suspendRequest.mEnable, suspendRequest.mErrorCallback);
                    }
                    break;
                // Codes without a case are ignored, so a message posted with an unhandled code
                // does nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Binder stub returned by onBind. Every method follows the same two steps: checkCallerUid,
     * then post a Message and return at once. No method waits for the provider, so results and
     * errors reach the caller only through the consumer objects it passed in, and only if a
     * provider exists and implements the call.
     */
    private final IBinder mBinder =
            new ISatellite.Stub() {
                // Must come before other requests take effect, since the handler ignores them
                // while no provider exists. Messages are queued in posting order, so a create
                // followed by setSatelliteListener from the same caller thread reaches the handler
                // in that order.
                @Override
                public void createSatelliteServiceProvider() throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_CREATE_SATELLITE_SERVICE_PROVIDER)
                            .sendToTarget();
                }

                // Posts the same code as onUnbind, so the provider is closed by either path.
                @Override
                public void removeSatelliteServiceProvider() throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REMOVE_SATELLITE_SERVICE_PROVIDER)
                            .sendToTarget();
                }

                // The listener is posted as the bare obj; the handler passes it to the provider's
                // setSatelliteListener.
                @Override
                public void setSatelliteListener(ISatelliteListener listener)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_SET_LISTENER, listener)
                            .sendToTarget();
                }

                // Packs the three arguments into one holder because a Message carries a single
                // obj.
                @Override
                public void requestSatelliteListeningEnabled(boolean enable,
                        int timeout, IIntegerConsumer errorCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_LISTENING_ENABLED,
                            new SatelliteUtils.SatelliteEnabledListening(
                                    enable, timeout, errorCallback))
                            .sendToTarget();
                }

                @Override
                public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable,
                        IIntegerConsumer errorCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_ENABLE_CELLULAR_MODEM,
                            new SatelliteUtils.SatelliteEnableCellularMode(
                                    enable, errorCallback)
                    ).sendToTarget();
                }

                // Uses code 32 and a SatelliteSuspendRequest; the handler forwards enable and the
                // callback to requestSatelliteSuspended.
                @Override
                public void requestSatelliteSuspended(boolean enable,
                        IIntegerConsumer errorCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_SUSPEND,
                            new SatelliteUtils.SatelliteSuspendRequest(
                                    enable, errorCallback)
                    ).sendToTarget();
                }

                // The callback is stored in the holder's mErrorCallback and reaches the provider
                // as its convertToStatusCodeCallback.
                @Override
                public void requestSatelliteEnabled(
                        SatelliteModemEnableRequestAttributes requestAttrs,
                        IIntegerConsumer convertToStatusCodeCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_ENABLED,
                            new SatelliteUtils.SatelliteEnabledRequest(requestAttrs,
                                    convertToStatusCodeCallback))
                            .sendToTarget();
                }

                @Override
                public void requestIsSatelliteEnabled(IIntegerConsumer errorCallback,
                        IBooleanConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_IS_ENABLED,
                                    new SatelliteUtils.SatelliteIsEnabledRequest(errorCallback,
                                            callback))
                            .sendToTarget();
                }

                // The same SatelliteIntBoolConsumer holder is reused by the location query; the
                // request code decides which provider method runs.
                @Override
                public void requestIsSatelliteSupported(IIntegerConsumer errorCallback,
                        IBooleanConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_IS_SUPPORTED,
                            new SatelliteUtils.SatelliteIntBoolConsumer(errorCallback, callback))
                            .sendToTarget();

                }

                @Override
                public void requestSatelliteCapabilities(IIntegerConsumer errorCallback,
                        ISatelliteCapabilitiesConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_SATELLITE_CAPABILITIES,
                            new SatelliteUtils.SatelliteCapabilities(errorCallback, callback))
                            .sendToTarget();
                }

                // Single-callback requests skip the holder and post the consumer itself as obj.
                @Override
                public void startSendingSatellitePointingInfo(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_START_SENDING_POINTING_INFO,
                            errorCallback).sendToTarget();
                }

                @Override
                public void stopSendingSatellitePointingInfo(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_STOP_SENDING_POINTING_INFO,
                            errorCallback).sendToTarget();
                }

                @Override
                public void pollPendingSatelliteDatagrams(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_POLL_PENDING_DATAGRAM,
                            errorCallback).sendToTarget();
                }


                // isEmergency is stored next to the datagram so the provider receives both in one
                // call.
                @Override
                public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency,
                        IIntegerConsumer errorCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_SEND_DATAGRAM,
                            new SatelliteUtils.SatelliteSendDatagram(datagram, isEmergency,
                                    errorCallback))
                            .sendToTarget();

                }

                // All config values go into a single SatelliteConfig holder, which the handler
                // reads back field by field in the same order.
                @Override
                public void updateCurrentSatelliteConfig(int band, int earfcnScanTimerMillis,
                        int[] earfcnList, int[] antennaList, String satelliteId, double latitude,
                        double longitude, double altitude, long locTimeMillis, int sarRule,
                        IBooleanConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_UPDATE_SATELLITE_CONFIG,
                            new SatelliteUtils.SatelliteConfig(band, earfcnScanTimerMillis,
                                    earfcnList, antennaList, satelliteId, latitude, longitude,
                                    altitude, locTimeMillis, sarRule, callback))
                            .sendToTarget();
                }

                @Override
                public void requestSatelliteModemState(IIntegerConsumer errorCallback,
                        IIntegerConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_MODEM_STATE,
                            new SatelliteUtils.SatelliteIntIntConsumer(errorCallback, callback))
                            .sendToTarget();
                }

                @Override
                public void requestIsSatelliteCommunicationAllowedForCurrentLocation(
                        IIntegerConsumer errorCallback, IBooleanConsumer callback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler,
                            SATELLITE_SERVICE_COMMUNICATION_ALLOWED_FOR_CURRENT_LOCATION,
                            new SatelliteUtils.SatelliteIntBoolConsumer(errorCallback, callback))
                            .sendToTarget();
                }

                @Override
                public void requestTimeForNextSatelliteVisibility(IIntegerConsumer errorCallback,
                        IIntegerConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_TIME_FOR_NEXT_VISIBILITY,
                            new SatelliteUtils.SatelliteIntIntConsumer(errorCallback, callback))
                            .sendToTarget();
                }

                // Declares no RemoteException, unlike most stub methods, yet it follows the same
                // check-then-post steps.
                @Override
                public void requestSignalStrength(IIntegerConsumer errorCallback,
                        INtnSignalStrengthConsumer callback) {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_SIGNAL_STRENGTH,
                            new SatelliteUtils.SatelliteRequestSignalStrength(errorCallback,
                                    callback))
                            .sendToTarget();
                }

                @Override
                public void startSendingNtnSignalStrength(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler,
                            SATELLITE_SERVICE_START_SENDING_NTN_SIGNAL_STRENGTH,
                            errorCallback).sendToTarget();
                }

                @Override
                public void stopSendingNtnSignalStrength(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_STOP_SENDING_NTN_SIGNAL_STRENGTH,
                            errorCallback).sendToTarget();
                }

                @Override
                public void requestEfsSync(IBooleanConsumer callback) {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_EFS_SYNC,
                            callback).sendToTarget();
                }

                @Override
                public void requestOneShotModemMetric(boolean success, int errorCode) {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_ONE_SHOT_MODEM_METRIC,
                            new SatelliteUtils.SatelliteRequestOneShotModemMetric(success,
                                    errorCode)).sendToTarget();
                }

                @Override
                public void setSatellitePlmn(int slotId, List<String> carrierPlmnList,
                        List<String> allSatellitePlmnList, IIntegerConsumer errorCallback) {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_SET_SATELLITE_PLMN,
                            new SatelliteUtils.SatelliteSetSatellitePlmn(slotId, carrierPlmnList,
                                    allSatellitePlmnList, errorCallback)).sendToTarget();
                }

                // The result consumer is named callback here but is delivered to the provider's
                // errorCallback parameter.
                @Override
                public void setSatelliteEnabledForCarrier(int simSlot, boolean satelliteEnabled,
                        IIntegerConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_SET_ENABLED_FOR_CARRIER,
                            new SatelliteUtils.SatelliteSetSatelliteEnabledForCarrier(simSlot,
                                    satelliteEnabled, callback)).sendToTarget();
                }

                @Override
                public void requestIsSatelliteEnabledForCarrier(int simSlot,
                        IIntegerConsumer errorCallback, IBooleanConsumer callback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_IS_ENABLED_FOR_CARRIER,
                            new SatelliteUtils.SatelliteIsSatelliteEnabledForCarrier(simSlot,
                                    errorCallback, callback)).sendToTarget();
                }

                @Override
                public void abortSendingSatelliteDatagrams(IIntegerConsumer errorCallback)
                        throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_ABORT_SENDING_DATAGRAM,
                            errorCallback).sendToTarget();
                }

                @Override
                public void updateSatelliteSubscription(String iccId,
                        IIntegerConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_UPDATE_SUBSCRIPTION,
                            new SatelliteUtils.SatelliteUpdateSatelliteSubscription(iccId, callback))
                            .sendToTarget();
                }

                // The list of SystemSelectionSpecifier objects is handed over in one holder
                // together with the result callback.
                @Override
                public void updateSystemSelectionChannels(
                        List<SystemSelectionSpecifier> systemSelectChan,
                            IIntegerConsumer errorCallback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler,
                            SATELLITE_SERVICE_REQUEST_UPDATE_SYSTEM_SELECTION_CHANNELS,
                                new SatelliteUtils.SatelliteUpdateSystemSelectionChannels(
                                        systemSelectChan, errorCallback))
                                .sendToTarget();
                }

                @Override
                public void updateSatellitePhoneId(String iccId, int phoneId,
                        IBooleanConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_UPDATE_PHONE_ID,
                            new SatelliteUtils.SatelliteUpdateSatellitePhoneId(iccId, phoneId,
                                    callback)).sendToTarget();
                }

                @Override
                public void updateSatelliteNiddApn(String niddapn,
                        IBooleanConsumer callback) throws RemoteException {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_UPDATE_NIDD_APN,
                            new SatelliteUtils.SatelliteUpdateSatelliteNiddApn(niddapn,
                                    callback)).sendToTarget();
                }

                // Posts the callback as the payload; a reply arrives only if the provider
                // overrides requestIsRilConnected.
                @Override
                public void requestIsRilConnected(IBooleanConsumer callback) {
                    checkCallerUid();
                    Message.obtain(mHandler, SATELLITE_SERVICE_REQUEST_IS_RIL_CONNECTED,
                            callback).sendToTarget();
                }
            };
}
