/*
 * Picks an encoder type for the device by looking up a display name, built from the build
 * manufacturer and model, in deviceList. A match yields listedType and anything else yields
 * defaultType. The list is cleared once, on the first lookup, and each lookup is logged.
 */
package lib.livevideo.video;

import android.os.Build;

import java.util.ArrayList;

import lib.livevideo.common.Logger;

/**
 * 按机型选择编码器类型
 */
public class DeviceEncoderType {
    private static final String TAG = DeviceEncoderType.class.getSimpleName();

    private static int listedType = 1;
    private static int defaultType = 0;
    private static boolean listLoaded = false;
    private static ArrayList<String> deviceList = new ArrayList<>();

    static private int getEncoderType() {
        if (!listLoaded) {
            clearDeviceList();
            listLoaded = true;
        }
        if (deviceList.contains(DeviceEncoderType.getDeviceName())) {
            Logger.log("phone", DeviceEncoderType.getDeviceName() + " encoder type: " + listedType);
            return listedType;
        } else {
            Logger.log("phone", DeviceEncoderType.getDeviceName() + " encoder type: " + defaultType);
            return defaultType;
        }
    }

    /**
     * Uppercases only the first character; null or empty input gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is left out when the model already starts with it, ignoring case: maker
        // "abc" with model "abc m1" gives "Abc m1", and with model "m1" also gives "Abc m1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static void clearDeviceList() {
        deviceList.clear();
    }
}
