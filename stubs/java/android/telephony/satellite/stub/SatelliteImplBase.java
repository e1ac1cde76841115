/*
 * Stand-in for the Android 16 framework's android.telephony.satellite.stub.SatelliteImplBase: the
 * base of a satellite service. It keeps the Executor it is given, offers one overridable method
 * per request, each doing nothing, and getBinder hands out one ISatellite.Stub whose every call
 * runs the matching method of this instance.
 */
package android.telephony.satellite.stub;

import android.os.IBinder;
import android.telephony.IBooleanConsumer;
import android.telephony.IIntegerConsumer;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Gives a satellite service a base to extend: every Binder call made on the object from getBinder
 * goes straight to the overridable method of the same name, and each default body does nothing. In
 * this stub those calls run at once on the calling thread, and mExecutor is only stored. The
 * framework class instead hands each call to mExecutor to run asynchronously.
 */
public class SatelliteImplBase extends SatelliteService {
    protected final Executor mExecutor;

    private final IBinder mBinder = new ISatellite.Stub() {
        @Override
        public void setSatelliteListener(ISatelliteListener listener) {
            SatelliteImplBase.this.setSatelliteListener(listener);
        }

        @Override
        public void requestSatelliteListeningEnabled(boolean enable, int timeout,
                IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.requestSatelliteListeningEnabled(enable, timeout,
                    errorCallback);
        }

        @Override
        public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attributes,
                IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.requestSatelliteEnabled(attributes, errorCallback);
        }

        @Override
        public void requestIsSatelliteEnabled(IIntegerConsumer errorCallback,
                IBooleanConsumer callback) {
            SatelliteImplBase.this.requestIsSatelliteEnabled(errorCallback, callback);
        }

        @Override
        public void requestIsSatelliteSupported(IIntegerConsumer errorCallback,
                IBooleanConsumer callback) {
            SatelliteImplBase.this.requestIsSatelliteSupported(errorCallback, callback);
        }

        @Override
        public void requestSatelliteCapabilities(IIntegerConsumer errorCallback,
                ISatelliteCapabilitiesConsumer callback) {
            SatelliteImplBase.this.requestSatelliteCapabilities(errorCallback, callback);
        }

        @Override
        public void startSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.startSendingSatellitePointingInfo(errorCallback);
        }

        @Override
        public void stopSendingSatellitePointingInfo(IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.stopSendingSatellitePointingInfo(errorCallback);
        }

        @Override
        public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency,
                IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.sendSatelliteDatagram(datagram, isEmergency, errorCallback);
        }

        @Override
        public void requestSatelliteModemState(IIntegerConsumer errorCallback,
                IIntegerConsumer callback) {
            SatelliteImplBase.this.requestSatelliteModemState(errorCallback, callback);
        }

        @Override
        public void requestSignalStrength(IIntegerConsumer errorCallback,
                INtnSignalStrengthConsumer callback) {
            SatelliteImplBase.this.requestSignalStrength(errorCallback, callback);
        }

        @Override
        public void startSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.startSendingNtnSignalStrength(errorCallback);
        }

        @Override
        public void stopSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.stopSendingNtnSignalStrength(errorCallback);
        }

        @Override
        public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable,
                IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.enableTerrestrialNetworkScanWhileSatelliteModeIsOn(enable,
                    errorCallback);
        }

        @Override
        public void abortSendingSatelliteDatagrams(IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.abortSendingSatelliteDatagrams(errorCallback);
        }

        @Override
        public void updateSystemSelectionChannels(List<SystemSelectionSpecifier> specifiers,
                IIntegerConsumer errorCallback) {
            SatelliteImplBase.this.updateSystemSelectionChannels(specifiers, errorCallback);
        }
    };

    public SatelliteImplBase(Executor executor) {
        mExecutor = executor;
    }

    public final IBinder getBinder() {
        return mBinder;
    }

    public void setSatelliteListener(ISatelliteListener listener) {
    }

    public void requestSatelliteListeningEnabled(boolean enable, int timeout,
            IIntegerConsumer errorCallback) {
    }

    public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes attributes,
            IIntegerConsumer errorCallback) {
    }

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

    public void sendSatelliteDatagram(SatelliteDatagram datagram, boolean isEmergency,
            IIntegerConsumer errorCallback) {
    }

    public void requestSatelliteModemState(IIntegerConsumer errorCallback,
            IIntegerConsumer callback) {
    }

    public void requestSignalStrength(IIntegerConsumer errorCallback,
            INtnSignalStrengthConsumer callback) {
    }

    public void startSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
    }

    public void stopSendingNtnSignalStrength(IIntegerConsumer errorCallback) {
    }

    public void enableTerrestrialNetworkScanWhileSatelliteModeIsOn(boolean enable,
            IIntegerConsumer errorCallback) {
    }

    public void abortSendingSatelliteDatagrams(IIntegerConsumer errorCallback) {
    }

    public void updateSystemSelectionChannels(List<SystemSelectionSpecifier> specifiers,
            IIntegerConsumer errorCallback) {
    }
}
