/*
 * Process-wide crash handler: getInstance hands out one lazily created instance, init installs it
 * as the default uncaught-exception handler while remembering the previous one, and on a crash it
 * saves the throwable through CrashLogRepo and ends the process. init must run before a crash for
 * any of this to take effect.
 */
package com.cc.live.exception;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.cc.live.repository.CrashLogRepo;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CCUncaughtException";
    private static      UncaughtExceptionHandler mInstance;

    /**
     * Handler that was the default before init ran; it is called only when handleException returns
     * false.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private UncaughtExceptionHandler(Context context) {
    }

    public static UncaughtExceptionHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UncaughtExceptionHandler(context);
        }
        return mInstance;
    }

    /**
     * Returns true for any non-null throwable once saveLogInfo returns, so the previous-handler
     * path runs only for a null throwable.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new CrashLogRepo().saveLogInfo(ex);

        return true;
    }

    public void init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        // After a saved crash, or with no previous handler, waits 3000 ms, then kills its own
        // process and exits with status 1; an interrupted sleep is logged and the process still
        // ends.
        if (handleException(ex) || mDefaultHandler == null) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException error) {
                Log.e(TAG, "uncaughtException error[" + error + "]");
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            Log.e(TAG, "uncaughtException mDefaultHandler");
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
