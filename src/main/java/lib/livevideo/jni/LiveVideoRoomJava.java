/*
 * Keeps static Java-side SDK state: the Application through a weak reference, the process name,
 * broadcast receivers, a background listener and a background HandlerExecutor. initSDK builds that
 * state. unInitSDK clears the JNI callbacks and releases it again. The other static methods read
 * device, network, app and log data through helper classes, mostly using the stored Application as
 * context. Methods that need the context or the handler depend on a successful initSDK. Before
 * that, getContext and isAppInBackground return null and false instead of throwing.
 */
package lib.livevideo.jni;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.ConnectivityManager;
import android.view.SurfaceView;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import lib.livevideo.audio.AudioRender;
import lib.livevideo.common.AppBackgroundListener;
import lib.livevideo.common.AppInfo;
import lib.livevideo.common.ApplicationHolder;
import lib.livevideo.common.CrashReporter;
import lib.livevideo.common.DeviceInfo;
import lib.livevideo.common.LocationInfo;
import lib.livevideo.common.Logger;
import lib.livevideo.common.SystemStatus;
import lib.livevideo.constants.VideoRenderViewType;
import lib.livevideo.net.MacAddressUtil;
import lib.livevideo.net.NetworkUtil;
import lib.livevideo.receiver.BatteryReceiver;
import lib.livevideo.receiver.BluetoothReceiver;
import lib.livevideo.receiver.NetworkReceiver;
import lib.livevideo.thread.HandlerExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频云 SDK 接口封装调用层，包括 sdk 初始化，回调以及 数据获取，crash logger等管理
 */
public class LiveVideoRoomJava {

    private static final String TAG = LiveVideoRoomJava.class.getSimpleName();

    /**
     * Weak, so this class does not by itself keep the Application reachable; unInitSDK clears and
     * nulls it.
     */
    private static WeakReference<Application> mApplication;

    /**
     * Created in initSDK; setAudioRenderRoute posts here without a null check, so initSDK must
     * have run first.
     */
    private static HandlerExecutor mBackgroundHandler;

    /**
     * Captured once in initSDK and used as the key for CPU and system-status lookups; null until
     * then.
     */
    private static String mProcessName;

    /**
     * The receiver instances are kept so unregisterReceivers can hand the same objects back to the
     * Context.
     */
    private static NetworkReceiver mNetworkReceiver;

    private static BatteryReceiver mBatteryInfoReceiver;

    private static BluetoothReceiver mHeadsetBroadReceiver;

    /**
     * Null before initSDK and after unInitSDK; isAppInBackground turns the resulting exception
     * into false.
     */
    private static AppBackgroundListener mAppBackgroundListener = null;

    /**
     * Nulls the play, publish, login and mix-stream callbacks; the mix dispatcher skips the call
     * when its callback is null.
     */
    private static void clearCallbacks() {
        LiveVideoRoomJNI.setLiveRoomPlayStreamCallback(null);
        LiveVideoRoomJNI.setLiveRoomPublishStreamCallback(null);
        LiveVideoRoomJNI.setLiveRoomLoginCallback(null);
        LiveVideoMixStreamJNI.setMixStreamCallback(null);
    }

    /**
     * 初始化 SDK 的 Java 层环境
     */
    public static boolean initSDK(Application application) {
        // A null Application leaves every field untouched and returns false, so the handler and
        // listeners stay unset.
        if (application == null) {
            return false;
        }
        mApplication = new WeakReference<>(application);
        // get() cannot yield null here, because the parameter still holds a strong reference to
        // the Application.
        registerReceivers(mApplication.get());
        mProcessName = DeviceInfo.getProcessName(application);

        CrashReporter.install();
        ApplicationHolder.attach(application);
        mAppBackgroundListener = new AppBackgroundListener(application);

        // init background handler
        mBackgroundHandler = new HandlerExecutor(TAG);

        // Returns true even when a receiver failed to register, since registerReceivers only logs
        // those errors.
        return true;
    }

