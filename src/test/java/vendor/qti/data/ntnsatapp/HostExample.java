package vendor.qti.data.ntnsatapp;

import android.os.RemoteException;

import com.google.android.satellite.aidl.IBooleanConsumer;
import com.google.android.satellite.aidl.IIntegerConsumer;
import com.google.android.satellite.aidl.INtnSignalStrengthConsumer;
import com.google.android.satellite.aidl.ISatellite;
import com.google.android.satellite.aidl.ISatelliteCapabilitiesConsumer;
import com.google.android.satellite.aidl.ISatelliteListener;
import com.google.android.satellite.aidl.NtnSignalStrength;
import com.google.android.satellite.aidl.PointingInfo;
import com.google.android.satellite.aidl.SatelliteCapabilities;
import com.google.android.satellite.aidl.SatelliteDatagram;
import com.google.android.satellite.aidl.SatelliteModemEnableRequestAttributes;
import com.google.android.satellite.aidl.SatelliteSubscriptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The app's start: the telephony side binds each service by its action and runs a short session
 * against the modem, printing every answer and event. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String ICCID = "89014103211118510720";

    private static void print(String line) {
        System.out.println("  " + line);
    }

    private static String capabilities(int[] rat, boolean pointing, int mtu, int antennas) {
        return "capabilities: rat=" + Arrays.toString(rat) + " pointing=" + pointing
                + " mtu=" + mtu + " antennas=" + antennas;
    }

    @Test
    public void frameworkSession() throws Exception {
        System.out.println("NtnDataServiceImpl, bound by " + Host.FRAMEWORK_ACTION);
        Host host = new Host(Host.FRAMEWORK_ACTION);
        android.telephony.satellite.stub.ISatellite satellite =
                android.telephony.satellite.stub.ISatellite.Stub.asInterface(host.binder);
        android.telephony.IIntegerConsumer error = new android.telephony.IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("error: " + result);
            }
        };
        satellite.setSatelliteListener(new android.telephony.satellite.stub.ISatelliteListener() {
            public void onSatelliteDatagramReceived(
                    android.telephony.satellite.stub.SatelliteDatagram datagram, int pending) {
                print("event: datagram received: " + new String(datagram.data));
            }

            public void onSatellitePositionChanged(
                    android.telephony.satellite.stub.PointingInfo info) {
                print("event: satellite at azimuth " + info.satelliteAzimuth);
            }

            public void onSatelliteModemStateChanged(int state) {
                print("event: modem state " + state);
            }

            public void onNtnSignalStrengthChanged(
                    android.telephony.satellite.stub.NtnSignalStrength strength) {
                print("event: signal level " + strength.signalStrengthLevel);
            }

            public void onSatelliteCapabilitiesChanged(
                    android.telephony.satellite.stub.SatelliteCapabilities caps) {
                print("event: capabilities changed");
            }

            public void onSatelliteSupportedStateChanged(boolean supported) {
                print("event: supported " + supported);
            }

            public void onRegistrationFailure(int causeCode) {
                print("event: registration failure " + causeCode);
            }

            public void onTerrestrialNetworkAvailableChanged(boolean isAvailable) {
                print("event: terrestrial network available " + isAvailable);
            }
        });
        Host.settle();
        satellite.requestIsSatelliteSupported(error, new android.telephony.IBooleanConsumer.Stub() {
            @Override
            public void accept(boolean supported) {
                print("is supported: " + supported);
            }
        });
        Host.settle();
        android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes enable =
                new android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes();
        enable.isEnabled = true;
        enable.satelliteSubscriptionInfo =
                new android.telephony.satellite.stub.SatelliteSubscriptionInfo();
        enable.satelliteSubscriptionInfo.iccId = ICCID;
        satellite.requestSatelliteEnabled(enable, new android.telephony.IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("enable with ICCID " + ICCID + ": result " + result);
            }
        });
        Host.settle();
        satellite.requestIsSatelliteEnabled(error, new android.telephony.IBooleanConsumer.Stub() {
            @Override
            public void accept(boolean enabled) {
                print("is enabled: " + enabled);
            }
        });
        satellite.requestSatelliteCapabilities(error,
                new android.telephony.satellite.stub.ISatelliteCapabilitiesConsumer.Stub() {
                    @Override
                    public void accept(android.telephony.satellite.stub.SatelliteCapabilities c) {
                        print(capabilities(c.supportedRadioTechnologies, c.isPointingRequired,
                                c.maxBytesPerOutgoingDatagram, c.antennaPositionValues.length));
                    }
                });
        Host.settle();
        satellite.requestSatelliteModemState(error, new android.telephony.IIntegerConsumer.Stub() {
            @Override
            public void accept(int state) {
                print("modem state: " + state);
            }
        });
        Host.settle();
        satellite.requestSignalStrength(error,
                new android.telephony.satellite.stub.INtnSignalStrengthConsumer.Stub() {
                    @Override
                    public void accept(android.telephony.satellite.stub.NtnSignalStrength s) {
                        print("signal strength: level " + s.signalStrengthLevel);
                    }
                });
        Host.settle();
        android.telephony.satellite.stub.SatelliteDatagram datagram =
                new android.telephony.satellite.stub.SatelliteDatagram();
        datagram.data = "hello from the framework".getBytes();
        satellite.sendSatelliteDatagram(datagram, false,
                new android.telephony.IIntegerConsumer.Stub() {
                    @Override
                    public void accept(int result) {
                        print("send datagram: result " + result);
                    }
                });
        Host.settle();
        enable.isEnabled = false;
        satellite.requestSatelliteEnabled(enable, new android.telephony.IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("disable: result " + result);
            }
        });
        Host.settle();
        host.unbind();
        System.out.println("NtnDataServiceImpl unbound");
    }

    @Test
    public void pssSession() throws Exception {
        System.out.println("NtnPssDataServiceImpl, bound by " + Host.PSS_ACTION);
        Host host = new Host(Host.PSS_ACTION);
        ISatellite satellite = ISatellite.Stub.asInterface(host.binder);
        IIntegerConsumer error = new IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("error: " + result);
            }
        };
        satellite.createSatelliteServiceProvider();
        satellite.setSatelliteListener(new ISatelliteListener.Stub() {
            @Override
            public void onSatelliteDatagramReceived(SatelliteDatagram datagram, int pending) {
                print("event: datagram received: " + new String(datagram.data));
            }

            @Override
            public void onSatellitePositionChanged(PointingInfo info) {
                print("event: satellite at azimuth " + info.satelliteAzimuth);
            }

            @Override
            public void onSatelliteModemStateChanged(int state) {
                print("event: modem state " + state);
            }

            @Override
            public void onNtnSignalStrengthChanged(NtnSignalStrength strength) {
                print("event: signal level " + strength.signalStrengthLevel);
            }

            @Override
            public void onSatelliteCapabilitiesChanged(SatelliteCapabilities caps) {
                print("event: capabilities changed");
            }

            @Override
            public void onSatelliteSupportedStateChanged(boolean supported) {
                print("event: supported " + supported);
            }

            @Override
            public void onRegistrationFailure(int causeCode) {
                print("event: registration failure " + causeCode);
            }

            @Override
            public void onTerrestrialNetworkAvailableChanged(boolean isAvailable) {
                print("event: terrestrial network available " + isAvailable);
            }
        });
        Host.settle();
        satellite.requestIsSatelliteSupported(error, new IBooleanConsumer.Stub() {
            @Override
            public void accept(boolean supported) {
                print("is supported: " + supported);
            }
        });
        Host.settle();
        SatelliteModemEnableRequestAttributes enable = new SatelliteModemEnableRequestAttributes();
        enable.isEnabled = true;
        enable.satelliteSubscriptionInfo = new SatelliteSubscriptionInfo();
        enable.satelliteSubscriptionInfo.iccId = ICCID;
        satellite.requestSatelliteEnabled(enable, new IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("enable with ICCID " + ICCID + ": result " + result);
            }
        });
        Host.settle();
        satellite.requestIsSatelliteEnabled(error, new IBooleanConsumer.Stub() {
            @Override
            public void accept(boolean enabled) {
                print("is enabled: " + enabled);
            }
        });
        satellite.requestSatelliteCapabilities(error, new ISatelliteCapabilitiesConsumer.Stub() {
            @Override
            public void accept(SatelliteCapabilities c) {
                print(capabilities(c.supportedRadioTechnologies, c.isPointingRequired,
                        c.maxBytesPerOutgoingDatagram, c.antennaPositionValues.length));
            }
        });
        Host.settle();
        satellite.requestSatelliteModemState(error, new IIntegerConsumer.Stub() {
            @Override
            public void accept(int state) {
                print("modem state: " + state);
            }
        });
        Host.settle();
        satellite.requestSignalStrength(error, new INtnSignalStrengthConsumer.Stub() {
            @Override
            public void accept(NtnSignalStrength s) {
                print("signal strength: level " + s.signalStrengthLevel);
            }
        });
        Host.settle();
        SatelliteDatagram datagram = new SatelliteDatagram();
        datagram.data = "hello from the PSS client".getBytes();
        satellite.sendSatelliteDatagram(datagram, false, new IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("send datagram: result " + result);
            }
        });
        Host.settle();
        enable.isEnabled = false;
        satellite.requestSatelliteEnabled(enable, new IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                print("disable: result " + result);
            }
        });
        Host.settle();
        host.unbind();
        System.out.println("NtnPssDataServiceImpl unbound");
    }
}
