package vendor.qti.data.ntnsatapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds back what the modem sends to the app, so that a test can act while requests are pending
 * and then let the held replies and events through in the order it chooses.
 */
final class ModemLink {
    private final List<Message> held = new ArrayList<>();
    private Handler service;

    /** From now on, what NtnDataServiceJniClient posts is held instead of handled. */
    void hold() throws ReflectiveOperationException {
        Field field = NtnDataServiceJniClient.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        service = (Handler) field.get(null);
        new NtnDataServiceJniClient().setHandler(new Handler(Looper.getMainLooper(), message -> {
            held.add(Message.obtain(message));
            return true;
        }));
    }

    /** How many replies and events are held. */
    int held() {
        Host.settle();
        return held.size();
    }

    /** Keeps only the held replies, now with the given native status, as a refusing modem. */
    void refuse(int status) {
        Host.settle();
        held.removeIf(message -> !((Bundle) message.obj).containsKey("Status"));
        for (Message message : held) {
            ((Bundle) message.obj).putInt("Status", status);
        }
    }

    /** Hands the held messages to the service's handler, last first when reversed, and waits. */
    void release(boolean reversed) {
        Host.settle();
        new NtnDataServiceJniClient().setHandler(service);
        if (reversed) {
            Collections.reverse(held);
        }
        for (Message message : held) {
            message.setTarget(service);
            message.sendToTarget();
        }
        held.clear();
        Host.settle();
    }
}
