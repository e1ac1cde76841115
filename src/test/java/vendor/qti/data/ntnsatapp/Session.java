/*
 * The abstract class keeps one concurrent list of recorded lines, and its two subclasses drive the
 * same set of requests through two different ISatellite interfaces: the app's own AIDL and the
 * framework's stub. Each request passes freshly built consumer stubs that turn every answer into a
 * "name value" line. listen() installs a listener whose callbacks add lines prefixed with "event".
 * caps and antenna give one string shape for both capability types, so one expected string fits
 * either session. A test builds a session, optionally calls listen() first, makes requests, then
 * reads them back with take(), and finally calls close().
 */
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
import com.google.android.satellite.aidl.SystemSelectionSpecifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the satellite requests on one bound service, through the binder it returns, and records
 * every answer and listener event as a line, so that both services are tested by the same tests.
 */
abstract class Session {
    /**
     * Used as the subscription's iccId in every enable request of both subclasses, so each enable
     * names the same subscription.
     */
    static final String ICCID = "89014103211118510720";
    /**
     * Consumer and listener callbacks can add lines from threads other than the one that calls
     * take(), so a concurrent list is used; its iteration in take() works on a snapshot and is not
     * disturbed by adds made meanwhile.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /** The service instance whose state the calls reach. */
    abstract Object service();

    /**
     * Only events delivered after the listener is set are recorded, so a test that expects event
     * lines calls this before the requests that cause them.
     */
    abstract void listen() throws RemoteException;

    abstract void isSupported() throws RemoteException;

    /**
     * on and emergency go straight into the enable attributes together with ICCID; the answer is
     * recorded as "enable <code>".
     */
    abstract void enable(boolean on, boolean emergency) throws RemoteException;

    abstract void isEnabled() throws RemoteException;

    abstract void capabilities() throws RemoteException;

    abstract void modemState() throws RemoteException;

    abstract void signalStrength() throws RemoteException;

    abstract void startSignalStrength() throws RemoteException;

    abstract void stopSignalStrength() throws RemoteException;

    abstract void startPointing() throws RemoteException;

    abstract void stopPointing() throws RemoteException;

    /**
     * The text travels as its bytes in the platform charset, and the datagram listener decodes
     * received data the same way.
     */
    abstract void send(String text, boolean emergency) throws RemoteException;

    abstract void abort() throws RemoteException;

    /**
     * Turns terrestrial network scanning on or off while satellite mode is on; the answer is
     * recorded as "scan <code>".
     */
    abstract void scan(boolean on) throws RemoteException;

    /** Sends "310260" with bands [1, 3] and EARFCNs [1200, 1300], and "00101" with band 8. */
    abstract void channels() throws RemoteException;

    abstract void suspend(boolean on) throws RemoteException;

    /** What the service does when the modem reports its service down. */
    abstract void serviceDown();

    abstract void close();

    /**
     * The only writer to the list; every consumer and listener callback in both subclasses ends
     * here.
     */
    void record(String line) {
        seen.add(line);
    }

    /** Lets the threads run, then returns and forgets the lines recorded so far. */
    List<String> take() {
        Host.settle();
        List<String> lines = new ArrayList<>(seen);
        seen.clear();
        return lines;
    }

    /**
     * Builds the shared capability line. For example, caps(new int[] {2}, true, 255, new int[] {0,
     * 1}, "[(0.0,0.0,1.0)/1]") gives "caps rat=[2] pointing=true mtu=255 keys=[0, 1]
     * antennas=[(0.0,0.0,1.0)/1]". Arrays.toString separates elements with ", ".
     */
    static String caps(int[] rat, boolean pointing, int mtu, int[] keys, String antennas) {
        return "caps rat=" + Arrays.toString(rat) + " pointing=" + pointing + " mtu=" + mtu
                + " keys=" + Arrays.toString(keys) + " antennas=" + antennas;
    }

    /**
     * Floats print through Java's float-to-string conversion, so antenna(1f, 0.5f, -2f, 2) gives
     * "(1.0,0.5,-2.0)/2". Keys are printed apart in caps, so a key is matched with its position
     * only by index.
     */
    static String antenna(float x, float y, float z, int hold) {
        return "(" + x + "," + y + "," + z + ")/" + hold;
    }

