/*
 * Runs one scripted session against each service and prints every reply and event under the step
 * that caused it; nothing is asserted, so the output is for reading only.
 */
package vendor.qti.data.ntnsatapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the telephony side binds each service by its action and runs a short session
 * against the modem, printing every answer and event. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Runs the call and then drains what the session has collected, so every printed line is
     * tagged with the step that produced it.
     */
    private static void step(Session session, String what, Call call) throws Exception {
        call.run();
        for (String line : session.take()) {
            System.out.println("  " + what + " -> " + line);
        }
    }

    /**
     * The listener is set first so that the events caused by the later steps are collected.
     */
    private static void run(Session session) throws Exception {
        step(session, "set listener", session::listen);
        step(session, "is supported", session::isSupported);
        step(session, "enable with ICCID " + Session.ICCID, () -> session.enable(true, false));
        step(session, "is enabled", session::isEnabled);
        step(session, "capabilities", session::capabilities);
        step(session, "modem state", session::modemState);
        step(session, "signal strength", session::signalStrength);
        step(session, "send datagram \"hello\"", () -> session.send("hello", false));
        step(session, "disable", () -> session.enable(false, false));
    }

    @Test
    public void frameworkSession() throws Exception {
        System.out.println("NtnDataServiceImpl, bound by " + Host.FRAMEWORK_ACTION);
        // The framework session is built on an explicit Host and unbound through it, while the PSS
        // session binds itself and is ended by Session.close.
        Host host = new Host(Host.FRAMEWORK_ACTION);
        run(new Session.Framework(host));
        host.unbind();
        System.out.println("NtnDataServiceImpl unbound");
    }

    @Test
    public void pssSession() throws Exception {
        System.out.println("NtnPssDataServiceImpl, bound by " + Host.PSS_ACTION);
        Session session = new Session.Pss();
        run(session);
        session.close();
        System.out.println("NtnPssDataServiceImpl unbound");
    }
}
