package com.chinamobile.ysx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneCardUtils {

    /**
     * The device id sent to the meeting API: ANDROID_ID, or a random UUID kept in the app's
     * preferences when the device has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null or empty on some devices.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("ysx_device", Context.MODE_PRIVATE);
        id = sp.getString("uuid", null);
        // The UUID is made once and reused, so the id stays the same until the app's data is
        // cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
