/*
 * Checks once, when the app starts, whether Huawei push can be used, and logs the outcome under
 * the im tag. Two things must both hold: the HMS messaging class is on the classpath, and a
 * non-empty EMUI build property is read through reflection.
 */
package com.chinamobile.ysx.iminterface;

import android.app.Application;
import android.text.TextUtils;

import com.chinamobile.ysx.utils.logging.Logcat;

import java.lang.reflect.Method;

/**
 * Huawei push for IM: available only on an EMUI device with the HMS push SDK in the app.
 */
public class HMSPushHelper {
    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        boolean isHuaweiPushAvailable;
        try {
            // When the HMS push SDK is not bundled, this throws ClassNotFoundException, which
            // lands in the catch and gives false.
            Class.forName("com.huawei.hms.push.HmsMessaging");
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getDeclaredMethod("get", String.class);
            String emui = (String) get.invoke(properties, "ro.build.version.emui");
            isHuaweiPushAvailable = !TextUtils.isEmpty(emui);
        } catch (Exception e) {
            isHuaweiPushAvailable = false;
        }
        Logcat.i("im", "huawei push available " + isHuaweiPushAvailable);
    }
}
