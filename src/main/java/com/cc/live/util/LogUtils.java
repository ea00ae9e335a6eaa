package com.cc.live.util;

import android.util.Log;

/**
 * SDK log wrapper over logcat. Debug output (d, format and the HTTP log) is written only while the
 * "CCLive" tag is loggable at DEBUG, e.g. after "adb shell setprop log.tag.CCLive DEBUG".
 */
public class LogUtils {
    private static final String TAG = "CCLive";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            // String.valueOf writes a null msg as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Info and error lines are written whatever the loggable setting is.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Debug line prefixed with the calling thread, for code that runs on render threads.
     */
    public static void format(String tag, String msg) {
        // The thread name is read on the calling thread. The string is built even when debug
        // output is off.
        d(tag, "[" + Thread.currentThread().getName() + "] " + msg);
    }
}
