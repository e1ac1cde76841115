/*
 * Stand-in for the Android 16 framework's android.telephony.satellite.stub.ISatelliteListener,
 * whose SDK 35 shape lacks onTerrestrialNetworkAvailableChanged: the events a satellite service
 * reports to the framework. Only the calls NtnDataServiceImpl makes are declared.
 */
package android.telephony.satellite.stub;

import android.os.RemoteException;

public interface ISatelliteListener {
    void onSatelliteDatagramReceived(SatelliteDatagram datagram, int pendingCount)
            throws RemoteException;

    void onSatellitePositionChanged(PointingInfo pointingInfo) throws RemoteException;

    void onSatelliteModemStateChanged(int state) throws RemoteException;

    void onNtnSignalStrengthChanged(NtnSignalStrength ntnSignalStrength) throws RemoteException;

    void onSatelliteCapabilitiesChanged(SatelliteCapabilities capabilities) throws RemoteException;

    void onSatelliteSupportedStateChanged(boolean supported) throws RemoteException;

    void onRegistrationFailure(int causeCode) throws RemoteException;

    void onTerrestrialNetworkAvailableChanged(boolean isAvailable) throws RemoteException;
}