    /** The PSS service, bound by its action and reached through this repo's ISatellite. */
    static final class Pss extends Session {
        /**
         * Kept so that service() can reach the bound instance and close() can unbind.
         */
        final Host host;
        final ISatellite satellite;

        /**
         * createSatelliteServiceProvider is called here, so it runs before any request this
         * session makes. settle then lets any work it starts finish before the constructor
         * returns.
         */
        Pss() throws Exception {
            host = new Host(Host.PSS_ACTION);
            satellite = ISatellite.Stub.asInterface(host.binder);
            satellite.createSatelliteServiceProvider();
            Host.settle();
        }

        @Override
        Object service() {
            // Whatever host.controller holds at the time of the call; serviceDown casts it to
            // NtnPssDataServiceImpl, so it must hold that type by then.
            return host.controller.get();
        }

        /**
         * Each call builds a new binder stub, so every request gets its own consumer. The line is
         * the name, a space and the code; with a hypothetical code 3 and name "enable", that is
         * "enable 3".
         */
        private IIntegerConsumer ints(String name) {
            return new IIntegerConsumer.Stub() {
                @Override
                public void accept(int result) {
                    record(name + " " + result);
                }
            };
        }

        private IBooleanConsumer booleans(String name) {
            return new IBooleanConsumer.Stub() {
                @Override
                public void accept(boolean result) {
                    record(name + " " + result);
                }
            };
        }

        @Override
        void listen() throws RemoteException {
            // Each callback adds an "event " prefix, so listener lines can be told apart from the
            // direct answers, which use the same words without it, such as "signal 2" against
            // "event signal 2".
            satellite.setSatelliteListener(new ISatelliteListener.Stub() {
                @Override
                public void onSatelliteDatagramReceived(SatelliteDatagram d, int pending) {
                    record("event datagram " + new String(d.data) + " pending " + pending);
                }

                @Override
                public void onSatellitePositionChanged(PointingInfo info) {
                    record("event position " + info.satelliteAzimuth + "/"
                            + info.satelliteElevation);
                }

                @Override
                public void onSatelliteModemStateChanged(int state) {
                    record("event state " + state);
                }

                @Override
                public void onNtnSignalStrengthChanged(NtnSignalStrength strength) {
                    record("event signal " + strength.signalStrengthLevel);
                }

                @Override
                public void onSatelliteCapabilitiesChanged(SatelliteCapabilities c) {
                    record("event " + format(c));
                }

                @Override
                public void onSatelliteSupportedStateChanged(boolean supported) {
                    record("event supported " + supported);
                }

                @Override
                public void onRegistrationFailure(int causeCode) {
                    record("event failure " + causeCode);
                }

                @Override
                public void onTerrestrialNetworkAvailableChanged(boolean isAvailable) {
                    record("event terrestrial " + isAvailable);
                }
            });
        }

        /**
         * Package visible and static so that WireFormatTest can format a parcelled capability set
         * with it. Antennas are listed in array order, each as direction and suggested hold
         * position.
         */
        static String format(SatelliteCapabilities c) {
            List<String> antennas = new ArrayList<>();
            for (com.google.android.satellite.aidl.AntennaPosition p : c.antennaPositionValues) {
                antennas.add(antenna(p.getAntennaDirection().getX(),
                        p.getAntennaDirection().getY(), p.getAntennaDirection().getZ(),
                        p.getSuggestedHoldPosition()));
            }
            return caps(c.supportedRadioTechnologies, c.isPointingRequired,
                    c.maxBytesPerOutgoingDatagram, c.antennaPositionKeys, antennas.toString());
        }

        @Override
        void isSupported() throws RemoteException {
            // The error consumer and the value consumer record under different names, so a test
            // can tell "supported error <code>" apart from "supported true" or "supported false".
            satellite.requestIsSatelliteSupported(ints("supported error"), booleans("supported"));
        }

