package com.chinamobile.ysx.iminterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Send times of IM notices. A notice is shown only while it is fresh: a stale one (delivered late,
 * e.g. from the offline queue) is dropped.
 */
public class TimeUtil {
    private static final long NOTIFY_WINDOW_MILLIS = 60 * 1000;

    /**
     * "yyyy-MM-dd HH:mm:ss" or epoch milliseconds to epoch milliseconds; 0 if neither.
     */
    public static long formatTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // The date is parsed in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(time.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static boolean isHuanxinImNotify(long sendTime) {
        // Math.abs also accepts send times up to 60 s in the future, so clock skew either way
        // still counts as fresh. A notice 61 s old is dropped, and so is sendTime 0.
        return Math.abs(System.currentTimeMillis() - sendTime) <= NOTIFY_WINDOW_MILLIS;
    }
}
