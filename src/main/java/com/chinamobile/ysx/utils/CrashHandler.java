/*
 * Installs itself as the process-wide default uncaught-exception handler. It logs each crash, with
 * the thread name and stack trace, through Logcat, then forwards the crash to the handler that was
 * installed before init.
 */
package com.chinamobile.ysx.utils;

import android.content.Context;
import android.util.Log;

import com.chinamobile.ysx.utils.logging.Logcat;

/**
 * Writes an uncaught exception to the SDK log, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init call, which would otherwise record this handler as the
        // previous one and forward each crash to itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logcat.e("crash", thread.getName() + " " + Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
