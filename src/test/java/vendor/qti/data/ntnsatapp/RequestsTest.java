/*
 * Each test drives a Session, which hides whether calls reach the framework service or the PSS
 * service, and compares the lines that take() returns with an expected list. The parameter name
 * picks the service, setUp opens a new session for each test and tearDown closes it. Both services
 * must produce the same lines, so any difference between them fails here. ModemLink and direct
 * calls on NtnDataServiceJniClient act as the modem's replies and events.
 */
package vendor.qti.data.ntnsatapp;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** One test for each request the services serve, run on each of the two services. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RequestsTest {
    /**
     * Used both for the capabilities reply and for the unsolicited capability event, so the two
     * paths must print alike; there the native radio technology 3 becomes 2, as in
     * ConversionTest's table.
     */
    static final String CAPS = Session.caps(new int[] {2}, true, 255, new int[] {0, 1},
            "[(0.0,0.0,1.0)/1, (1.0,0.0,0.0)/2]");

    @Parameters(name = "{0}")
    public static Collection<Object[]> services() {
        return Arrays.asList(new Object[][] {{"framework"}, {"pss"}});
    }

    private final String name;
    Session session;

    public RequestsTest(String name) {
        this.name = name;
    }

    /**
     * Any name other than "pss" opens the framework session; RulesTest opens its sessions through
     * this too.
     */
    static Session open(String name) throws Exception {
        return name.equals("pss") ? new Session.Pss() : new Session.Framework();
    }

    @Before
    public void setUp() throws Exception {
        session = open(name);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** How often the modem has answered this client's registration. */
    static long registrations() {
        // Counts the log lines that start with REGISTER_SATELLITE_CLIENT_RESP; the first test
        // expects 0 before listen, so the count starts fresh in each test.
        return ShadowLog.getLogs().stream()
                .filter(log -> log.msg.startsWith("REGISTER_SATELLITE_CLIENT_RESP")).count();
    }

    static List<String> lines(String... lines) {
        return Arrays.asList(lines);
    }

    /**
     * Registration follows listen, not binding: the count is 0 after the session opens and 1 after
     * the listener is set.
     */
    @Test
    public void serviceComesUpAndListenerRegisters() throws Exception {
        assertEquals(0, registrations());
        session.listen();
        session.take();
        assertEquals(1, registrations());
    }

    @Test
    public void isSupportedAsksTheModem() throws Exception {
        session.isSupported();
        assertEquals(lines("supported true"), session.take());
    }

    /**
     * The first enable is held and refused with native status 1, which comes back as 7
     * (satelliteStatus(1) is 7), and isEnabled stays false; after release the handler is restored,
     * so the next enable is answered 0 and followed by state event 7.
     */
    @Test
    public void enableAndDisable() throws Exception {
        session.listen();
        ModemLink link = new ModemLink();
        link.hold();
        session.enable(true, false);
        link.refuse(1);
        link.release(false);
        session.isEnabled();
        assertEquals(lines("enable 7", "enabled false"), session.take());
        session.enable(true, false);
        assertEquals(lines("enable 0", "event state 7"), session.take());
        session.isEnabled();
        assertEquals(lines("enabled true"), session.take());
        session.enable(false, false);
        assertEquals(lines("enable 0", "event state 4"), session.take());
        session.isEnabled();
        assertEquals(lines("enabled false"), session.take());
    }

    @Test
    public void capabilitiesAreConverted() throws Exception {
        session.capabilities();
        assertEquals(lines(CAPS), session.take());
    }

    @Test
    public void modemStateIsConverted() throws Exception {
        session.enable(true, false);
        session.take();
        session.modemState();
        assertEquals(lines("state 7"), session.take());
    }

    @Test
    public void signalStrengthQueryAndReports() throws Exception {
        session.listen();
        session.enable(true, false);
        session.take();
        session.signalStrength();
        assertEquals(lines("signal 3"), session.take());
        session.startSignalStrength();
        assertEquals(lines("start signal 0", "event signal 3"), session.take());
        session.stopSignalStrength();
        assertEquals(lines("stop signal 0"), session.take());
    }

    @Test
    public void pointingInfoStartAndStop() throws Exception {
        session.listen();
        session.startPointing();
        assertEquals(lines("start pointing 0", "event position 120.5/35.0"), session.take());
        session.stopPointing();
        assertEquals(lines("stop pointing 0"), session.take());
    }

    /**
     * A send while disabled fails with 6 and produces no datagram event; after enabling, the send
     * is answered 0 and the datagram then arrives as an event.
     */
    @Test
    public void datagramSentAbortedAndReceived() throws Exception {
        session.listen();
        session.enable(false, false);
        session.take();
        session.send("lost", false);
        assertEquals(lines("send 6"), session.take());
        session.enable(true, false);
        session.take();
        session.send("hello", true);
        assertEquals(lines("send 0", "event datagram hello pending 0"), session.take());
        session.abort();
        assertEquals(lines("abort 0"), session.take());
    }

    @Test
    public void terrestrialNetworkScan() throws Exception {
        session.listen();
        session.scan(true);
        assertEquals(lines("scan 0"), session.take());
        // Coverage is not a reply to scan, so the test calls the modem callback directly to raise
        // the event.
        new NtnDataServiceJniClient().onCellularCoverageAvailableUpdate(true);
        assertEquals(lines("event terrestrial true"), session.take());
    }

    @Test
    public void systemSelectionChannels() throws Exception {
        session.channels();
        assertEquals(lines("channels 0"), session.take());
    }

    @Test
    public void suspendAndResume() throws Exception {
        session.listen();
        session.enable(true, false);
        session.take();
        session.suspend(true);
        assertEquals(lines("suspend 0", "event state 8"), session.take());
        session.modemState();
        assertEquals(lines("state 8"), session.take());
        session.suspend(false);
        assertEquals(lines("suspend 0", "event state 7"), session.take());
    }

    @Test
    public void unsolicitedEventsReachTheListener() throws Exception {
        session.listen();
        session.take();
        NtnDataServiceJniClient modem = new NtnDataServiceJniClient();
        // State 3 with reason 0 converts to 0, as in ConversionTest's row {3, 0, 0}; the four
        // events must come out in the order the modem calls were made.
        modem.onSatelliteStateUpdated(3, 0);
        modem.isSatelliteSupportedUpdate(true);
        modem.onRegistrationFailure(3);
        Parcel parcel = Parcel.obtain();
        new SatelliteCapability(3, true, 255, Arrays.asList(
                new AntennaPosition(0, 1, 0f, 0f, 1f),
                new AntennaPosition(1, 2, 1f, 0f, 0f))).writeToParcel(parcel, 0);
        // Rewinds to the start so the callback reads what was just written; without this, reading
        // would begin at the end of the data.
        parcel.setDataPosition(0);
        modem.onSatelliteCapabilityUpdated(parcel);
        assertEquals(lines("event state 0", "event supported true", "event failure 3",
                "event " + CAPS), session.take());
    }

    @Test
    public void serviceDownAndUpAgain() throws Exception {
        session.listen();
        session.take();
        // Status 6 reports state 5 and makes the next modem-state query fail with 6; status 5
        // brings the service back and it registers again, so the count reaches 2. Host.settle lets
        // that registration run before the next request.
        new NtnDataServiceJniClient().onServiceStatusChange(6);
        assertEquals(lines("event state 5"), session.take());
        session.modemState();
        assertEquals(lines("state error 6"), session.take());
        new NtnDataServiceJniClient().onServiceStatusChange(5);
        Host.settle();
        session.isSupported();
        assertEquals(lines("supported true"), session.take());
        assertEquals(2, registrations());
    }
}