        @Override
        void enable(boolean on, boolean emergency) throws RemoteException {
            // The subscription info is built fresh on each call, with only its iccId set.
            SatelliteModemEnableRequestAttributes attributes =
                    new SatelliteModemEnableRequestAttributes();
            attributes.isEnabled = on;
            attributes.isEmergencyMode = emergency;
            attributes.satelliteSubscriptionInfo = new SatelliteSubscriptionInfo();
            attributes.satelliteSubscriptionInfo.iccId = ICCID;
            satellite.requestSatelliteEnabled(attributes, ints("enable"));
        }

        @Override
        void isEnabled() throws RemoteException {
            satellite.requestIsSatelliteEnabled(ints("enabled error"), booleans("enabled"));
        }

        @Override
        void capabilities() throws RemoteException {
            // A successful answer is recorded as the bare caps line, so it is the same as the
            // listener's capability event apart from the "event " prefix.
            satellite.requestSatelliteCapabilities(ints("caps error"),
                    new ISatelliteCapabilitiesConsumer.Stub() {
                        @Override
                        public void accept(SatelliteCapabilities c) {
                            record(format(c));
                        }
                    });
        }

        @Override
        void modemState() throws RemoteException {
            // Both the error and the state arrive as integers, told apart only by the names "state
            // error" and "state".
            satellite.requestSatelliteModemState(ints("state error"), ints("state"));
        }

        @Override
        void signalStrength() throws RemoteException {
            satellite.requestSignalStrength(ints("signal error"),
                    new INtnSignalStrengthConsumer.Stub() {
                        @Override
                        public void accept(NtnSignalStrength strength) {
                            record("signal " + strength.signalStrengthLevel);
                        }
                    });
        }

        @Override
        void startSignalStrength() throws RemoteException {
            satellite.startSendingNtnSignalStrength(ints("start signal"));
        }

        @Override
        void stopSignalStrength() throws RemoteException {
            satellite.stopSendingNtnSignalStrength(ints("stop signal"));
        }

        @Override
        void startPointing() throws RemoteException {
            satellite.startSendingSatellitePointingInfo(ints("start pointing"));
        }

        @Override
        void stopPointing() throws RemoteException {
            satellite.stopSendingSatellitePointingInfo(ints("stop pointing"));
        }

        @Override
        void send(String text, boolean emergency) throws RemoteException {
            SatelliteDatagram datagram = new SatelliteDatagram();
            // Encoded with the platform default charset, so a datagram echoed back through the
            // listener decodes to the same text.
            datagram.data = text.getBytes();
            satellite.sendSatelliteDatagram(datagram, emergency, ints("send"));
        }

        @Override
        void abort() throws RemoteException {
            satellite.abortSendingSatelliteDatagrams(ints("abort"));
        }

        @Override
        void scan(boolean on) throws RemoteException {
            satellite.enableTerrestrialNetworkScanWhileSatelliteModeIsOn(on, ints("scan"));
        }

        @Override
        void channels() throws RemoteException {
            // The values are those named in the doc comment on channels(). The second specifier
            // gets an empty EARFCN array rather than null, and the list keeps this order.
            SystemSelectionSpecifier first = new SystemSelectionSpecifier();
            first.mMccMnc = "310260";
            first.mBands = new int[] {1, 3};
            first.mEarfcs = new int[] {1200, 1300};
            SystemSelectionSpecifier second = new SystemSelectionSpecifier();
            second.mMccMnc = "00101";
            second.mBands = new int[] {8};
            second.mEarfcs = new int[0];
            satellite.updateSystemSelectionChannels(Arrays.asList(first, second),
                    ints("channels"));
        }

        @Override
        void suspend(boolean on) throws RemoteException {
            // Goes through the binder, unlike Framework.suspend, which calls the instance
            // directly.
            satellite.requestSatelliteSuspended(on, ints("suspend"));
        }

        @Override
        void serviceDown() {
            ((NtnPssDataServiceImpl) service()).handleServiceDown();
        }

        @Override
        void close() {
            // Releases the binding made in the constructor; the satellite proxy is not used after
            // this.
            host.unbind();
        }
    }

    /**
     * The framework's service: a fresh instance whose binder is what onBind hands out, reached
     * through the framework's ISatellite.
     */
    static final class Framework extends Session {
        /**
         * Null when the session was built from a Host. service() then returns null, and suspend
         * and serviceDown, which dereference it, can be used only on sessions built around an
         * instance.
         */
        final NtnDataServiceImpl instance;
        final android.telephony.satellite.stub.ISatellite satellite;

