package com.renbenix.Camera360Lib.log;

import android.util.Log;

/**
 * Logger of the library. Messages reach android.util.Log only while logging is enabled.
 */
public final class GLogger {

    private static volatile boolean sEnabled = true;

    private GLogger() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }
}