    /**
     * Undoes initSDK, starting with the callbacks. mApplication and mBackgroundHandler are
     * null-checked, so without a prior initSDK those steps are skipped.
     */
    public static void unInitSDK() {
        // 重置回调
        clearCallbacks();

        AudioRender.resetAudioRenderMode();

        if (mApplication != null) {
            // Unregistering needs the Application, so it runs before the reference is cleared.
            unregisterReceivers(mApplication.get());
            mApplication.clear();
            mApplication = null;
        }

        CrashReporter.uninstall();
        ApplicationHolder.detach();

        mAppBackgroundListener = null;
        // The handler is only created by an initSDK that got an Application.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.quit();
        }
    }

    /**
     * 应用是否处于后台
     */
    public static boolean isAppInBackground() {
        // Any exception, including the null listener before initSDK or after unInitSDK, yields
        // false.
        try {
            return mAppBackgroundListener.isInBackground();
        } catch (Exception e) {
            return false;
        }
    }

    public static Application getContext() {
        // Returns null instead of throwing when no reference was ever stored or unInitSDK has
        // nulled it.
        try {
            return mApplication.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 注册网络、电量和耳机广播
     */
    private static void registerReceivers(Context context) {
        if (context == null) {
            return;
        }
        // network receiver
        mNetworkReceiver = new NetworkReceiver();
        // Each registration has its own try block, so one failure does not stop the other two
        // receivers from being registered.
        try {
            context.registerReceiver(mNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Logger.error(TAG, "register network listener failed: " + e.getMessage());
        }

        // battery infomation
        mBatteryInfoReceiver = new BatteryReceiver();
        try {
            context.registerReceiver(mBatteryInfoReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Logger.error(TAG, "register battery listener failed: " + e.getMessage());
        }

        // headset / bluetooth infomation
        mHeadsetBroadReceiver = new BluetoothReceiver();
        // One receiver covers wired headset plug events, Bluetooth adapter state and Bluetooth
        // headset connection changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        try {
            context.registerReceiver(mHeadsetBroadReceiver, filter);
        } catch (Exception e) {
            Logger.error(TAG, "register headset listener failed: " + e.getMessage());
        }
    }

    private static void unregisterReceivers(Context context) {
        if (context == null) {
            return;
        }
        // Each unregister is tried separately. Android throws IllegalArgumentException for a
        // receiver that is not registered, and that exception is only logged here.
        try {
            context.unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "unRegisterNetworkListener failed: " + e.getMessage());
        }

        try {
            context.unregisterReceiver(mBatteryInfoReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "unregisterBatteryInfoReceiver failed: " + e.getMessage());
        }

        try {
            context.unregisterReceiver(mHeadsetBroadReceiver);
        } catch (Exception e) {
            Logger.error(TAG, "unregisterHeadsetReceiver failed: " + e.getMessage());
        }
    }

    /**
     * 网络的变化事件监听，当变化时需要通知 native 层
     */
    public static void noticeNetworkStateChangeToNative() {
        LiveVideoRoomJNI.noticeNetworkStateChangeNative();
    }

    /**
     * 读取 crash 日志
     */
    private static String getCrashLog(int level) {
        return Logger.drainPendingLogs();
    }

    /**
     * 渲染 view 类型：0 SurfaceView，1 TextureView，其他 -1
     */
    private static int getVideoRenderViewType(Object view) {
        // SurfaceView is checked before TextureView. Any other object, including null (instanceof
        // is false for null), maps to UNKNOWN.
        if (view instanceof SurfaceView) {
            return VideoRenderViewType.SURFACE_VIEW;
        } else if (view instanceof TextureView) {
            return VideoRenderViewType.TEXTURE_VIEW;
        }
        return VideoRenderViewType.UNKNOWN;
    }

    private static String getNetworkType() {
        // getContext may return null before initSDK or after unInitSDK, and that null is passed on
        // as is.
        return NetworkUtil.getNetworkType(getContext());
    }

    private static int getNetworkStrength() {
        return NetworkUtil.getNetworkStrength(getContext());
    }

    private static String getDeviceId() {
        // Reads mApplication directly instead of through getContext, so it needs initSDK to have
        // stored a reference.
        return DeviceInfo.getDeviceId(mApplication.get());
    }

    private static String getMacAddress() {
        return MacAddressUtil.getMacAddress(getContext());
    }

    public static SystemStatus getSystemUsageStatus() {
        // Uses the process name captured in initSDK, which is null before that.
        return DeviceInfo.getSystemStatus(mProcessName);
    }

    public static String getCurrentProcessName() {
        return mProcessName;
    }

    public static boolean hasMicPermission() {
        return DeviceInfo.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCameraPermission() {
        return DeviceInfo.hasCameraPermission(getContext());
    }

    public static LocationInfo getLocationInfo() {
        return DeviceInfo.getLocationInfo(getContext());
    }

    /**
     * 获取当前进程的 cpu 使用率
     */
    static int getCpuUsage() {
        return DeviceInfo.getProcessCpuUsage(mProcessName);
    }

    /**
     * 获取当前进程的内存占用
     */
    static int getMemoryUsage() {
        return DeviceInfo.getDalvikPrivateDirty(getContext());
    }

    private static String getSystemInfo() {
        // Builds a JSON string holding OS version, lowercased brand/model, hardware echo-canceller
        // availability as "1" or "0", total memory, API level, and app name, version and package.
        // Any exception stops the filling, and the keys put so far are still returned. For
        // example, if getAppName threw, the string would hold only the first five keys.
        JSONObject systemInfo = new JSONObject();
        try {
            systemInfo.put("version", DeviceInfo.getOsVersion());
            // For example, brand "ABC" and model "Z-10" give "abc/z-10".
            systemInfo.put("device", (DeviceInfo.getBrand() + "/" + DeviceInfo.getModel()).toLowerCase());
            systemInfo.put("hwAEC", (AcousticEchoCanceler.isAvailable() ? "1" : "0"));
            systemInfo.put("totalMemory", DeviceInfo.getTotalMemoryMb(getContext()));
            systemInfo.put("api", android.os.Build.VERSION.SDK_INT);

            String appName = AppInfo.getAppName(getContext());
            systemInfo.put("appname", appName);
            systemInfo.put("appversion", AppInfo.getAppVersion(getContext()));
            String packageName = AppInfo.getPackageName(getContext());
            systemInfo.put("packagename", packageName);
        } catch (Exception e) {

        }
        return systemInfo.toString();
    }

    /**
     * native 层日志回调
     */
    private static void nativeLogCallback(byte[] bytes) {
        // Decodes the bytes as UTF-8; malformed sequences become the Unicode replacement character
        // instead of failing.
        String line = new String(bytes, StandardCharsets.UTF_8);
        Logger.log(line);
    }

    private static String getRuntimeSystemInfo() {
        // Holds the same first four keys as getSystemInfo, without the API level or app details.
        // Only JSONException is caught, so other exceptions from the helpers propagate to the
        // caller.
        JSONObject systemInfo = new JSONObject();
        try {
            systemInfo.put("version", DeviceInfo.getOsVersion());
            systemInfo.put("device", (DeviceInfo.getBrand() + "/" + DeviceInfo.getModel()).toLowerCase());
            systemInfo.put("hwAEC", (AcousticEchoCanceler.isAvailable() ? "1" : "0"));
            systemInfo.put("totalMemory", DeviceInfo.getTotalMemoryMb(getContext()));
        } catch (JSONException e) {

        }
        return systemInfo.toString();
    }

    /**
     * 最近的日志
     */
    private static String getRecentLog() {
        return Logger.drainRecent(Integer.MAX_VALUE);
    }

    public static boolean setLogLevel(int level) {
        return Logger.setLevel(level);
    }

    public static boolean setLogPath(String logPath) {
        return Logger.setLogPath(logPath);
    }

    public static boolean setLogFilename(String filename) {
        return Logger.setLogFilename(filename);
    }

    public static boolean setLogFileSize(int fileSize) {
        return Logger.setLogFileSize(fileSize);
    }

    private static void setEnableUploadLog(boolean enabled) {
        Logger.setCapturing(enabled);
    }

    private static void setMaxCrashLogNum(int maxNum) {
        Logger.setMaxEntries(maxNum);
    }

    /**
     * 在后台线程设置音频播放路由
     */
    public static void setAudioRenderRoute(boolean isSpeaker) {
        // Runs the route change on the background handler, off the caller's thread and in posting
        // order with other tasks on that handler.
        mBackgroundHandler.post(new SetAudioRouteTask(isSpeaker));
    }

    /**
     * native 消息回调，交给 {@link LiveVideoRoomJNI} 处理
     *
     * @param major 消息码
     * @param param 消息正文
     */
    private static void onNativeMessageCallback(int major, String param) {
        // Passes the code and text on unchanged; LiveVideoRoomJNI.onNativeMessage does the parsing
        // and dispatch.
        LiveVideoRoomJNI.onNativeMessage(major, param);
    }

}
