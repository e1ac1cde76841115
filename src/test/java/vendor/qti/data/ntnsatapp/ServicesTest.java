/*
 * Binds services by action through Host or builds them directly with Robolectric, calls them
 * through their binder interfaces and checks the results in the static calls list, in session
 * lines and in log counts. The Recording subclass supplies its own PSS provider so a test can see
 * exactly which arguments reach it after passing through a Binder. tearDown resets the faked
 * calling uid and clears the list so no test sees another's state.
 */
package vendor.qti.data.ntnsatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static vendor.qti.data.ntnsatapp.RequestsTest.lines;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.google.android.satellite.SatelliteServiceImpl;
import com.google.android.satellite.aidl.IBooleanConsumer;
import com.google.android.satellite.aidl.IIntegerConsumer;
import com.google.android.satellite.aidl.ISatellite;
import com.google.android.satellite.aidl.SatelliteDatagram;
import com.google.android.satellite.aidl.SatelliteModemEnableRequestAttributes;
import com.google.android.satellite.aidl.SatelliteSubscriptionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Binding by action, and what only the PSS service offers: its provider and binder contract. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Static so that the anonymous consumers and the Recording provider, which the service creates
     * rather than the test, can add to it; tearDown clears it.
     */
    private static final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        ShadowBinder.reset();
        calls.clear();
    }

    /**
     * Counts the log lines that start with destroyWithNative, one for each provider close.
     */
    private static long closes() {
        return ShadowLog.getLogs().stream()
                .filter(log -> log.msg.startsWith("destroyWithNative")).count();
    }

    @Test
    public void frameworkBindHandsOutAFreshInstance() throws Exception {
        Host host = new Host(Host.FRAMEWORK_ACTION);
        // The first argument is null and the request is still answered with supported true.
        android.telephony.satellite.stub.ISatellite.Stub.asInterface(host.binder)
                .requestIsSatelliteSupported(null, new android.telephony.IBooleanConsumer.Stub() {
                    @Override
                    public void accept(boolean supported) {
                        calls.add("supported " + supported);
                    }
                });
        Host.settle();
        assertEquals(lines("supported true"), calls);
        // Each onBind with the framework action returns a new binder, while the PSS action on this
        // service returns null.
        assertNotSame(host.binder, host.controller.get().onBind(new Intent(Host.FRAMEWORK_ACTION)));
        assertNull(host.controller.get().onBind(new Intent(Host.PSS_ACTION)));
    }

    @Test
    public void providerIsCreatedRemovedAndClosedOnce() throws Exception {
        // Once the provider is removed, isSupported gets no answer and the provider has been
        // closed once; closing the session does not close it again, and a second session's close
        // brings the count to 2.
        Session.Pss session = new Session.Pss();
        session.satellite.removeSatelliteServiceProvider();
        session.isSupported();
        assertEquals(lines(), session.take());
        assertEquals(1, closes());
        session.close();
        assertEquals(1, closes());
        new Session.Pss().close();
        assertEquals(2, closes());
    }

    @Test
    public void requestsNeedAProviderAndAnAllowedCaller() throws Exception {
        Host host = new Host(Host.PSS_ACTION);
        Session.Pss session = new Session.Pss();
        // The host's binder belongs to a separate service instance on which no provider was
        // created in this test, and its "early" line never appears.
        ISatellite early = ISatellite.Stub.asInterface(host.binder);
        early.requestIsSatelliteSupported(null, new IBooleanConsumer.Stub() {
            @Override
            public void accept(boolean supported) {
                session.record("early " + supported);
            }
        });
        // A caller uid one above this process's is refused with SecurityException before anything
        // is recorded; SYSTEM_UID is let through.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertThrows(SecurityException.class, session::isSupported);
        assertEquals(lines(), session.take());
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        session.isSupported();
        // These calls with null arguments throw nothing and add no line; the only line is the
        // supported answer.
        session.satellite.requestTimeForNextSatelliteVisibility(null, null);
        session.satellite.requestEfsSync(null);
        assertEquals(lines("supported true"), session.take());
        host.unbind();
        session.close();
    }

    /** A PSS service whose provider records the arguments it is called with. */
    public static class Recording extends SatelliteServiceImpl {
        /**
         * The provider records its arguments in calls; requestSatelliteEnabled also answers 7 so
         * that the reply path back through the proxy can be seen.
         */
        @Override
        public SatelliteServiceProvider onCreateSatelliteServiceProvider() {
            return new SatelliteServiceProvider() {
                @Override
                public void requestSatelliteEnabled(SatelliteModemEnableRequestAttributes a,
                        IIntegerConsumer callback) {
                    calls.add("enabled " + a.isEnabled + " demo " + a.isDemoMode
                            + " emergency " + a.isEmergencyMode + " "
                            + a.satelliteSubscriptionInfo.iccId);
                    try {
                        callback.accept(7);
                    } catch (RemoteException e) {
                        // accept declares RemoteException, so any failure is rethrown as an
                        // AssertionError that fails the test.
                        throw new AssertionError(e);
                    }
                }

                @Override
                public void sendSatelliteDatagram(SatelliteDatagram datagram,
                        boolean isEmergency, IIntegerConsumer errorCallback) {
                    calls.add("send " + new String(datagram.data) + " " + isEmergency);
                }

                @Override
                public void updateCurrentSatelliteConfig(int band, int timer, int[] earfcns,
                        int[] antennas, String satelliteId, double latitude, double longitude,
                        double altitude, long time, int sarRule, IBooleanConsumer callback) {
                    calls.add(band + " " + timer + " " + Arrays.toString(earfcns) + " "
                            + Arrays.toString(antennas) + " " + satelliteId + " " + latitude
                            + " " + longitude + " " + altitude + " " + time + " " + sarRule);
                }

                @Override
                public void close() {
                }
            };
        }
    }

    @Test
    public void callsThroughTheProxyReachTheProviderWithTheSameArguments() throws Exception {
        Intent intent = new Intent(SatelliteServiceImpl.SERVICE_INTERFACE);
        IBinder service = Robolectric.buildService(Recording.class, intent).create().get()
                .onBind(intent);
        // queryLocalInterface returns null, so asInterface hands back a proxy instead of the local
        // stub, and every argument is written into a Parcel and forwarded through transact.
        IBinder remote = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        ISatellite proxy = ISatellite.Stub.asInterface(remote);
        // The provider is created first, because the requests that follow are only served once one
        // exists.
        proxy.createSatelliteServiceProvider();
        SatelliteModemEnableRequestAttributes attributes =
                new SatelliteModemEnableRequestAttributes();
        attributes.isEnabled = true;
        attributes.isEmergencyMode = true;
        attributes.satelliteSubscriptionInfo = new SatelliteSubscriptionInfo();
        attributes.satelliteSubscriptionInfo.iccId = Session.ICCID;
        proxy.requestSatelliteEnabled(attributes, new IIntegerConsumer.Stub() {
            @Override
            public void accept(int result) {
                calls.add("answer " + result);
            }
        });
        SatelliteDatagram datagram = new SatelliteDatagram();
        datagram.data = "hi".getBytes();
        proxy.sendSatelliteDatagram(datagram, true, null);
        proxy.updateCurrentSatelliteConfig(7, 500, new int[] {1200, 1300}, new int[] {0, 1},
                "sat-1", 48.5, -122.25, 0.4, 1700000000000L, 3, null);
        Host.settle();
        // demo stays false because it is never set; 7 is the provider's own answer, and the config
        // line repeats each argument in the order it was passed.
        assertEquals(lines("enabled true demo false emergency true " + Session.ICCID,
                "answer 7", "send hi true",
                "7 500 [1200, 1300] [0, 1] sat-1 48.5 -122.25 0.4 1700000000000 3"), calls);
    }

    @Test
    public void wrongTokenOrLeftoverDataIsRejected() throws Exception {
        Host host = new Host(Host.PSS_ACTION);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The framework interface token sent to the PSS binder is refused, and the
        // SecurityException is carried in the reply rather than thrown by transact.
        data.writeInterfaceToken("android.telephony.satellite.stub.ISatellite");
        host.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        assertThrows(SecurityException.class, reply::readException);
        data = Parcel.obtain();
        reply = Parcel.obtain();
        // The right token, then a null binder followed by an extra int 1 for transaction
        // FIRST_CALL_TRANSACTION + 2; the reply carries a BadParcelableException for the data that
        // was left unread.
        data.writeInterfaceToken("com.google.android.satellite.aidl.ISatellite");
        data.writeStrongBinder(null);
        data.writeInt(1);
        host.binder.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
        assertThrows(BadParcelableException.class, reply::readException);
        host.unbind();
    }
}