        Framework() {
            // Makes a new instance and reaches it through the binder from its own getBinder(), so
            // nothing is bound by action.
            this(new NtnDataServiceImpl());
        }

        private Framework(NtnDataServiceImpl instance) {
            this(instance, instance.getBinder());
        }

        /** Through the binder that binding by action returned; its instance is not at hand. */
        Framework(Host host) {
            this(null, host.binder);
        }

        /**
         * All constructors end here. The interface comes from asInterface on the given binder, and
         * settle lets startup work run before requests are made.
         */
        private Framework(NtnDataServiceImpl instance, android.os.IBinder binder) {
            this.instance = instance;
            satellite = android.telephony.satellite.stub.ISatellite.Stub.asInterface(binder);
            Host.settle();
        }

        @Override
        Object service() {
            return instance;
        }

        /**
         * Same recording as Pss.ints, but typed for the framework's android.telephony consumer
         * interface.
         */
        private android.telephony.IIntegerConsumer ints(String name) {
            return new android.telephony.IIntegerConsumer.Stub() {
                @Override
                public void accept(int result) {
                    record(name + " " + result);
                }
            };
        }

        private android.telephony.IBooleanConsumer booleans(String name) {
            return new android.telephony.IBooleanConsumer.Stub() {
                @Override
                public void accept(boolean result) {
                    record(name + " " + result);
                }
            };
        }

        @Override
        void listen() throws RemoteException {
            // The recorded lines are word for word those of Pss.listen, so one expected list fits
            // both sessions.
            satellite.setSatelliteListener(
                    new android.telephony.satellite.stub.ISatelliteListener() {
                        @Override
                        public void onSatelliteDatagramReceived(
                                android.telephony.satellite.stub.SatelliteDatagram d,
                                int pending) {
                            record("event datagram " + new String(d.data) + " pending "
                                    + pending);
                        }

                        @Override
                        public void onSatellitePositionChanged(
                                android.telephony.satellite.stub.PointingInfo info) {
                            record("event position " + info.satelliteAzimuth + "/"
                                    + info.satelliteElevation);
                        }

                        @Override
                        public void onSatelliteModemStateChanged(int state) {
                            record("event state " + state);
                        }

                        @Override
                        public void onNtnSignalStrengthChanged(
                                android.telephony.satellite.stub.NtnSignalStrength strength) {
                            record("event signal " + strength.signalStrengthLevel);
                        }

                        @Override
                        public void onSatelliteCapabilitiesChanged(
                                android.telephony.satellite.stub.SatelliteCapabilities c) {
                            record("event " + format(c));
                        }

                        @Override
                        public void onSatelliteSupportedStateChanged(boolean supported) {
                            record("event supported " + supported);
                        }

                        @Override
                        public void onRegistrationFailure(int causeCode) {
                            record("event failure " + causeCode);
                        }

                        @Override
                        public void onTerrestrialNetworkAvailableChanged(boolean isAvailable) {
                            record("event terrestrial " + isAvailable);
                        }
                    });
        }

        /**
         * Reads the framework's capability type, whose antenna values are
         * android.telephony.satellite.AntennaPosition. It yields the same caps line as Pss.format
         * for equal values.
         */
        private static String format(android.telephony.satellite.stub.SatelliteCapabilities c) {
            List<String> antennas = new ArrayList<>();
            for (android.telephony.satellite.AntennaPosition p : c.antennaPositionValues) {
                antennas.add(antenna(p.getAntennaDirection().getX(),
                        p.getAntennaDirection().getY(), p.getAntennaDirection().getZ(),
                        p.getSuggestedHoldPosition()));
            }
            return caps(c.supportedRadioTechnologies, c.isPointingRequired,
                    c.maxBytesPerOutgoingDatagram, c.antennaPositionKeys, antennas.toString());
        }

        @Override
        void isSupported() throws RemoteException {
            satellite.requestIsSatelliteSupported(ints("supported error"), booleans("supported"));
        }

