// Stands in for the outside meeting SDK: its guard against the same caller repeating a call too soon.
package com.zipow.videobox.confapp;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SDKConfContext {

    private final Map<String, Long> mLastCall = new HashMap<>();

    /** False when the caller made an accepted call less than intervalMs ago. */
    public synchronized boolean isVaildCallForSDK(String caller, int intervalMs) {
        long now = SystemClock.uptimeMillis();
        Long last = mLastCall.get(caller);
        if (last != null && now - last < intervalMs) return false;
        mLastCall.put(caller, now);
        return true;
    }
}
