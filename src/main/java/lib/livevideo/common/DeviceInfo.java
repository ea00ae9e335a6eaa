/*
 * Collects device and process diagnostics from Android system services, Build constants and the
 * output of the top command. Most lookups return neutral results such as 0, "" or labelled
 * "unknown N" strings instead of throwing. The numbered strings record which check stopped a
 * lookup, for example a missing permission versus an empty identifier. The two top parsers take a
 * process name, which getProcessName can supply for the current process.
 */
package lib.livevideo.common;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {

    private static final String logTag = DeviceInfo.class.getSimpleName();

    public static int getTotalMemoryMb(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            // totalMem is in bytes. Dividing by 1024 before the int cast keeps the value in range:
            // 8,000,000,000 bytes gives 7,812,500 KB, then 7629 MB.
            return (int) (outInfo.totalMem / 1024) / 1024;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Runs top once and scans its output for the first line containing processName. The result is
     * that line's CPU figure divided by the core count, as a whole number. It is 0 when the name
     * is empty, top cannot start, no line matches, or the column does not parse.
     */
    public static int getProcessCpuUsage(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return 0;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1 ");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (line.trim().contains(processName)) {
                    // Splitting on single spaces leaves empty tokens between the aligned columns.
                    // Dropping them leaves only the real columns, in order.
                    String[] arr = line.split(" ");
                    List<String> list = new ArrayList<>();
                    for (String anArr : arr) {
                        if (!anArr.trim().isEmpty()) {
                            list.add(anArr.trim());
                        }
                    }

                    // Ten tokens are required so that index 8 exists. Shorter lines fall through
                    // to the break and return 0.
                    if (list.size() >= 10) {
                        try {
                            // Worked example: token "52.3" is rounded up to 53, and with 8
                            // processors 53 / 8 = 6.6, truncated to 6.
                            double cpu = Math.ceil(Double.valueOf(list.get(8)));
                            return (int) (cpu / Runtime.getRuntime().availableProcessors());
                        } catch (Exception ignored) {
                        }
                    }

                    // Only the first matching line is used, even when its columns failed to parse.
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            // Ends top and closes its pipes, read to the end or not.
            if (process != null)
                process.destroy();
        }
        return 0;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    // Maps a health status code (2, 3, 4, 7) to a readable name.
    public static String getBatteryHealthName(int health) {
        // Codes outside the four handled states, such as over-voltage or unspecified failure, map
        // to "unknown".
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "dead";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "cold";
            default:
                return "unknown";
        }
    }

    private static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    private static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Returns the identifier for one SIM slot. "unknown 1" means READ_PHONE_STATE is not granted,
     * and "unknown 2" means the slot reported nothing. The slot overload needs API 23, which
     * getDeviceId checks before calling here.
     */
    private static String getDeviceIdForSlot(Context context, int slot) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Checking the permission first returns a code instead of letting the telephony call
        // reject the request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "unknown 1";
        }

        String imei = tm.getDeviceId(slot);
        if (TextUtils.isEmpty(imei)) {
            return "unknown 2";
        }

        return imei;
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // Gives true only when the check reports PERMISSION_GRANTED for the named permission.
            int checkResult = ActivityCompat.checkSelfPermission(context, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            return true;
        } catch (Exception ignored) {
            return true;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Single-identifier form used below API 23, with the same "unknown" codes as the slot version.
     */
    private static String getPhoneDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "unknown 1";
        }

        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            return "unknown 2";
        }

        return imei;
    }

    /**
     * Finds this process by matching its pid among the running app processes. Returns "" when no
     * entry matches or the lookup throws.
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : activityManager.getRunningAppProcesses()) {
                if (appProcessInfo.pid == pid) {
                    return appProcessInfo.processName;
                }
            }
            return "";
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same top parse as getProcessCpuUsage, but stores both the per-core CPU figure from index 8
     * and the rounded-up value from index 9 in one SystemStatus. The object is returned as
     * constructed when the name is empty or no line parses.
     */
    public static SystemStatus getSystemStatus(String processName) {
        SystemStatus systemStatus = new SystemStatus();
        if (TextUtils.isEmpty(processName)) {
            return systemStatus;
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1 ");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }

                if (line.trim().contains(processName)) {
                    String[] arr = line.split(" ");
                    List<String> list = new ArrayList<>();
                    for (String anArr : arr) {
                        if (!anArr.trim().isEmpty()) {
                            list.add(anArr.trim());
                        }
                    }

                    if (list.size() >= 10) {
                        try {
                            double cpu = Math.ceil(Double.valueOf(list.get(8)));
                            systemStatus.cpuUsage = (int) (cpu / Runtime.getRuntime().availableProcessors());

                            // If index 9 fails to parse, cpuUsage has already been set and
                            // memoryUsage keeps its constructed value.
                            double memory = Math.ceil(Double.valueOf(list.get(9)));
                            systemStatus.memoryUsage = (int) memory;
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                }
            }
        } catch (IOException unused) {
            Logger.error(logTag, "run top failed");
        } finally {
            if (process != null)
                process.destroy();
        }

        return systemStatus;
    }

    public static int getDalvikPrivateDirty(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()) {
                if (appProcessInfo.pid == pid) {
                    // Memory is only queried once the pid is confirmed among running processes.
                    // The single-element pid array yields a single-element result.
                    Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{pid});
                    return memoryInfoArray[0].dalvikPrivateDirty;
                }
            }
            return 0;
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Each early return leaves a distinct address code: 0 no context, 1 no location permission, 2
     * no location service, 3 no usable provider, 4 no cached fix. After that: 5 no geocoder, 7 no
     * address found, 6 no locality, and 8 an I/O error.
     */
    public static LocationInfo getLocationInfo(Context context) {
        LocationInfo locationInfo = new LocationInfo();
        if (context == null) {
            locationInfo.address = "unknown 0";
            return locationInfo;
        }

        // Either fine or coarse permission is enough to continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationInfo.address = "unknown 1";
            return locationInfo;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            locationInfo.address = "unknown 2";
            return locationInfo;
        }

        final List<String> providers = locationManager.getProviders(true);
        String provider;
        // GPS is preferred when both are enabled. Providers other than GPS and network are never
        // used.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationInfo.address = "unknown 3";
            return locationInfo;
        }

        // Uses only the last cached fix and requests no new one, so a device with no recent fix
        // stops here.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location == null) {
            locationInfo.address = "unknown 4";
            return locationInfo;
        }

        // Coordinates are stored before geocoding, so results carrying codes 5 to 8 still hold
        // latitude and longitude.
        locationInfo.latitude = location.getLatitude();
        locationInfo.longitude = location.getLongitude();

        if (!Geocoder.isPresent()) {
            locationInfo.address = "unknown 5";
            return locationInfo;
        }

        Geocoder geocoder = new Geocoder(context);
        try {
            // Asks for at most one address, and only that first entry is used.
            List<Address> mAddressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The geocoder gives null as well as an empty list when it has no match or no backend.
            if (mAddressList == null || !(mAddressList.size() > 0)) {
                locationInfo.address = "unknown 7";
                return locationInfo;
            }

            final Address address = mAddressList.get(0);
            // An address without a locality is rejected even if it has a feature name.
            if (TextUtils.isEmpty(address.getLocality())) {
                locationInfo.address = "unknown 6";
                return locationInfo;
            }

            if (!TextUtils.isEmpty(address.getFeatureName())) {
                locationInfo.address = address.getLocality() + " " + address.getFeatureName();
            } else {
                locationInfo.address = address.getLocality();
            }
            // Worked example: locality "Springfield" with feature "12" becomes "Springfield 12",
            // which is encoded as "Springfield+12".
            locationInfo.address = URLEncoder.encode(locationInfo.address, "utf-8");

        } catch (IOException e) {
            // The exception text is appended after the code, so this address is not URL-encoded
            // and may contain spaces.
            locationInfo.address = "unknown 8-" + e.toString();
        }
        return locationInfo;
    }

    public static boolean hasCameraPermission(Context context) {
        try {
            int checkResult = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            return true;
        } catch (Exception ignored) {
            return true;
        }
    }

    public static String getDeviceId(Context context) {
        // @Compatible: android model (>= 6.0 query all sim slot)
        try {
            // API 23 and later query SIM slots 0 and 1 separately, while older versions read the
            // single device identifier.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                String slot1Id = getDeviceIdForSlot(context, 0);
                String slot2Id = getDeviceIdForSlot(context, 1);
                // With the permission denied, the result is "unknown 1,unknown 1". A device with
                // one SIM may give an identifier followed by ",unknown 2".
                return slot1Id + "," + slot2Id;
            } else {
                return getPhoneDeviceId(context);
            }
        } catch (Exception exception) {
            // Any exception from the identifier queries collapses to this single code.
            return "unknown 3";
        }
    }

    private static String getAvailableMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo);
            Logger.debug(logTag, "read available memory: " + outInfo.availMem);
            // Formats the byte count as a human-readable size with a unit; the raw byte count is
            // logged just before.
            return Formatter.formatFileSize(context, outInfo.availMem);
        } catch (Exception ignored) {
            return "";
        }
    }
}
