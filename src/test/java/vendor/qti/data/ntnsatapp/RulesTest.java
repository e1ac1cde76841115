/*
 * Every test starts with the listener set and the modem enabled, with those lines already drained,
 * and then holds replies through ModemLink or calls the modem callbacks directly. It checks what
 * the services answer on their own, what they fail while replies are pending, and to which caller
 * each reply is routed.
 */
package vendor.qti.data.ntnsatapp;

import static org.junit.Assert.assertEquals;
import static vendor.qti.data.ntnsatapp.RequestsTest.lines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Collection;

/** Pending requests, cached state and reply routing, on each of the two services. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RulesTest {
    @Parameters(name = "{0}")
    public static Collection<Object[]> services() {
        return RequestsTest.services();
    }

    private final String name;
    private final ModemLink link = new ModemLink();
    private Session session;

    public RulesTest(String name) {
        this.name = name;
    }

    @Before
    public void setUp() throws Exception {
        session = RequestsTest.open(name);
        session.listen();
        session.enable(true, false);
        session.take();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * While replies are held, the three requests get no answer; serviceDown then fails all three
     * with 8 and reports state 5, and once released the held messages yield only the two events.
     * Requests made after that fail with 6.
     */
    @Test
    public void serviceDownFailsWhatIsPendingAndGatesWhatComes() throws Exception {
        link.hold();
        session.modemState();
        session.send("pending", false);
        session.startPointing();
        assertEquals(lines(), session.take());
        session.serviceDown();
        assertEquals(lines("state error 8", "start pointing 8", "send 8", "event state 5"),
                session.take());
        link.release(false);
        assertEquals(lines("event datagram pending pending 0", "event position 120.5/35.0"),
                session.take());
        session.capabilities();
        session.scan(true);
        assertEquals(lines("caps error 6", "scan 6"), session.take());
    }

    /**
     * Held replies are released last first, so the stop reply is handled before the start reply,
     * yet each still reaches its own caller, with the event between them.
     */
    @Test
    public void stopRepliesReachTheStopCaller() throws Exception {
        link.hold();
        session.startPointing();
        session.stopPointing();
        link.release(true);
        assertEquals(lines("stop pointing 0", "event position 120.5/35.0", "start pointing 0"),
                session.take());
        link.hold();
        session.startSignalStrength();
        session.stopSignalStrength();
        link.release(true);
        assertEquals(lines("stop signal 0", "event signal 3", "start signal 0"), session.take());
    }

    /**
     * After the first answer, isSupported is served from the cached true and the modem is not
     * asked (nothing held); an update equal to the cache raises no event, a different one does,
     * and after it the next isSupported goes to the modem again (one held).
     */
    @Test
    public void supportedCacheAndUpdates() throws Exception {
        session.isSupported();
        session.take();
        link.hold();
        session.isSupported();
        assertEquals(lines("supported true"), session.take());
        assertEquals(0, link.held());
        link.release(false);
        NtnDataServiceJniClient modem = new NtnDataServiceJniClient();
        modem.isSatelliteSupportedUpdate(true);
        assertEquals(lines(), session.take());
        modem.isSatelliteSupportedUpdate(false);
        assertEquals(lines("event supported false"), session.take());
        link.hold();
        session.isSupported();
        assertEquals(1, link.held());
        link.release(false);
        assertEquals(lines("supported true"), session.take());
    }

    /**
     * Since the modem is already enabled, the emergency enable is answered 0 at once and nothing
     * is sent to the modem.
     */
    @Test
    public void emergencyEnableWhileEnabledAnswersAtOnce() throws Exception {
        link.hold();
        session.enable(true, true);
        assertEquals(lines("enable 0"), session.take());
        assertEquals(0, link.held());
        link.release(false);
    }

    /**
     * States {6, 0}, {2, 0} and {1, 0} convert to 7, 4 and 5 as in ConversionTest; 7 leaves
     * enabled true, while 4 and 5 both clear it.
     */
    @Test
    public void modemStatesOffAndUnavailableClearEnabled() throws Exception {
        NtnDataServiceJniClient modem = new NtnDataServiceJniClient();
        modem.onSatelliteStateUpdated(6, 0);
        assertEquals(lines("event state 7"), session.take());
        session.isEnabled();
        assertEquals(lines("enabled true"), session.take());
        modem.onSatelliteStateUpdated(2, 0);
        assertEquals(lines("event state 4"), session.take());
        session.isEnabled();
        assertEquals(lines("enabled false"), session.take());
        session.enable(true, false);
        session.take();
        modem.onSatelliteStateUpdated(1, 0);
        assertEquals(lines("event state 5"), session.take());
        session.isEnabled();
        assertEquals(lines("enabled false"), session.take());
    }
}
