package lib.livevideo.common;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Name, version and package of the hosting app, as reported in the system info.
 */
public final class AppInfo {

    public static String getAppName(Context context) {
        try {
            // The label as the launcher shows it.
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
