package lib.livevideo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Type and signal level of the active network, as the native engine asks for them.
 */
public final class NetworkUtil {

    /**
     * "none" without a connected network, the radio name for mobile (e.g. "LTE"), else the type
     * name (e.g. "WIFI").
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtypeName();
            }
            return info.getTypeName();
        } catch (Exception ignored) {
            return "unknown";
        }
    }

    /**
     * Signal level 0 to 4 of the active network, or -1 when it cannot be read.
     */
    public static int getNetworkStrength(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && Build.VERSION.SDK_INT >= 28) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength strength = tm.getSignalStrength();
                return strength == null ? -1 : strength.getLevel();
            }
            return -1;
        } catch (Exception ignored) {
            return -1;
        }
    }
}
