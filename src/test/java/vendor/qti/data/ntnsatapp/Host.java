package vendor.qti.data.ntnsatapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Plays the telephony side: binds a service of the app by its action, as Android does. */
final class Host {
    static final String FRAMEWORK_ACTION = "android.telephony.satellite.SatelliteService";
    static final String PSS_ACTION = "com.google.android.satellite.SatelliteServiceImpl";

    final ServiceController<? extends Service> controller;
    final IBinder binder;

    /** Finds the service by its action through the package manager, creates and binds it. */
    Host(String action) throws ClassNotFoundException {
        Intent intent = new Intent(action);
        ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(intent, 0).get(0).serviceInfo;
        intent.setClassName(info.packageName, info.name);
        controller = Robolectric.buildService(
                Class.forName(info.name).asSubclass(Service.class), intent).create();
        binder = controller.get().onBind(intent);
    }

    void unbind() {
        controller.unbind().destroy();
        settle();
    }

    /** Lets every handler thread run what was posted to it, and what that posted in turn. */
    static void settle() {
        for (int round = 0; round < 3; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
