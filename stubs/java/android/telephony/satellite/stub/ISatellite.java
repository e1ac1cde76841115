/*
 * Stand-in for the Android 16 framework's android.telephony.satellite.stub.ISatellite: the binder
 * interface through which the framework calls a satellite service, with the requests that
 * NtnDataServiceImpl serves. Its Stub is reached by a caller in the same process through
 * asInterface; there is no Proxy for another process.
 */
package android.telephony.satellite.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.telephony.IBooleanConsumer;
import android.telephony.IIntegerConsumer;

import java.util.List;

public interface ISatellite extends IInterface {
    String DESCRIPTOR = "android.telephony.satellite.stub.ISatellite";

    void setSatelliteListener(ISatelliteListener listener) throws RemoteException;

    void requestSatelliteListeningEnabled(boolean enable, int timeout,
            IIntegerConsumer errorCallback) throws RemoteException;

    void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attributes,
            IIntegerConsumer errorCallback) throws RemoteException;

    void requestIsSatelliteEnabled(IIntegerConsumer errorCallback, IBooleanConsumer callback)
            throws RemoteException;

    void requestIsSatelliteSupported(IIntegerConsumer errorCallback, IBooleanConsumer callback)
            throws RemoteException;

    void requestSatelliteCapabilities(IIntegerConsumer errorCallback,
            ISatelliteCapabilitiesConsumer callback) throws RemoteException;

    void startSendingSatellitePointingInfo(IIntegerConsumer errorCallback) throws RemoteException;

    void stopSendingSatellitePointingInfo(IIntegerConsumer errorCallback) throws RemoteException;

    void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency,
            IIntegerConsumer errorCallback) throws RemoteException;

    void requestSatelliteModemState(IIntegerConsumer errorCallback, IIntegerConsumer callback)
            throws RemoteException;

    void requestSignalStrength(IIntegerConsumer errorCallback,
            INtnSignalStrengthConsumer callback) throws RemoteException;

    void startSendingNtnSignalStrength(IIntegerConsumer errorCallback) throws RemoteException;

    void stopSendingNtnSignalStrength(IIntegerConsumer errorCallback) throws RemoteException;

    void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable,
            IIntegerConsumer errorCallback) throws RemoteException;

    void abortSendingSatelliteDatagrams(IIntegerConsumer errorCallback) throws RemoteException;

    void updateSystemSelectionChannels(List<SystemSelectionSpecifier> specifiers,
            IIntegerConsumer errorCallback) throws RemoteException;

    /**
     * This Stub overrides no onTransact, so a call that arrives as a binder transaction is not
     * dispatched to these methods, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements ISatellite {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder with no local interface gives null here. A generated Stub checks the type with
         * instanceof and wraps such a binder in a Proxy.
         */
        public static ISatellite asInterface(IBinder binder) {
            return binder == null ? null : (ISatellite) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