        @Override
        void enable(boolean on, boolean emergency) throws RemoteException {
            android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes attributes =
                    new android.telephony.satellite.stub.SatelliteModemEnableRequestAttributes();
            attributes.isEnabled = on;
            attributes.isEmergencyMode = emergency;
            attributes.satelliteSubscriptionInfo =
                    new android.telephony.satellite.stub.SatelliteSubscriptionInfo();
            attributes.satelliteSubscriptionInfo.iccId = ICCID;
            // Same attributes as Pss.enable, including ICCID, built from the framework's
            // parcelable types.
            satellite.requestSatelliteEnabled(attributes, ints("enable"));
        }

        @Override
        void isEnabled() throws RemoteException {
            satellite.requestIsSatelliteEnabled(ints("enabled error"), booleans("enabled"));
        }

        @Override
        void capabilities() throws RemoteException {
            satellite.requestSatelliteCapabilities(ints("caps error"),
                    new android.telephony.satellite.stub.ISatelliteCapabilitiesConsumer.Stub() {
                        @Override
                        public void accept(
                                android.telephony.satellite.stub.SatelliteCapabilities c) {
                            record(format(c));
                        }
                    });
        }

        @Override
        void modemState() throws RemoteException {
            satellite.requestSatelliteModemState(ints("state error"), ints("state"));
        }

        @Override
        void signalStrength() throws RemoteException {
            satellite.requestSignalStrength(ints("signal error"),
                    new android.telephony.satellite.stub.INtnSignalStrengthConsumer.Stub() {
                        @Override
                        public void accept(
                                android.telephony.satellite.stub.NtnSignalStrength strength) {
                            record("signal " + strength.signalStrengthLevel);
                        }
                    });
        }

        @Override
        void startSignalStrength() throws RemoteException {
            satellite.startSendingNtnSignalStrength(ints("start signal"));
        }

        @Override
        void stopSignalStrength() throws RemoteException {
            satellite.stopSendingNtnSignalStrength(ints("stop signal"));
        }

        @Override
        void startPointing() throws RemoteException {
            satellite.startSendingSatellitePointingInfo(ints("start pointing"));
        }

        @Override
        void stopPointing() throws RemoteException {
            satellite.stopSendingSatellitePointingInfo(ints("stop pointing"));
        }

        @Override
        void send(String text, boolean emergency) throws RemoteException {
            android.telephony.satellite.stub.SatelliteDatagram datagram =
                    new android.telephony.satellite.stub.SatelliteDatagram();
            datagram.data = text.getBytes();
            satellite.sendSatelliteDatagram(datagram, emergency, ints("send"));
        }

        @Override
        void abort() throws RemoteException {
            satellite.abortSendingSatelliteDatagrams(ints("abort"));
        }

        @Override
        void scan(boolean on) throws RemoteException {
            satellite.enableTerrestrialNetworkScanWhileSatelliteModeIsOn(on, ints("scan"));
        }

        /**
         * Sends the same two specifiers as Pss.channels, using the framework's
         * SystemSelectionSpecifier.
         */
        @Override
        void channels() throws RemoteException {
            android.telephony.satellite.stub.SystemSelectionSpecifier first =
                    new android.telephony.satellite.stub.SystemSelectionSpecifier();
            first.mMccMnc = "310260";
            first.mBands = new int[] {1, 3};
            first.mEarfcs = new int[] {1200, 1300};
            android.telephony.satellite.stub.SystemSelectionSpecifier second =
                    new android.telephony.satellite.stub.SystemSelectionSpecifier();
            second.mMccMnc = "00101";
            second.mBands = new int[] {8};
            second.mEarfcs = new int[0];
            satellite.updateSystemSelectionChannels(Arrays.asList(first, second),
                    ints("channels"));
        }

        /** Not a binder call in the framework's shape: a public method of the service. */
        @Override
        void suspend(boolean on) {
            // Requires instance to be non-null; the answer still reaches take() as "suspend
            // <code>".
            instance.requestSatelliteSuspended(on, ints("suspend"));
        }

        @Override
        void serviceDown() {
            // Requires instance to be non-null, so it cannot be used on a session built from a
            // Host.
            instance.handleServiceDown();
        }

        /**
         * Nothing to release. Even Framework(Host) does not keep the Host, so a Host passed in
         * stays the caller's to unbind.
         */
        @Override
        void close() {
        }
    }
}
