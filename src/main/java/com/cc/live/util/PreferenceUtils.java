package com.cc.live.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file. init must run first (CCLiveEngine does it at init); values
 * stay across app starts, so a crash saved in one run can be uploaded in the next.
 */
public class PreferenceUtils {
    private static final String NAME = "cclive_sdk";
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        // The application context is kept, so no Activity is held by the singleton.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the instance. Earlier values survive because they live in the same file.
     */
    public static synchronized void init(Context context) {
        instance = new PreferenceUtils(context);
    }

    /**
     * Null until init has run, so every caller has to check.
     */
    public static PreferenceUtils getInstance() {
        return instance;
    }

    /**
     * Written with commit, so the value is on disk even if the process ends right after.
     */
    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getStringValue(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }
}
