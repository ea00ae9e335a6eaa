package lib.livevideo.jni;

import lib.livevideo.callback.ILiveRoomMixStreamCallback;
import lib.livevideo.common.Logger;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixConfig;
import lib.livevideo.thread.HandlerExecutor;

/**
 * 混屏管理层
 */
public class LiveVideoMixStreamJNI {

    /**
     * Log tag shared with the mix-stream tasks in this package, which log under it.
     */
    static final String TAG = LiveVideoMixStreamJNI.class.getSimpleName();

    /**
     * Written from any thread via setMixStreamCallback; read once into a local before use so a
     * concurrent clear cannot null it between the check and the call.
     */
    private static ILiveRoomMixStreamCallback mixStreamCallback;

    /**
     * Last config applied through updateMixStreamConfig; package-private so RestoreMixStreamTask
     * can re-apply it. Null until the first update.
     */
    static LiveVideoStreamMixConfig mixStreamConfig;

    /**
     * Single background handler, so start, update, restore and stop tasks run in the order they
     * were posted.
     */
    private static HandlerExecutor handler = new HandlerExecutor(TAG);

    public static native boolean isMixingStreamNative();

    public static native boolean startMixStreamNative(LiveVideoStreamMixConfig mixConfig);

    /**
     * 在后台线程恢复上次的混屏配置
     */
    public static void restoreMixStreamConfig() {
        // Runs only when native reports mixing in progress and a config was recorded; otherwise it
        // does nothing.
        handler.post(new RestoreMixStreamTask());
    }

    public static native boolean stopMixStreamNative();

    /**
     * Stops the mix on the background handler, after the start and update tasks posted before it,
     * so none of them starts the stopped mix again.
     */
    public static void stopMixStream() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopMixStreamNative();
            }
        });
    }

    /**
     * 回调 {@link ILiveRoomMixStreamCallback}, 返回混屏结果
     */
    public static void dispatchMixStreamResult(int errCode) {
        Logger.debug(TAG, "[onLiveRoomMixStreamResult] called, [%d]", errCode);
        // Copy to a local so the null check and the call see the same reference.
        ILiveRoomMixStreamCallback callback = mixStreamCallback;
        if (callback != null) {
            callback.onMixStreamResult(errCode);
        }
    }

    /**
     * 注册混屏结果回调
     */
    public static void setMixStreamCallback(ILiveRoomMixStreamCallback callback) {
        LiveVideoMixStreamJNI.mixStreamCallback = callback;
    }

    /**
     * 更新推流的混屏配置
     */
    public static native boolean updateMixStreamConfigNative(LiveVideoStreamMixConfig mixConfig);

    /**
     * 开始混屏，混屏结果会通过 {@link ILiveRoomMixStreamCallback}
     * 结果回调给上层调用
     *
     * @param mixConfig 混屏配置
     * @return 未登录房间时返回 false
     */
    public static boolean startMixStream(LiveVideoStreamMixConfig mixConfig) {
        // 未登录房间时不允许混屏
        if (!LiveVideoRoomJNI.isLoggedIn()) {
            Logger.error(TAG, "start mix stream called before login room");
            // Nothing is posted in this case, so no result callback follows.
            return false;
        }
        // The task runs later; true only means it was queued, and the real outcome arrives through
        // the callback.
        handler.post(new StartMixStreamTask(mixConfig));
        return true;
    }

    /**
     * 记录并更新混屏配置
     *
     * @param mixConfig 混屏配置
     */
    static void updateMixStreamConfig(LiveVideoStreamMixConfig mixConfig) {
        // Index 2 of the stack trace is the caller of this method, logged to show who triggered
        // the update.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Logger.debug(TAG, "[%s] called", methodName);
        // Recorded before the native call, so a restore re-applies this config even if the update
        // failed.
        mixStreamConfig = mixConfig;
        updateMixStreamConfigNative(mixConfig);
    }
}
