// Stands in for the outside meeting SDK: its handler on the main thread.
package com.zipow.videobox.sdk;

import android.os.Handler;
import android.os.Looper;

public class SDKMainHandler {

    private static SDKMainHandler sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized SDKMainHandler getInstance() {
        if (sInstance == null || sInstance.mHandler.getLooper() != Looper.getMainLooper()) sInstance = new SDKMainHandler();
        return sInstance;
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }
}
