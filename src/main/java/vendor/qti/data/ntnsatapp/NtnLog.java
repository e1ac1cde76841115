/*
 * Thin wrapper over android.util.Log. v and d write only while the shared static
 * isDebugLoggingEnabled is true, whereas i, w and e always write regardless of it.
 */
package vendor.qti.data.ntnsatapp;

import android.util.Log;

public class NtnLog {
    public static boolean isDebugLoggingEnabled = true;
    public static void v(String tag, String msg) {
        if (isDebugLoggingEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebugLoggingEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
