/*
 * Wraps one private SharedPreferences file named ysx_sdk. initialize stores it in a static field,
 * taken from the application context, and each save method writes a single key asynchronously with
 * apply.
 */
package com.chinamobile.ysx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file. initialize must run before the save methods.
 */
public class PreferenceUtil {
    private static final String NAME = "ysx_sdk";
    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        // Using the application context keeps the static field from holding an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void saveStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
