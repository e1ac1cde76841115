/*
 * Defines the binder contract between a client and a satellite modem service, with a no-op
 * fallback, a receiving side and a sending side. A caller gets an ISatellite from
 * Stub.asInterface, which returns a same-process Stub directly and otherwise wraps the binder in a
 * Proxy. The Proxy writes the interface token and each argument into a Parcel and sends it one-way
 * under a fixed transaction code. On the service side, Stub.onTransact checks the token, reads the
 * arguments back in the same order, rejects leftover bytes and calls the matching abstract method
 * on the subclass. Every call is one-way with no reply parcel, so outcomes reach the caller only
 * through the consumer callback binders passed as arguments. The Proxy's write order, onTransact's
 * read order and the transaction numbers must all stay in step.
 */
package com.google.android.satellite.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/** Interface for Satellite service. */
public interface ISatellite extends IInterface {
    /**
     * Fallback implementation whose every method returns at once without touching its arguments,
     * so no callback it is handed is ever invoked. It can stand in wherever an ISatellite value is
     * required but no service exists.
     */
    class Default implements ISatellite {
        /**
         * Like every method in this class it returns immediately and never calls a consumer, so a
         * caller waiting on a callback from a Default gets no answer.
         */
        @Override public void createSatelliteServiceProvider() throws RemoteException {}
        @Override public void removeSatelliteServiceProvider() throws RemoteException {}
        @Override public void setSatelliteListener(ISatelliteListener listener) throws RemoteException {}
        @Override public void requestSatelliteListeningEnabled(boolean enable, int timeout, IIntegerConsumer cb) throws RemoteException {}
        @Override public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable, IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attr, IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestIsSatelliteEnabled(IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException {}
        /**
         * Both the error consumer and the result consumer are ignored here, so neither a true nor
         * a false answer is ever delivered.
         */
        @Override public void requestIsSatelliteSupported(IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException {}
        @Override public void requestSatelliteCapabilities(IIntegerConsumer error, ISatelliteCapabilitiesConsumer cb) throws RemoteException {}
        @Override public void startSendingSatellitePointingInfo(IIntegerConsumer cb) throws RemoteException {}
        @Override public void stopSendingSatellitePointingInfo(IIntegerConsumer cb) throws RemoteException {}
        @Override public void pollPendingSatelliteDatagrams(IIntegerConsumer cb) throws RemoteException {}
        @Override public void sendSatelliteDatagram(SatelliteDatagram d, boolean isEmergency, IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestSatelliteModemState(IIntegerConsumer error, IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestIsSatelliteCommunicationAllowedForCurrentLocation(IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException {}
        @Override public void requestTimeForNextSatelliteVisibility(IIntegerConsumer error, IIntegerConsumer cb) throws RemoteException {}
        @Override public void updateCurrentSatelliteConfig(int carrierId, int phoneId, int[] satelliteList, int[] tagIdList, String satInEcf, double latitudeDegree, double longitudeDegree, double altitudeKm, long positionTimeMillis, int positionExpiredDurationSec, IBooleanConsumer cb) throws RemoteException {}
        @Override public void requestSignalStrength(IIntegerConsumer error, INtnSignalStrengthConsumer cb) throws RemoteException {}
        @Override public void startSendingNtnSignalStrength(IIntegerConsumer cb) throws RemoteException {}
        @Override public void stopSendingNtnSignalStrength(IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestEfsSync(IBooleanConsumer cb) throws RemoteException {}
        @Override public void requestOneShotModemMetric(boolean enable, int metric) throws RemoteException {}
        @Override public void setSatellitePlmn(int carrierId, List<String> satellitePlmn, List<String> allSatellitePlmn, IIntegerConsumer cb) throws RemoteException {}
        @Override public void setSatelliteEnabledForCarrier(int carrierId, boolean enable, IIntegerConsumer cb) throws RemoteException {}
        @Override public void requestIsSatelliteEnabledForCarrier(int carrierId, IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException {}
        @Override public void abortSendingSatelliteDatagrams(IIntegerConsumer cb) throws RemoteException {}
        @Override public void updateSatelliteSubscription(String iccId, IIntegerConsumer cb) throws RemoteException {}
        @Override public void updateSystemSelectionChannels(List<SystemSelectionSpecifier> specifiers, IIntegerConsumer cb) throws RemoteException {}
        @Override public void updateSatellitePhoneId(String iccId, int carrierId, IBooleanConsumer cb) throws RemoteException {}
        @Override public void updateSatelliteNiddApn(String niddApn, IBooleanConsumer cb) throws RemoteException {}
        /**
         * Even this liveness query stays unanswered on a Default, so a false result cannot be
         * inferred from silence.
         */
        @Override public void requestIsRilConnected(IBooleanConsumer cb) throws RemoteException {}
        @Override public void requestSatelliteSuspended(boolean enable, IIntegerConsumer cb) throws RemoteException {}

        /**
         * Returns null because this object is backed by no binder. Code that writes its asBinder
         * result into a Parcel or links to death on it must handle that.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    static final int LOGICAL_ANTENNA_0 = 0;

    static final int LOGICAL_ANTENNA_1 = 1;

    static final int LOGICAL_ANTENNA_2 = 2;

    static final int LOGICAL_ANTENNA_3 = 3;

    /**
     * Receiving half: a service subclasses Stub, implements the ISatellite methods and hands the
     * object out as an IBinder. Remote calls then arrive through onTransact and are dispatched to
     * those methods.
     */
    abstract class Stub extends Binder implements ISatellite {
        /**
         * Transaction codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, one per
         * method in declaration order. So createSatelliteServiceProvider is 1 and
         * requestSatelliteSuspended is 1 + 31 = 32. Proxy and onTransact use the same constants,
         * so inserting or reordering an entry shifts every later method's number. A peer still
         * using the old numbers would then invoke the wrong method.
         */
        static final int TRANSACTION_createSatelliteServiceProvider = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_removeSatelliteServiceProvider = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_setSatelliteListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_requestSatelliteListeningEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_enableTerrestrialNetworkScanWhileSatelliteModeIsOn = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_requestSatelliteEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_requestIsSatelliteEnabled = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_requestIsSatelliteSupported = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_requestSatelliteCapabilities = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_startSendingSatellitePointingInfo = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_stopSendingSatellitePointingInfo = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_pollPendingSatelliteDatagrams = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_sendSatelliteDatagram = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_requestSatelliteModemState = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_requestIsSatelliteCommunicationAllowedForCurrentLocation = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_requestTimeForNextSatelliteVisibility = IBinder.FIRST_CALL_TRANSACTION + 15;

        static final int TRANSACTION_updateCurrentSatelliteConfig = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_requestSignalStrength = IBinder.FIRST_CALL_TRANSACTION + 17;

        static final int TRANSACTION_startSendingNtnSignalStrength = IBinder.FIRST_CALL_TRANSACTION + 18;

        static final int TRANSACTION_stopSendingNtnSignalStrength = IBinder.FIRST_CALL_TRANSACTION + 19;

        static final int TRANSACTION_requestEfsSync = IBinder.FIRST_CALL_TRANSACTION + 20;

        static final int TRANSACTION_requestOneShotModemMetric = IBinder.FIRST_CALL_TRANSACTION + 21;

        static final int TRANSACTION_setSatellitePlmn = IBinder.FIRST_CALL_TRANSACTION + 22;

        static final int TRANSACTION_setSatelliteEnabledForCarrier = IBinder.FIRST_CALL_TRANSACTION + 23;

        static final int TRANSACTION_requestIsSatelliteEnabledForCarrier = IBinder.FIRST_CALL_TRANSACTION + 24;

        static final int TRANSACTION_abortSendingSatelliteDatagrams = IBinder.FIRST_CALL_TRANSACTION + 25;

        static final int TRANSACTION_updateSatelliteSubscription = IBinder.FIRST_CALL_TRANSACTION + 26;

        static final int TRANSACTION_updateSystemSelectionChannels = IBinder.FIRST_CALL_TRANSACTION + 27;

        static final int TRANSACTION_updateSatellitePhoneId = IBinder.FIRST_CALL_TRANSACTION + 28;

        static final int TRANSACTION_updateSatelliteNiddApn = IBinder.FIRST_CALL_TRANSACTION + 29;

        static final int TRANSACTION_requestIsRilConnected = IBinder.FIRST_CALL_TRANSACTION + 30;

        /**
         * This is the highest code in use. Any code above it that Binder does not recognise falls
         * through the switch to super.onTransact.
         */
        static final int TRANSACTION_requestSatelliteSuspended = IBinder.FIRST_CALL_TRANSACTION + 31;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself. asInterface relies on that to skip the Proxy for same-process
            // callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.google.android.satellite.aidl.ISatellite interface,
         * generating a proxy if needed.
         */
        public static ISatellite asInterface(IBinder binder) {
            // A null binder maps to a null interface rather than a Proxy, so callers must
            // null-check the result.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface yields a non-null IInterface only when the binder is a local
            // object attached under exactly this DESCRIPTOR, that is, a Stub living in this
            // process.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards the cast. On success, calls go straight to the Stub's
            // methods with no parceling and run on the caller's own thread.
            if ((iin != null) && (iin instanceof ISatellite)) {
                return (ISatellite) iin;
            }
            // Otherwise every call is marshalled by a Proxy around the binder. A fresh wrapper is
            // built on each asInterface call, so two results for the same binder are different
            // objects.
            return new Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call: code selects the method and data carries the arguments in
         * Proxy write order. reply is never written because every method is one-way. Returning
         * true tells the binder layer the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only application codes in the FIRST to LAST_CALL_TRANSACTION range carry the
            // interface token. System codes, such as interface queries, arrive without one and
            // must not be checked.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION)
                    && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                // enforceInterface reads the token written by writeInterfaceToken and throws
                // SecurityException if it names another interface. Reading it also moves the
                // parcel position past the token, so the argument reads below start at the first
                // argument.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // This code and the removal code below take no arguments, so nothing after the
                // token is read for them.
                case TRANSACTION_createSatelliteServiceProvider:
                    {
                        this.createSatelliteServiceProvider();
                        return true;
                    }
                case TRANSACTION_removeSatelliteServiceProvider:
                    {
                        this.removeSatelliteServiceProvider();
                        return true;
                    }
                case TRANSACTION_setSatelliteListener:
                    {
                        // The listener arrives as a raw binder and is wrapped by
                        // ISatelliteListener.Stub.asInterface, giving either the local object or a
                        // proxy back into the caller's process. Later listener calls travel over
                        // that binder in the opposite direction.
                        ISatelliteListener in_listener =
                                ISatelliteListener.Stub.asInterface(data.readStrongBinder());
                        // enforceNoDataAvail throws if bytes remain after the last expected read,
                        // so a parcel carrying more fields than this case consumes is rejected
                        // before the method runs.
                        data.enforceNoDataAvail();
                        this.setSatelliteListener(in_listener);
                        return true;
                    }
                case TRANSACTION_requestSatelliteListeningEnabled:
                    {
                        // Reads must follow Proxy.requestSatelliteListeningEnabled exactly:
                        // boolean, then int, then the callback binder. Swapping two reads would
                        // misinterpret the bytes rather than fail cleanly.
                        boolean in_enable = data.readBoolean();
                        int in_timeout = data.readInt();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSatelliteListeningEnabled(in_enable, in_timeout, in_cb);
                        return true;
                    }
                case TRANSACTION_enableTerrestrialNetworkScanWhileSatelliteModeIsOn:
                    {
                        boolean in_enable = data.readBoolean();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.enableTerrestrialNetworkScanWhileSatelliteModeIsOn(in_enable, in_cb);
                        return true;
                    }
                case TRANSACTION_requestSatelliteEnabled:
                    {
                        // readTypedObject first reads a presence marker. A null attr written by
                        // the Proxy therefore comes back as null, and a non-null one is rebuilt
                        // through SatelliteModemEnableRequestAttributes.CREATOR.
                        SatelliteModemEnableRequestAttributes in_attr =
                                data.readTypedObject(SatelliteModemEnableRequestAttributes.CREATOR);
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSatelliteEnabled(in_attr, in_cb);
                        return true;
                    }
                case TRANSACTION_requestIsSatelliteEnabled:
                    {
                        // Query methods receive two callbacks in a fixed order, the error consumer
                        // first and the result consumer second. Since reply is never filled, these
                        // binders are the implementation's only way to answer.
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestIsSatelliteEnabled(in_error, in_cb);
                        return true;
                    }
                case TRANSACTION_requestIsSatelliteSupported:
                    {
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestIsSatelliteSupported(in_error, in_cb);
                        return true;
                    }
                case TRANSACTION_requestSatelliteCapabilities:
                    {
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        ISatelliteCapabilitiesConsumer in_cb =
                                ISatelliteCapabilitiesConsumer.Stub.asInterface(
                                        data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSatelliteCapabilities(in_error, in_cb);
                        return true;
                    }
                case TRANSACTION_startSendingSatellitePointingInfo:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.startSendingSatellitePointingInfo(in_cb);
                        return true;
                    }
                case TRANSACTION_stopSendingSatellitePointingInfo:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.stopSendingSatellitePointingInfo(in_cb);
                        return true;
                    }
                case TRANSACTION_pollPendingSatelliteDatagrams:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.pollPendingSatelliteDatagrams(in_cb);
                        return true;
                    }
                case TRANSACTION_sendSatelliteDatagram:
                    {
                        // The datagram is rebuilt via SatelliteDatagram.CREATOR, or is null if the
                        // sender passed null. The emergency flag and then the callback follow,
                        // matching Proxy.sendSatelliteDatagram.
                        SatelliteDatagram in_d =
                                data.readTypedObject(SatelliteDatagram.CREATOR);
                        boolean in_isEmergency = data.readBoolean();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.sendSatelliteDatagram(in_d, in_isEmergency, in_cb);
                        return true;
                    }
                case TRANSACTION_requestSatelliteModemState:
                    {
                        // Both binders here are IIntegerConsumer, so only position tells them
                        // apart: the first becomes the error consumer and the second the result
                        // consumer.
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSatelliteModemState(in_error, in_cb);
                        return true;
                    }
                case TRANSACTION_requestIsSatelliteCommunicationAllowedForCurrentLocation:
                    {
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        // Reads the same error-then-result pair as the other boolean queries; only
                        // the transaction code distinguishes this request.
                        data.enforceNoDataAvail();
                        this.requestIsSatelliteCommunicationAllowedForCurrentLocation(in_error,
                                in_cb);
                        return true;
                    }
                case TRANSACTION_requestTimeForNextSatelliteVisibility:
                    {
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestTimeForNextSatelliteVisibility(in_error, in_cb);
                        return true;
                    }
                // Eleven values are read in strict sequence. The local names differ from the
                // Default parameter names, but only position and type bind each read to a
                // parameter.
                case TRANSACTION_updateCurrentSatelliteConfig:
                    {
                        int in_carrierId = data.readInt();
                        int in_phoneId = data.readInt();
                        // createIntArray reads a length and then that many ints. The length -1,
                        // written for a null array, yields null, so either id array may be null
                        // here.
                        int[] in_satelliteIds = data.createIntArray();
                        int[] in_tagIds = data.createIntArray();
                        // readString returns null when the sender wrote a null string, and the
                        // value is passed on as is.
                        String in_satInEcf = data.readString();
                        double in_latestLastNotifySatLatitudeDegree = data.readDouble();
                        double in_latestLastNotifySatLongitudeDegree = data.readDouble();
                        double in_latestLastNotifySatAltitudeKm = data.readDouble();
                        // The timestamp is an eight-byte long sitting between the three doubles
                        // and the trailing int. Reading it with another width would shift every
                        // later field, including the callback.
                        long in_latestLastNotifySatPositionTimeMillis = data.readLong();
                        int in_latestLastNotifySatPositionExpiredDurationSec = data.readInt();
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.updateCurrentSatelliteConfig(in_carrierId, in_phoneId, in_satelliteIds,
                                in_tagIds, in_satInEcf, in_latestLastNotifySatLatitudeDegree,
                                in_latestLastNotifySatLongitudeDegree,
                                in_latestLastNotifySatAltitudeKm,
                                in_latestLastNotifySatPositionTimeMillis,
                                in_latestLastNotifySatPositionExpiredDurationSec, in_cb);
                        return true;
                    }
                case TRANSACTION_requestSignalStrength:
                    {
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        INtnSignalStrengthConsumer in_cb =
                                INtnSignalStrengthConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSignalStrength(in_error, in_cb);
                        return true;
                    }
                case TRANSACTION_startSendingNtnSignalStrength:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.startSendingNtnSignalStrength(in_cb);
                        return true;
                    }
                case TRANSACTION_stopSendingNtnSignalStrength:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.stopSendingNtnSignalStrength(in_cb);
                        return true;
                    }
                case TRANSACTION_requestEfsSync:
                    {
                        // Only a boolean consumer is read, with no separate error consumer, so
                        // success and failure share one channel.
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestEfsSync(in_cb);
                        return true;
                    }
                // This case reads no callback binder at all, so the outcome of the metric request
                // has no path back to the caller.
                case TRANSACTION_requestOneShotModemMetric:
                    {
                        boolean in_enable = data.readBoolean();
                        int in_metric = data.readInt();
                        data.enforceNoDataAvail();
                        this.requestOneShotModemMetric(in_enable, in_metric);
                        return true;
                    }
                case TRANSACTION_setSatellitePlmn:
                    {
                        int in_carrierId = data.readInt();
                        // Each createStringArrayList reads a count and then the strings. A null
                        // list sent by the caller becomes null, and an empty one becomes an empty
                        // list.
                        List<String> in_satellitePlmn = data.createStringArrayList();
                        List<String> in_allSatellitePlmn = data.createStringArrayList();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.setSatellitePlmn(in_carrierId, in_satellitePlmn, in_allSatellitePlmn,
                                in_cb);
                        return true;
                    }
                case TRANSACTION_setSatelliteEnabledForCarrier:
                    {
                        int in_carrierId = data.readInt();
                        boolean in_enable = data.readBoolean();
                        // Carrier id, then the boolean, then the callback, matching the write
                        // order in Proxy.setSatelliteEnabledForCarrier.
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.setSatelliteEnabledForCarrier(in_carrierId, in_enable, in_cb);
                        return true;
                    }
                case TRANSACTION_requestIsSatelliteEnabledForCarrier:
                    {
                        // Here the carrier id precedes the two consumers, unlike the other query
                        // methods, whose data starts directly with the error consumer.
                        int in_carrierId = data.readInt();
                        IIntegerConsumer in_error =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestIsSatelliteEnabledForCarrier(in_carrierId, in_error, in_cb);
                        return true;
                    }
                // Carries only the callback; the datagrams being aborted are not named in the
                // parcel.
                case TRANSACTION_abortSendingSatelliteDatagrams:
                    {
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.abortSendingSatelliteDatagrams(in_cb);
                        return true;
                    }
                case TRANSACTION_updateSatelliteSubscription:
                    {
                        // readString may yield null for a null iccId, and the implementation
                        // receives it unchecked.
                        String in_iccId = data.readString();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.updateSatelliteSubscription(in_iccId, in_cb);
                        return true;
                    }
                case TRANSACTION_updateSystemSelectionChannels:
                    {
                        // createTypedArrayList rebuilds each element through
                        // SystemSelectionSpecifier.CREATOR. A null list arrives as null, and null
                        // elements arrive as null entries.
                        List<SystemSelectionSpecifier> in_specifiers =
                                data.createTypedArrayList(SystemSelectionSpecifier.CREATOR);
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.updateSystemSelectionChannels(in_specifiers, in_cb);
                        return true;
                    }
                case TRANSACTION_updateSatellitePhoneId:
                    {
                        // The String comes before the int here, the opposite of cases that start
                        // with a carrier id, so the matching Proxy must write iccId first.
                        String in_iccId = data.readString();
                        int in_carrierId = data.readInt();
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.updateSatellitePhoneId(in_iccId, in_carrierId, in_cb);
                        return true;
                    }
                case TRANSACTION_updateSatelliteNiddApn:
                    {
                        String in_niddApn = data.readString();
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.updateSatelliteNiddApn(in_niddApn, in_cb);
                        return true;
                    }
                case TRANSACTION_requestIsRilConnected:
                    {
                        IBooleanConsumer in_cb =
                                IBooleanConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestIsRilConnected(in_cb);
                        return true;
                    }
                case TRANSACTION_requestSatelliteSuspended:
                    {
                        boolean in_enable = data.readBoolean();
                        IIntegerConsumer in_cb =
                                IIntegerConsumer.Stub.asInterface(data.readStrongBinder());
                        data.enforceNoDataAvail();
                        this.requestSatelliteSuspended(in_enable, in_cb);
                        return true;
                    }
                // Unknown codes leave the switch instead of being treated as errors here.
                default:
                    break;
            }
            // Binder.onTransact handles built-in system codes and returns false for anything else,
            // telling the binder layer the code was not understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending half, used when the service object lives in another process. It keeps no
         * per-call state: each method builds and recycles its own Parcel.
         */
        private static final class Proxy implements ISatellite {
            /**
             * Set once in the constructor and never reassigned; every outgoing call goes through
             * this binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Reports the same descriptor string that each outgoing parcel is tagged with.
             */
            public final String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows the same pattern. It obtains a pooled Parcel, writes
             * DESCRIPTOR and the arguments, transacts with FLAG_ONEWAY and a null reply, and
             * recycles the parcel in finally. FLAG_ONEWAY makes transact return without waiting
             * for the service, so the service's own exceptions never reach this caller.
             */
            @Override
            public void createSatelliteServiceProvider() throws RemoteException {
                // Parcel.obtain takes a parcel from the pool, tied to the target binder. It must
                // go back through recycle exactly once and must not be touched afterwards.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    // The token must be written first, because onTransact's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // reply is null because one-way calls produce no reply. transact may still
                    // throw RemoteException, for instance when the remote process has died, and
                    // that propagates after finally recycles the parcel.
                    mRemote.transact(
                            Stub.TRANSACTION_createSatelliteServiceProvider,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void removeSatelliteServiceProvider() throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(
                            Stub.TRANSACTION_removeSatelliteServiceProvider,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setSatelliteListener(ISatelliteListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes listener.asBinder(), or a null binder when
                    // listener is null. The service then holds a reference to a binder in this
                    // process and can call back through it after this method returns.
                    _data.writeStrongInterface(listener);
                    mRemote.transact(
                            Stub.TRANSACTION_setSatelliteListener,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSatelliteListeningEnabled(
                    boolean enable, int timeout, IIntegerConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order, boolean then int then callback, must mirror the reads in
                    // onTransact. Changing either side alone misaligns every later field.
                    _data.writeBoolean(enable);
                    _data.writeInt(timeout);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSatelliteListeningEnabled,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(
                    boolean enable, IIntegerConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeBoolean(enable);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_enableTerrestrialNetworkScanWhileSatelliteModeIsOn,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSatelliteEnabled(
                    SatelliteModemEnableRequestAttributes attr, IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedObject writes a presence marker followed by the object's
                    // writeToParcel output with flags 0. This lets a null attr cross the boundary
                    // as null.
                    _data.writeTypedObject(attr, 0);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSatelliteEnabled,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestIsSatelliteEnabled(IIntegerConsumer error, IBooleanConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error consumer is written before the result consumer, and onTransact
                    // assigns them by this position.
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestIsSatelliteEnabled,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestIsSatelliteSupported(IIntegerConsumer error, IBooleanConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestIsSatelliteSupported,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSatelliteCapabilities(
                    IIntegerConsumer error, ISatelliteCapabilitiesConsumer cb)
                    throws RemoteException {
                // Same error-then-result order as the boolean queries, but the second binder must
                // implement ISatelliteCapabilitiesConsumer for the service's wrapper to match.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSatelliteCapabilities,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startSendingSatellitePointingInfo(IIntegerConsumer cb)
                    throws RemoteException {
                // Single-callback methods write only the token and cb, so the parcel holds exactly
                // one binder after the token.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_startSendingSatellitePointingInfo,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopSendingSatellitePointingInfo(IIntegerConsumer cb)
                    throws RemoteException {
                // Identical in layout to the start call; only the transaction code tells the
                // service to stop rather than start.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_stopSendingSatellitePointingInfo,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pollPendingSatelliteDatagrams(IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_pollPendingSatelliteDatagrams,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendSatelliteDatagram(
                    SatelliteDatagram d, boolean isEmergency, IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The datagram goes first with its presence marker, then the emergency flag.
                    // In every method that takes a callback it is written last, after all plain
                    // values.
                    _data.writeTypedObject(d, 0);
                    _data.writeBoolean(isEmergency);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_sendSatelliteDatagram,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSatelliteModemState(IIntegerConsumer error, IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Both arguments share the IIntegerConsumer type. Passing them in the wrong
                    // order still compiles and transmits, but the service then reports errors to
                    // the result consumer.
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSatelliteModemState,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestIsSatelliteCommunicationAllowedForCurrentLocation(
                    IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub
                                    .TRANSACTION_requestIsSatelliteCommunicationAllowedForCurrentLocation,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestTimeForNextSatelliteVisibility(
                    IIntegerConsumer error, IIntegerConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestTimeForNextSatelliteVisibility,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateCurrentSatelliteConfig(
                    int carrierId,
                    int phoneId,
                    int[] satelliteList,
                    int[] tagIdList,
                    String satInEcf,
                    double latitudeDegree,
                    double longitudeDegree,
                    double altitudeKm,
                    long positionTimeMillis,
                    int positionExpiredDurationSec,
                    IBooleanConsumer cb)
                    throws RemoteException {
                // Eleven values leave in the exact order the matching onTransact case reads them:
                // two ints, two int arrays, a string, three doubles, a long, an int and the
                // callback.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(carrierId);
                    _data.writeInt(phoneId);
                    // writeIntArray writes the length and the elements, or -1 alone for null. A
                    // caller may pass null for either id list, and the service will see null.
                    _data.writeIntArray(satelliteList);
                    _data.writeIntArray(tagIdList);
                    _data.writeString(satInEcf);
                    _data.writeDouble(latitudeDegree);
                    _data.writeDouble(longitudeDegree);
                    _data.writeDouble(altitudeKm);
                    // Widths matter: positionTimeMillis is written as a long and
                    // positionExpiredDurationSec as an int. The reader must use the same widths to
                    // stay aligned.
                    _data.writeLong(positionTimeMillis);
                    _data.writeInt(positionExpiredDurationSec);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_updateCurrentSatelliteConfig,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSignalStrength(
                    IIntegerConsumer error, INtnSignalStrengthConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSignalStrength,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startSendingNtnSignalStrength(IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_startSendingNtnSignalStrength,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopSendingNtnSignalStrength(IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_stopSendingNtnSignalStrength,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestEfsSync(IBooleanConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestEfsSync,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestOneShotModemMetric(boolean enable, int metric)
                    throws RemoteException {
                // No callback is written, so after transact returns the caller learns nothing
                // about whether the metric request was accepted.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeBoolean(enable);
                    _data.writeInt(metric);
                    mRemote.transact(
                            Stub.TRANSACTION_requestOneShotModemMetric,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setSatellitePlmn(
                    int carrierId,
                    List<String> satellitePlmn,
                    List<String> allSatellitePlmn,
                    IIntegerConsumer cb)
                            throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(carrierId);
                    // writeStringList writes a count and then each string, or -1 for a null list.
                    // The two lists are sent back to back and must be read in the same order.
                    _data.writeStringList(satellitePlmn);
                    _data.writeStringList(allSatellitePlmn);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_setSatellitePlmn,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setSatelliteEnabledForCarrier(
                    int carrierId, boolean enable, IIntegerConsumer cb) throws RemoteException {
                // Carrier id first, then the enable flag, then cb; onTransact reads an int, a
                // boolean and a binder in that order.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(carrierId);
                    _data.writeBoolean(enable);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_setSatelliteEnabledForCarrier,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestIsSatelliteEnabledForCarrier(
                    int carrierId, IIntegerConsumer error, IBooleanConsumer cb)
                            throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The carrier id leads, ahead of the error and result consumers.
                    _data.writeInt(carrierId);
                    _data.writeStrongInterface(error);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestIsSatelliteEnabledForCarrier,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void abortSendingSatelliteDatagrams(IIntegerConsumer cb)
                    throws RemoteException {
                // Only the callback travels; which sends are aborted is left entirely to the
                // service.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_abortSendingSatelliteDatagrams,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateSatelliteSubscription(String iccId, IIntegerConsumer cb)
                    throws RemoteException {
                // writeString encodes a null iccId distinctly from an empty one, so the service
                // can tell the two apart.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(iccId);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_updateSatelliteSubscription,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateSystemSelectionChannels(
                    List<SystemSelectionSpecifier> specifiers, IIntegerConsumer cb)
                            throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each SystemSelectionSpecifier via
                    // writeToParcel with flags 0. Null elements are marked individually, and a
                    // null list is sent as -1.
                    _data.writeTypedList(specifiers, 0);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_updateSystemSelectionChannels,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateSatellitePhoneId(
                    String iccId, int carrierId, IBooleanConsumer cb) throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // iccId precedes carrierId here, and the receiving case reads a String and
                    // then an int in that order.
                    _data.writeString(iccId);
                    _data.writeInt(carrierId);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_updateSatellitePhoneId,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateSatelliteNiddApn(String niddApn, IBooleanConsumer cb)
                    throws RemoteException {
                // A null niddApn is written as a null string and arrives as null.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(niddApn);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_updateSatelliteNiddApn,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestIsRilConnected(IBooleanConsumer cb) throws RemoteException {
                // Carries only the boolean consumer, so the answer and any failure share that
                // single channel.
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestIsRilConnected,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestSatelliteSuspended(boolean enable, IIntegerConsumer cb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(asBinder());
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Whether to suspend or resume is carried only by this boolean; the outcome
                    // returns through cb.
                    _data.writeBoolean(enable);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSatelliteSuspended,
                            _data,
                            null,
                            FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The Descriptor Unique identifier of the AIDL interface.
     */
    static final String DESCRIPTOR = "com.google.android.satellite.aidl.ISatellite";

    /** Creates the satellite service provider. */
    void createSatelliteServiceProvider()
            throws RemoteException;

    /** Removes the satellite service provider. */
    void removeSatelliteServiceProvider()
            throws RemoteException;

    /** Sets ISatelliteListener. */
    void setSatelliteListener(ISatelliteListener listener)
            throws RemoteException;

    /** To set whether to enable satellite listening mode or not. */
    void requestSatelliteListeningEnabled(
            boolean enable, int timeout, IIntegerConsumer cb)
            throws RemoteException;

    /** To enable or disable terrestrial network scan while satellite mode is on. */
    void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(
            boolean enable, IIntegerConsumer cb)
            throws RemoteException;

    /** Requests enabling or disabling the satellite modem with the given attributes. */
    void requestSatelliteEnabled(
            SatelliteModemEnableRequestAttributes attr, IIntegerConsumer cb)
            throws RemoteException;

    /** Request to get the satellite enabled setting. */
    void requestIsSatelliteEnabled(IIntegerConsumer error, IBooleanConsumer cb)
            throws RemoteException;

    /** Request to get the satellite supported setting. */
    void requestIsSatelliteSupported(IIntegerConsumer error, IBooleanConsumer cb)
            throws RemoteException;

    /** Request to get the satellite capabilities. */
    void requestSatelliteCapabilities(IIntegerConsumer error,
            ISatelliteCapabilitiesConsumer cb) throws RemoteException;

    /** Starts sending satellite pointing information. */
    void startSendingSatellitePointingInfo(IIntegerConsumer cb)
            throws RemoteException;

    /** Stops sending satellite pointing information. */
    void stopSendingSatellitePointingInfo(IIntegerConsumer cb) throws RemoteException;

    /** Request to get the pending satellite datagrams. */
    void pollPendingSatelliteDatagrams(IIntegerConsumer cb)
            throws RemoteException;

    /** Sends a satellite datagram. */
    void sendSatelliteDatagram(SatelliteDatagram d, boolean isEmergency,
            IIntegerConsumer cb) throws RemoteException;

    /** Request to get the satellite modem state. */
    void requestSatelliteModemState(IIntegerConsumer error, IIntegerConsumer cb)
            throws RemoteException;

    /** Request whether satellite communication is allowed for the current location. */
    void requestIsSatelliteCommunicationAllowedForCurrentLocation(
            IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException;

    /** Request the time for the next satellite visibility. */
    void requestTimeForNextSatelliteVisibility(IIntegerConsumer error, IIntegerConsumer cb)
            throws RemoteException;

    /**
     * Pushes configuration values and the last known satellite position to the service. Both id
     * arrays and satInEcf may arrive as null, and the boolean callback is the only result channel.
     */
    void updateCurrentSatelliteConfig(int carrierId, int phoneId, int[] satelliteList,
            int[] tagIdList, String satInEcf, double latitudeDegree, double longitudeDegree,
            double altitudeKm, long positionTimeMillis, int positionExpiredDurationSec,
            IBooleanConsumer cb) throws RemoteException;

    /**
     * Asks once for the current signal strength. A failure goes to error and a reading to cb as an
     * INtnSignalStrengthConsumer.
     */
    void requestSignalStrength(IIntegerConsumer error,
            INtnSignalStrengthConsumer cb) throws RemoteException;

    /**
     * cb receives an integer that is the outcome of the start request itself.
     */
    void startSendingNtnSignalStrength(IIntegerConsumer cb) throws RemoteException;

    /**
     * Counterpart of startSendingNtnSignalStrength; it reports its own integer outcome through cb.
     */
    void stopSendingNtnSignalStrength(IIntegerConsumer cb) throws RemoteException;

    /**
     * Takes only a boolean consumer, so a yes-or-no outcome is the only result reported.
     */
    void requestEfsSync(IBooleanConsumer cb) throws RemoteException;

    /**
     * The only method with no callback: enable and metric travel one-way and nothing comes back.
     */
    void requestOneShotModemMetric(boolean enable, int metric) throws RemoteException;

    /**
     * Takes two string lists for one carrier id, sent in this order. Either list may be null or
     * empty by the time it reaches the service.
     */
    void setSatellitePlmn(int carrierId, List<String> satellitePlmn,
            List<String> allSatellitePlmn, IIntegerConsumer cb) throws RemoteException;

    /** To enable or disable the satellite service with per-carrier support. */
    void setSatelliteEnabledForCarrier(int carrierId, boolean enable,
            IIntegerConsumer cb) throws RemoteException;

    /** To get the satellite enabled setting with per-carrier support. */
    void requestIsSatelliteEnabledForCarrier(int carrierId,
            IIntegerConsumer error, IBooleanConsumer cb) throws RemoteException;

    /** To abort sending satellite datagrams. */
    void abortSendingSatelliteDatagrams(IIntegerConsumer cb) throws RemoteException;

    /** To update the satellite subscription. */
    void updateSatelliteSubscription(String iccId, IIntegerConsumer cb) throws RemoteException;

    /** To update the system selection channels for satellite. */
    void updateSystemSelectionChannels(
            List<SystemSelectionSpecifier> specifiers, IIntegerConsumer cb) throws RemoteException;

    /** To update the satellite phone id. */
    void updateSatellitePhoneId(String iccId, int carrierId,
            IBooleanConsumer cb) throws RemoteException;

    /** To update the satellite NIDD APN. */
    void updateSatelliteNiddApn(String niddApn, IBooleanConsumer cb) throws RemoteException;

    /** Request whether the RIL is connected. */
    void requestIsRilConnected(IBooleanConsumer cb) throws RemoteException;

    /** Requests suspending or resuming the satellite. */
    void requestSatelliteSuspended(boolean enable, IIntegerConsumer cb) throws RemoteException;
}
