/*
 * Java side of a native live video room. Public static methods check caller arguments against
 * shared static state: the init flag, the login flags, the publish flags and the per-stream
 * configs. They then post the work as task objects to one HandlerExecutor and report only whether
 * the request was accepted. Native events arrive in onNativeMessage as a packed code plus JSON
 * text. There they are parsed into a LiveMessage and posted back to the same executor, and the
 * handle methods branch on action and message code to update state and invoke the registered
 * callbacks. initSDK must run before any method that posts, and a login must complete (message
 * 1200) before play or publish is accepted. The restart paths stop a stream natively, pause one
 * second, and start it again from its stored config.
 */
package lib.livevideo.jni;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import lib.livevideo.common.JsonUtils;
import lib.livevideo.common.Logger;
import lib.livevideo.callback.ILiveRoomCallback;
import lib.livevideo.callback.ILiveRoomDeceiveCallback;
import lib.livevideo.callback.ILiveRoomLoginCallback;
import lib.livevideo.callback.ILiveRoomPlayStreamCallback;
import lib.livevideo.callback.ILiveRoomPlayStreamCallback2;
import lib.livevideo.callback.ILiveRoomPublishStreamCallback;
import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.config.LiveRoomVideoConfig;
import lib.livevideo.config.LiveVideoPlayConfig;
import lib.livevideo.config.LiveVideoPublishConfig;
import lib.livevideo.config.StreamConfigRegistry;
import lib.livevideo.constants.LiveVideoError;
import lib.livevideo.constants.UserRole;
import lib.livevideo.thread.HandlerExecutor;
import lib.livevideo.message.LiveMessage;
import lib.livevideo.stream.LiveStreamInfo;
import lib.livevideo.stream.StreamInfoParser;
import lib.livevideo.stream.StreamSlot;
import lib.livevideo.stream.StreamStatus;
import lib.livevideo.stream.StreamStatusParser;
import lib.livevideo.video.VideoFrame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 直播间开关音视频、监听、解析与初始化接口.
 */
public class LiveVideoRoomJNI {

    static {
        // 加载原生库 liblivevideo.so
        System.loadLibrary("livevideo");
    }

    static final String TAG = LiveVideoRoomJNI.class.getSimpleName();

    private static final int MAX_STREAM_ID_LENGTH = 255; /**< 流ID最大长度 */

    /**
     * Starts as a default instance, so startPublishStream works without setPublishVideoConfig
     * having been called; each accepted publish copies it into its LiveVideoPublishConfig via
     * setVideoConfig.
     */
    private static LiveRoomVideoConfig videoConfig = new LiveRoomVideoConfig();
    /**
     * ID of the last publish that passed validation; empty until then. stopPublishStream and
     * restartPublishStream use it as the key into streamConfigs.
     */
    static String publishStreamId = "";
    /**
     * Holds per-stream publish and play configs and the mute flags recorded by setVideoMute and
     * setAudioMute; logoutRoom clears it only for room handle 0.
     */
    static StreamConfigRegistry streamConfigs = new StreamConfigRegistry();
    /**
     * Cleared by unInitSDK; returned by initSDK once its init task has released the latch, and
     * checked through isSdkInitialized by the guarded entry points.
     */
    static boolean sdkInitialized = false;
    /**
     * Guards publishing and publishSucceeded. handlePublishMessage holds it for all publisher
     * events, so the start, stop and send publish methods wait while an event, including a
     * one-second restart pause, is being handled.
     */
    final static Object lock = new Object();
    /**
     * Keyed by play stream ID; the restart paths only test membership to decide whether a stream
     * is still wanted before playing it again.
     */
    static Map<String, StreamSlot> streams = new HashMap<String, StreamSlot>();
    /**
     * True from an accepted publish start until stopPublishStream; while false, restart events in
     * handlePublishMessage are ignored.
     */
    static boolean publishing = false;
    /**
     * Set only by publish event 2 with status 0 and cleared by stopPublishStream;
     * sendPublishStreamMessage refuses while it is false.
     */
    static boolean publishSucceeded = false;
    /**
     * Both login flags are written by the synchronized login and logout methods and by
     * handleRoomMessage, and read without a lock elsewhere, so they are volatile.
     */
    static volatile boolean loggedIn = false;
    static volatile boolean loggingIn = false;
    /**
     * startPlayStream uses this as the room; while it is empty, startPlayStreamInRoom rejects
     * every call.
     */
    static String playRoomId = "";

    /**
     * Created once by initSDK and kept across unInitSDK; every method that posts requires initSDK
     * to have run first, or the post dereferences null.
     */
    private static HandlerExecutor handler;

    /**
     * Callback slots are plain static references set by the setters below; when a slot is null,
     * the matching event is logged or dropped with no notification.
     */
    static ILiveRoomLoginCallback loginCallback = null;
    static ILiveRoomPublishStreamCallback publishCallback = null;
    static ILiveRoomPlayStreamCallback playCallback = null;
    static ILiveRoomCallback roomCallback = null;
    static ILiveRoomDeceiveCallback deceiveCallback = null;

    public native static void sendPublishStreamMessageNative(String publishStreamID, String publishStreamMessage);

    /**
     * The view arrives as Object; updatePlayStream only forwards a SurfaceView or TextureView.
     */
    public native static void updatePlayStreamNative(String playStreamID, Object someSurfaceViewOrTextureView);

    static native void stopPublishStreamNative();

    /**
     * The WithCode stop variants pass the event code that caused a restart; the restart paths call
     * them before starting the stream again.
     */
    static native void stopPublishStreamNativeWithCode(int code);

    static native void stopPlayStreamNative(String streamID);

    static native void stopPlayStreamNativeWithCode(String streamID, int code);

    static native boolean initSDKNative();

    /**
     * Called by the play restart paths with the view stored in the config, so a replayed stream
     * renders to the same view it used before.
     */
    static native boolean startPlayStreamNativeWithConfig(LiveVideoPlayConfig config, Object view);

    static native boolean startPublishStreamNative(LiveVideoPublishConfig config);

    public native static void restartAudioRenderNative();

    /**
     * 登录直播间.
     */
    static native boolean loginRoomNative(String appID, String roomID, String userID, int role);

    /**
     * 登出直播间.
     */
    static native void logoutRoomNative(int roomHandle);

    public native static String getSDKVersion();

    /**
     * 设置C层log级别.
     */
    public native static void setLogLevel(int logLevel);

    /**
     * 获取sdk uid.
     */
    public native static long getSDKUidNative(String appID, String userID);

    /**
     * 通知网络状态变化.
     */
    public native static void noticeNetworkStateChangeNative();

    /**
     * 上报崩溃日志.
     */
    public native static void reportCrashMessageNative(String crashMessage);

    /**
     * 上报log.
     */
    public native static void reportMessageNative(int code, String message);

    public native static boolean setExternalVideoFlipNative(String streamID, int videoFlip);

    public native static void setMuteMic(boolean mute);

    public native static void setVideoMuteNative(String streamID, boolean remoteMute);

    public native static void setAudioMuteNative(String streamID, boolean remoteMute);

    public native static void pushExternalVideoFrameNative(VideoFrame frame);

    public native static void sendRequestUserStreamList();

    /**
     * Entry for every event, whether it comes from native code or from sendNativeMessage and
     * sendStatusMessage. A message that LiveMessage.parse returns as null is logged and dropped;
     * otherwise handling is deferred to the executor rather than done on the calling thread.
     */
    static void onNativeMessage(int code, String message) {
        LiveMessage nativeMessage = LiveMessage.parse(code, message);
        if (nativeMessage == null) {
            Logger.error(TAG, "parse native message failed, content: " + message);
            return;
        }
        handler.post(new DispatchNativeMessageTask(nativeMessage));
    }

    /**
     * Guard shared by the public entry points: it logs and returns false while the SDK is not
     * initialized.
     */
    private static boolean isSdkInitialized() {
        if (sdkInitialized) {
            return true;
        }
        Logger.error(TAG, "SDK is not initialized.");
        return false;
    }

    /**
     * Blocks the caller until the init task counts the latch down, then returns sdkInitialized as
     * that task left it.
     */
    public static boolean initSDK() {
        Logger.info(TAG, "[initSDK] called");
        // Reused on later calls, including after unInitSDK, so repeated init runs on the same
        // executor.
        if (handler == null) {
            handler = new HandlerExecutor(TAG);
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new InitSdkTask(countDownLatch));
        // If the waiting thread is interrupted, the exception is swallowed and the flag is
        // returned as it stands, which may be before the init task has run.
        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {
        }

        return sdkInitialized;
    }

    /**
     * Only clears the flag: the executor, login state and stored configs stay, and guarded calls
     * fail until initSDK runs again.
     */
    public static void unInitSDK() {
        Logger.info(TAG, "[unInitSDK] called");
        sdkInitialized = false;
    }

    /**
     * Synchronized so that the pending check and the setting of loggingIn cannot interleave with
     * another loginRoom or logoutRoom. True means the request was posted; the outcome arrives as
     * onLoginCompletion when room message 1200 or 1201 is handled.
     */
    public static synchronized boolean loginRoom(String appID, String roomID, String userID, int role) {
        Logger.infof(TAG, "[loginRoom] called, [%s], [%s], [%d]", roomID, userID, role);
        // A second login is rejected while one is pending or done; role must be 1, 2 or 3,
        // and every string must be non-empty.
        if (loggingIn || loggedIn || userID == null || userID.isEmpty() || roomID == null || roomID.isEmpty()
                || appID == null || appID.isEmpty() || (role != UserRole.PUBLISHER && role != UserRole.AUDIENCE && role != UserRole.COMMUNICATOR)) {
            Logger.error(TAG, "invalid param");
            return false;
        }

        // Set before posting, so that any further login is refused until 1200 or 1201 clears it or
        // logoutRoom runs.
        loggingIn = true;
        handler.post(new LoginRoomTask(roomID, appID, userID, role));
        return true;
    }

    /**
     * Both flags are cleared at once, before the posted logout runs, so isLoggedIn turns false and
     * play and publish calls are refused immediately. handleRoomMessage calls this with handle 1
     * on a ban (1206) and with handle 2 on a failed login (1201).
     */
    public static synchronized void logoutRoom(int roomHandle) {
        Logger.infof(TAG, "[logoutRoom] called, [%d]", roomHandle);

        loggedIn = false;
        loggingIn = false;

        handler.post(new LogoutRoomTask(roomHandle));

        // Only handle 0 drops the stored stream configs; for example, logoutRoom(2) after a failed
        // login keeps them.
        if (roomHandle == 0) {
            streamConfigs.clear();
        }
    }

    /**
     * Plays in the room held by playRoomId, with the same checks and return as
     * startPlayStreamInRoom.
     */
    public static boolean startPlayStream(String playStreamID, Object view, int fillMode) {
        return startPlayStreamInRoom(playRoomId, playStreamID, view, fillMode);
    }

    /**
     * True means only that a play task was posted; the result arrives later through playCallback,
     * for example onPlayStreamResult. The checks run in order: init, non-empty room and stream ID,
     * logged in, then the stream ID pattern.
     */
    public static boolean startPlayStreamInRoom(String roomID, String playStreamID, Object view, int fillMode) {
        Logger.infof(TAG, "[startPlayStream] called, [%s], [%s], [%s], [%d]",
                roomID, playStreamID, view, fillMode);
        if (!isSdkInitialized() || TextUtils.isEmpty(roomID) || TextUtils.isEmpty(playStreamID)) {
            return false;
        }

        if (!loggedIn) {
            return false;
        }
        // With matches() the whole ID must consist of letters, digits, underscores or hyphens;
        // "cam_1-a" passes while "cam.1" or "cam 1" fails. Unlike publish IDs, there is no length
        // check here.
        Pattern streamIDPattern = Pattern.compile("^[0-9a-zA-Z_\\-]+");
        if (!streamIDPattern.matcher(playStreamID).matches()) {
            return false;
        }

        handler.post(new PlayStreamTask(playStreamID, view, fillMode, roomID));
        return true;
    }

    public static boolean updatePlayStream(String streamID, Object someSurfaceViewOrTextureView) {
        Logger.infof(TAG, "[updatePlayStream] called, [%s], [%s]", streamID, someSurfaceViewOrTextureView);
        if (!isSdkInitialized()) {
            Logger.error(TAG, "called before init sdk");
            return false;
        }

        if (!loggedIn) {
            Logger.error(TAG, "called before login room");
            return false;
        }

        // A null view fails both instanceof tests, so it is rejected together with any other view
        // type.
        boolean isViewOrTextureView = false;
        if ((someSurfaceViewOrTextureView instanceof SurfaceView) || (someSurfaceViewOrTextureView instanceof TextureView)) {
            isViewOrTextureView = true;
        }
        if (TextUtils.isEmpty(streamID) || !isViewOrTextureView) {
            Logger.error(TAG, "empty stream id or not view");
            return false;
        }

        handler.post(new UpdatePlayStreamTask(streamID, someSurfaceViewOrTextureView));
        return true;
    }

    /**
     * There is no login or stream ID check here, which lets the message handlers call it on event
     * 108. An ID that is not being played is still posted.
     */
    public static void stopPlayStream(String playStreamID) {
        Logger.infof(TAG, "[stopPlayStream] called, [%s]", playStreamID);
        if (!isSdkInitialized()) {
            Logger.error(TAG, "called before init sdk");
            return;
        }

        handler.post(new StopPlayStreamTask(playStreamID));
    }

    /**
     * Only the reference is replaced, so configs built by earlier publishes keep the object they
     * were given; the new value applies from the next startPublishStream.
     */
    public static boolean setPublishVideoConfig(LiveRoomVideoConfig config) {
        Logger.infof(TAG, "[setPublishVideoConfig] called, [%s]", config);
        if (config == null) {
            return false;
        }
        videoConfig = config;
        return true;
    }

    public static boolean startPublishStream(LiveRoomUserStreamConfig config) {
        Logger.infof(TAG, "[startPublishStream] called, [%s]", config);
        if (!isSdkInitialized()) {
            Logger.error(TAG, "check init sdk failed");
            return false;
        }

        if (!loggedIn) {
            Logger.error(TAG, "not login room");
            return false;
        }
        if (TextUtils.isEmpty(config.getStreamId())) {
            Logger.error(TAG, "invalid user stream config");
            return false;
        }
        LiveVideoPublishConfig publishConfig = new LiveVideoPublishConfig();
        // Both setter results are combined with &=, so each setter runs and either one returning
        // false fails the call.
        boolean ok = true;
        // IDs longer than 255 characters are refused. The checks come before the publish ID and
        // its config are stored, so a rejected ID leaves those of the active publish, which
        // stopPublishStream and restartPublishStream use.
        if (config.getStreamId().length() > MAX_STREAM_ID_LENGTH) {
            return false;
        }
        Pattern streamIDPattern = Pattern.compile("^[0-9a-zA-Z_\\-]+");
        if (!streamIDPattern.matcher(config.getStreamId()).matches()) {
            return false;
        }
        publishStreamId = config.getStreamId();
        ok &= publishConfig.setStreamConfig(config);
        ok &= publishConfig.setVideoConfig(videoConfig);
        streamConfigs.putPublishConfig(config.getStreamId(), publishConfig);
        if (!ok) {
            Logger.error(TAG, "set config sdk failed");
            return false;
        }
        // Without microphone permission a status task is posted and true is returned, but
        // publishing stays false, so restart events are not acted on.
        if (!LiveVideoRoomJava.hasMicPermission()) {
            handler.post(new UserStreamStatusTask(config));
            return true;
        }
        // Setting the flag and posting under the lock keeps handlePublishMessage, which holds the
        // same lock, from seeing the flag out of step with the posted start.
        synchronized (lock) {
            publishing = true;
            handler.post(new StartPublishTask());
        }
        return true;
    }

    /**
     * The flags are cleared and the config removed under the lock, so a later restart event finds
     * publishing false and does nothing. Java monitors are reentrant, so handlePublishMessage can
     * call this while already holding the lock.
     */
    public static void stopPublishStream() {
        Logger.info(TAG, "[stopPublishStream] called");
        if (!isSdkInitialized()) {
            Logger.error(TAG, "called before init sdk");
            return;
        }
        synchronized (lock) {
            publishing = false;
            publishSucceeded = false;
            streamConfigs.removePublishConfig(publishStreamId);
            handler.post(new StopPublishTask());
        }
    }

    /**
     * Accepted only after a publish has reported success (event 2 with status 0); the given
     * streamID is not compared with publishStreamId.
     */
    public static boolean sendPublishStreamMessage(String streamID, String message) {
        Logger.infof(TAG, "[sendPublishStreamMessage] called, [%s]", streamID);
        synchronized (lock) {
            if (!publishSucceeded || TextUtils.isEmpty(message)) {
                Logger.error(TAG, "not publish or message empty");
                return false;
            }
            handler.post(new SendPublishMessageTask(streamID, message));
            return true;
        }
    }

    /**
     * Recorded in streamConfigs before the task is posted. There is no init or login check, so the
     * executor must already exist.
     */
    public static void setVideoMute(String playStreamID, boolean remoteMute) {
        Logger.infof(TAG, "[setVideoMute] called, [%s]-[%b]", playStreamID, remoteMute);
        streamConfigs.setVideoMute(playStreamID, remoteMute);
        handler.post(new SetVideoMuteTask(playStreamID, remoteMute));
    }

    public static void setAudioMute(String playStreamID, boolean remoteMute) {
        Logger.infof(TAG, "[setAudioMute] called, [%s]-[%b]", playStreamID, remoteMute);
        streamConfigs.setAudioMute(playStreamID, remoteMute);
        handler.post(new SetAudioMuteTask(playStreamID, remoteMute));
    }

    /**
     * No checks: the flip value goes to the executor as given.
     */
    public static void setExternalCaptureVideoFlip(String streamID, int videoFlip) {
        Logger.infof(TAG, "[setExternalCaptureVideoFlip] called, [%s]-[%b]", streamID, videoFlip);
        handler.post(new SetVideoFlipTask(streamID, videoFlip));
    }

    /**
     * Plain assignments with no lock; passing null turns the related notifications off.
     */
    public static void setLiveRoomLoginCallback(ILiveRoomLoginCallback callback) {
        Logger.infof(TAG, "[setLiveRoomLoginCallback] called: %s", callback);
        loginCallback = callback;
    }

    public static void setLiveRoomPublishStreamCallback(ILiveRoomPublishStreamCallback callback) {
        Logger.infof(TAG, "[setLiveRoomPublishStreamCallback] called: %s", callback);
        publishCallback = callback;
    }

    public static void setLiveRoomPlayStreamCallback(ILiveRoomPlayStreamCallback callback) {
        Logger.info(TAG, "[setLiveRoomPlayStreamCallback] called: " + callback);
        playCallback = callback;
    }

    public static void setLiveRoomDeceiveCallback(ILiveRoomDeceiveCallback callback) {
        Logger.info(TAG, "[setLiveRoomDeceiveCallback] called: " + callback);
        deceiveCallback = callback;
    }

    public static void setLiveRoomCallback(ILiveRoomCallback callback) {
        Logger.infof(TAG, "[setLiveRoomCallback] called: %s", callback);
        roomCallback = callback;
    }

    /**
     * Returns true as soon as the frame is posted; nothing about the frame or the session is
     * checked.
     */
    public static boolean pushExternalVideoFrame(VideoFrame videoFrame) {
        handler.post(new PushVideoFrameTask(videoFrame));
        return true;
    }

    /**
     * Unlike most calls here, this goes straight to native code on the caller's thread.
     */
    public static long getSDKUid(String appID, String userID) {
        return getSDKUidNative(appID, userID);
    }

    /**
     * A pending login reports false even if an earlier login had set loggedIn; message 1200 clears
     * loggingIn and sets loggedIn together.
     */
    public static boolean isLoggedIn() {
        if (loggingIn) {
            return false;
        } else {
            return loggedIn;
        }
    }

    /**
     * Event 108 stops the play stream named in the message, as the action_restart_callback branch
     * of handlePlayMessage also does.
     */
    private static void handleStreamStop(LiveMessage message) {
        if (message.getMsg() == 108) {
            stopPlayStream(message.getStreamId());
        }
    }

    /**
     * Only a callback-action message with code 1500 reaches the device callback, which receives
     * the status as the new audio route; other codes with that action are ignored without a log,
     * and other actions are logged.
     */
    static void handleDeviceMessage(LiveMessage message) {
        if (message.getAction() == LiveMessage.action_callback) {
            if (message.getMsg() == 1500 && deceiveCallback != null) {
                deceiveCallback.onAudioRouteChanged(message.getStatus());
            }
        } else {
            Logger.error(TAG, "unknown device message " + message.getMsg());
        }
    }

    /**
     * Maps play callback codes to playCallback methods. Codes 105, 106 and 111 notify only an
     * ILiveRoomPlayStreamCallback2; a null callback fails instanceof as well.
     */
    private static void handlePlayEvent(LiveMessage message) {
        JSONObject jsonObj;
        switch (message.getMsg()) {
            case 105:
                if (playCallback instanceof ILiveRoomPlayStreamCallback2) {
                    ((ILiveRoomPlayStreamCallback2) playCallback).onPlayStreamFirstAudio(message.getStreamId());
                }
                break;

            case 106:
                if (playCallback instanceof ILiveRoomPlayStreamCallback2) {
                    ((ILiveRoomPlayStreamCallback2) playCallback).onPlayStreamFirstVideo(message.getStreamId());
                }
                break;

            // The content must be JSON with integer width and height; malformed text or a missing
            // key throws JSONException, which is swallowed, so the callback is skipped.
            case 107: {
                if (null != playCallback) {
                    try {
                        jsonObj = new JSONObject(message.getContent());
                        int width = jsonObj.getInt("width");
                        int height = jsonObj.getInt("height");

                        playCallback.onPlayStreamVideoSizeChanged(message.getStreamId(), width, height);
                    } catch (JSONException e) {
                    }
                }
                break;
            }

            case 112: {
                if (null != playCallback) {
                    try {
                        jsonObj = new JSONObject(message.getContent());
                        int rotate = jsonObj.getInt("rotation");
                        playCallback.onPlayStreamVideoRotationChanged(message.getStreamId(), rotate);
                    } catch (JSONException e) {
                    }
                }
                break;
            }

            // All these codes report the message status as a play result; reportPlayResult injects
            // code 113, so its error code reaches onPlayStreamResult here.
            case 100:
            case 101:
            case 104:
            case 113:
            case 901:
            case 1104: {
                if (null != playCallback) {
                    Logger.infof(TAG, "call [onPlayStreamResult]: %s, %d",
                            message.getStreamId(), message.getStatus());
                    playCallback.onPlayStreamResult(message.getStreamId(), message.getStatus());
                }
                break;
            }

            // The stop is reported with reason 0 whatever status the message carried.
            case 110: {
                if (null != playCallback) {
                    Logger.infof(TAG, "call [onPlayStreamStopped]: %s", message.getStreamId());
                    playCallback.onPlayStreamStopped(message.getStreamId(), 0);
                }
                break;
            }

            case 114: {
                if (null != playCallback) {
                    Logger.infof(TAG, "call [onPlayStreamDisconnect]: %s", message.getStreamId());
                    playCallback.onPlayStreamDisconnect(message.getStreamId(), message.getStatus());
                }
                break;
            }

            case 115: {
                if (null != playCallback) {
                    Logger.infof(TAG, "call [onPlayStreamReconnect]: %s", message.getStreamId());
                    playCallback.onPlayStreamReconnect(message.getStreamId());
                }
                break;
            }

            // Expects JSON with a string "msg" and an integer "offset"; any missing field skips
            // the callback.
            case 109: {
                try {
                    if (null != playCallback) {
                        jsonObj = new JSONObject(message.getContent());
                        String msg = jsonObj.getString("msg");
                        int offset = jsonObj.getInt("offset");
                        playCallback.onPlayStreamReceiveMessage(message.getStreamId(), msg, offset);
                    }
                } catch (JSONException jsonException) {
                }
                break;
            }

            // The registry is updated only while a callback is set, and setRemoteMuteState decides
            // whether the change is reported at all.
            case 111: {
                if (null != playCallback) {
                    int state = message.getStatus();
                    Logger.infof(TAG, "stream: [%s] state change to: %d", message.getStreamId(), state);
                    boolean needNotify = streamConfigs.setRemoteMuteState(message.getStreamId(), state);
                    if (needNotify && playCallback instanceof ILiveRoomPlayStreamCallback2) {
                        ((ILiveRoomPlayStreamCallback2) playCallback).onPlayStreamStateChanged(message.getStreamId(), state);
                    }

                }
                break;
            }

            // Parsed even when no callback is set; unlike the publish status branch, the result is
            // passed on without a null check.
            case 1: {
                StreamStatus status = StreamStatusParser.parseStreamStatus(message.getContent());
                if (playCallback != null) {
                    playCallback.onPlayStreamStatus(message.getStreamId(), status);
                }
                break;
            }

            default:
                Logger.error(TAG, "Viewer recv unknown native message: " + message.toString());
                break;
        }
    }

    /**
     * Restart actions are honoured only for stream IDs still in streams. A message that arrives
     * after the stream was removed is only logged.
     */
    static void handlePlayMessage(LiveMessage message) {
        boolean exists;
        switch (message.getAction()) {
            case LiveMessage.action_restart_callback:
                exists = streams.containsKey(message.getStreamId());
                if (!exists) {
                    Logger.warn(TAG, "recv viewer native message after remove stream, " + message.toString());
                } else if (message.getMsg() == 108) {
                    stopPlayStream(message.getStreamId());
                }
                break;

            // Stops natively with the message status as the code, pauses one second on the
            // handling thread, checks again that the stream is still tracked, then plays it again
            // from its stored config and view.
            case LiveMessage.action_restart:
                exists = streams.containsKey(message.getStreamId());
                if (!exists) {
                    Logger.warn(TAG, "recv viewer native message after remove stream, " + message.toString());
                } else {
                    final String streamID = message.getStreamId();
                    stopPlayStreamNativeWithCode(streamID, message.getStatus());

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    exists = streams.containsKey(streamID);
                    if (!exists) {
                        Logger.error(TAG, "rePlayStream: " + streamID + " failed, stream already stopped");
                        break;
                    }
                    LiveVideoPlayConfig config = streamConfigs.getPlayConfig(streamID);
                    // A missing play config produces an injected 113 message with the stream-name
                    // error, which handlePlayEvent turns into onPlayStreamResult.
                    if (config == null) {
                        Logger.error(TAG, "find play config failed, may be stream name used by publish");
                        reportPlayResult(streamID, LiveVideoError.LIVE_VIDEO_ERROR_STREAM_NAME_ERROR);
                        break;
                    }
                    Logger.infof(TAG, "read play config: %s, %b, %b", streamID, config.audioMute, config.videoMute);
                    startPlayStreamNativeWithConfig(config, config.view);
                }
                break;

            case LiveMessage.action_callback:
                handlePlayEvent(message);
                break;

            default:
                break;
        }
    }

    /**
     * Performs the same stop, pause, recheck and replay sequence as the action_restart branch of
     * handlePlayMessage, using the given code for the native stop.
     */
    private static void restartPlayStream(String streamID, int errCode) {
        boolean exists;
        stopPlayStreamNativeWithCode(streamID, errCode);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }

        exists = streams.containsKey(streamID);
        if (!exists) {
            Logger.error(TAG, "rePlayStream: " + streamID + " failed, stream already stopped");
            return;
        }
        LiveVideoPlayConfig config = streamConfigs.getPlayConfig(streamID);
        if (config == null) {
            Logger.error(TAG, "find play config failed, may be stream name used by publish");
            reportPlayResult(streamID, LiveVideoError.LIVE_VIDEO_ERROR_STREAM_NAME_ERROR);

            return;
        }
        Logger.infof(TAG, "read play config: %s, %b, %b", streamID, config.audioMute, config.videoMute);
        startPlayStreamNativeWithConfig(config, config.view);
    }

    /**
     * Builds {"streamID": id, "status": errCode} and injects it as viewer callback 113, so the
     * error reaches playCallback.onPlayStreamResult after its own pass through the executor rather
     * than directly.
     */
    static void reportPlayResult(String streamID, int errCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("streamID", streamID);
            json.put("status", errCode);

            LiveVideoRoomJNI
                    .sendNativeMessage(
                            LiveMessage.application_viewer,
                            LiveMessage.action_callback,
                            113,
                            json);
        } catch (JSONException e) {
        }
    }

    /**
     * Code 3 stops the publish and code 1004 restarts native audio rendering; any other code is
     * ignored.
     */
    private static void handleAudioMessage(LiveMessage message) {
        switch (message.getMsg()) {
            case 3:
                stopPublishStream();
                break;

            case 1004:
                restartAudioRenderNative();
                break;

            default:
                break;
        }
    }

    /**
     * Only callback-action messages are handled; anything else returns without a log.
     */
    static void handleRoomMessage(LiveMessage message) {
        if (message.getAction() != LiveMessage.action_callback) {
            return;
        }
        switch (message.getMsg()) {
            // loggedIn becomes true whatever status is reported; the stream list is parsed from
            // the content and passed with that status.
            case 1200: {
                loggingIn = false;
                loggedIn = true;
                // This local array shadows the static streams map for the rest of the case.
                LiveStreamInfo[] streams = StreamInfoParser.parseStreams(message.getContent());
                if (loginCallback != null) {
                    Logger.infof(TAG, "call [onLoginCompletion]: %d", message.getStatus());
                    loginCallback.onLoginCompletion(message.getStatus(), streams);
                }
                break;
            }

            // A failed login runs logoutRoom(2), which clears the flags and posts a logout but
            // keeps stored configs, and then reports the status with a null stream list.
            case 1201: {
                loggingIn = false;

                Logger.infof(TAG, "on login msg: %d, %d", message.getMsg(), message.getStatus());
                logoutRoom(2);
                if (loginCallback != null) {
                    Logger.infof(TAG, "call [onLoginCompletion]: %d", message.getStatus());
                    loginCallback.onLoginCompletion(message.getStatus(), null);
                }
                break;
            }

            case 1204: {
                // The callback is copied to a local first, so a setter running at the same moment
                // cannot null it between the check and the call.
                ILiveRoomLoginCallback callback = loginCallback;
                if (callback != null) {
                    Logger.info(TAG, "call [onLogoutCompletion]");
                    callback.onLogoutCompletion(0);
                }
                break;
            }

            case 1207: {
                if (roomCallback != null) {
                    Logger.info(TAG, "call [onDisconnect]");
                    roomCallback.onDisconnect(message.getStatus());
                }
                break;
            }

            case 1208: {
                if (roomCallback != null) {
                    Logger.info(TAG, "call [onReconnect]");
                    roomCallback.onReconnect();
                }
                break;
            }

            case 1210: {
                handlePlayInfosUpdate(message);
                break;
            }

            case 1300: {
                LiveVideoMixStreamJNI.dispatchMixStreamResult(message.getStatus());
                break;
            }

            // The mix stream is stopped natively before the result is dispatched.
            case 1301: {
                LiveVideoMixStreamJNI.stopMixStreamNative();
                LiveVideoMixStreamJNI.dispatchMixStreamResult(message.getStatus());
                break;
            }

            // logoutRoom(1) runs before onBanned, so the callback already sees the logged-out
            // state and play and publish calls are refused.
            case 1206: {
                logoutRoom(1);
                if (roomCallback != null) {
                    Logger.info(TAG, "call [onBanned]");
                    roomCallback.onBanned();
                }
                break;
            }

            default:
                Logger.error(TAG, "recv unknown native mess message: " + Integer.toHexString(message.getMsg()));
                break;
        }
    }

    /**
     * Maps publish callback codes to publishCallback methods. Code 6 is also what
     * reportPublishResult injects, so a missing config on restart reaches onPublishStreamResult.
     */
    private static void handlePublishEvent(LiveMessage message) {
        int code = message.getMsg();
        switch (code) {
            case 2:
                // Only a zero status marks success; a non-zero status still falls through and is
                // reported as the publish result.
                if (message.getStatus() == 0) {
                    publishSucceeded = true;
                }
                Logger.info(TAG, "stream publish succeed");
                // 继续回调推流结果
            case 801:
            case 901: {
                if (null != publishCallback) {
                    Logger.infof(TAG, "call [onPublishStreamResult]: stream: [%s], code: [%d]", message.getStreamId(), message.getStatus());
                    publishCallback.onPublishStreamResult(message.getStreamId(), message.getStatus());
                }
                break;
            }

            case 5:
            case 6: {
                if (null != publishCallback) {
                    Logger.infof(TAG, "call [onPublishStreamResult]: %s, %d", message.getStreamId(), message.getStatus());
                    publishCallback.onPublishStreamResult(message.getStreamId(), message.getStatus());
                }
                break;
            }

            // The stop is reported with reason 0 whatever the message status was.
            case 4: {
                ILiveRoomPublishStreamCallback callback = publishCallback;
                if (null != callback) {
                    Logger.infof(TAG, "call [onPublishStreamStopped]: %s", message.getStreamId());
                    callback.onPublishStreamStopped(message.getStreamId(), 0);
                }
            }
            break;

            case 8: {
                if (null != publishCallback) {
                    Logger.infof(TAG, "call [onPublishStreamDisconnect]: %s, %d",
                            message.getStreamId(), message.getStatus());
                    publishCallback.onPublishStreamDisconnect(message.getStreamId(), message.getStatus());
                }
            }
            break;

            case 9: {
                if (null != publishCallback) {
                    Logger.infof(TAG, "call [onPublishStreamReconnect]: %s", message.getStreamId());
                    publishCallback.onPublishStreamReconnect(message.getStreamId());
                }
            }
            break;

            // A status that fails to parse is dropped, and the stream ID passed on comes from the
            // parsed status rather than from the message.
            case 1: {
                StreamStatus status = StreamStatusParser.parseStreamStatus(message.getContent());
                if (null != publishCallback && status != null) {
                    publishCallback.onPublishStreamStatus(status.streamID, status);
                }
            }
            break;
            default:
                Logger.error(TAG, "publish receive unknown message: " +
                        Integer.toHexString(message.getMsg()) + " " + message.getContent());
                break;
        }
    }

    /**
     * Runs entirely under lock, including the callbacks and the one-second pause in
     * restartPublishStream. Restart actions are ignored unless publishing is true; callback
     * actions are always dispatched.
     */
    static void handlePublishMessage(LiveMessage message) {
        boolean exists;
        synchronized (lock) {
            switch (message.getAction()) {
                case LiveMessage.action_restart:
                    exists = publishing;
                    if (exists) {
                        restartPublishStream(message.getMsg());
                    }
                    break;

                case LiveMessage.action_restart_callback:
                    exists = publishing;
                    if (exists) {
                        // Code 3 stops the publish and 1004 restarts audio rendering, as in
                        // handleAudioMessage; other codes are ignored.
                        switch (message.getMsg()) {
                            case 3:
                                stopPublishStream();
                                break;

                            case 1004:
                                restartAudioRenderNative();
                                break;
                        }
                    }
                    break;

                case LiveMessage.action_callback:
                    handlePublishEvent(message);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called with lock held. It stops natively with the event code, pauses one second, and starts
     * again from the config stored under publishStreamId. On success the mix stream config is
     * restored.
     */
    private static void restartPublishStream(int eventType) {
        stopPublishStreamNativeWithCode(eventType);

        try {
            // An interrupt only prints the stack trace, and the restart continues without the full
            // pause.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LiveVideoPublishConfig config = streamConfigs.getPublishConfig(publishStreamId);
        // stopPublishStream removes this config, and a failed config set can also leave it absent;
        // the error then comes back as publish code 6.
        if (config == null) {
            Logger.error(TAG, "find publish config failed, may be stream name used by player");

            reportPublishResult(publishStreamId, LiveVideoError.LIVE_VIDEO_ERROR_STREAM_NAME_ERROR);
            return;
        }
        Logger.infof(TAG, "restart publish get config: [%s]: audio mute: [%b], video mute: [%b]",
                config.streamID, config.audioMute, config.videoMute);
        startPublishStreamNative(config);
        LiveVideoMixStreamJNI.restoreMixStreamConfig();
    }

    /**
     * Builds {"streamID": id, "status": errCode} and injects it as publisher callback 6, which
     * handlePublishEvent hands to onPublishStreamResult.
     */
    static void reportPublishResult(String streamID, int errCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("streamID", streamID);
            json.put("status", errCode);

            LiveVideoRoomJNI.sendNativeMessage(
                    LiveMessage.application_publisher,
                    LiveMessage.action_callback,
                    6,
                    json);
        } catch (JSONException e) {
        }
    }

    /**
     * The content is read twice: once as the stream array and once for its "type". A null array
     * returns before the type is read. Type 0 or 1 goes to the callback, other values are logged,
     * and a missing type is logged at info level.
     */
    private static void handlePlayInfosUpdate(LiveMessage message) {
        LiveStreamInfo[] streams = StreamInfoParser.parseStreams(message.getContent());
        if (streams == null) {
            Logger.error(TAG, "get live stream info array failed, " + message.getContent());
            return;
        }
        try {
            int type = JsonUtils.getInt(message.getContent(), "type");
            if (type == 0 || type == 1) {
                if (playCallback != null) {
                    playCallback.onPlayStreamInfosUpdate(type, streams);
                }
            } else {
                Logger.error(TAG, "recv unknown update type: " + type);
            }
        } catch (JSONException e) {
            Logger.infof(TAG, "read update type failed, '%s'", message.getContent());
        }
    }

    /**
     * Does the final step of startPublishStream, setting the flag and posting the start under the
     * lock, without its validation or config storage.
     */
    private static void enablePublishing() {
        synchronized (lock) {
            publishing = true;
            handler.post(new StartPublishTask());
        }
    }

    /**
     * application and msg are combined with the fixed action action_callback and fed back through
     * onNativeMessage, so the result is handled on the handler thread like a native event; params
     * must not be null.
     */
    public static void sendNativeMessage(int application, int action, int msg, JSONObject params) {
        // 消息类型固定为 action_callback，action 不参与编码
        onNativeMessage(LiveMessage.combine(application, LiveMessage.action_callback, msg), params.toString());
    }

    /**
     * The same entry as a native event with its packed code and JSON text, for what the room
     * server sends on its own (another user's streams and messages).
     */
    public static void sendNativeMessage(int code, String json) {
        // Follows the same path as a real native event: a code that LiveMessage.parse rejects is
        // logged and dropped, and anything else is posted.
        onNativeMessage(code, json);
    }

    /**
     * For example, with msg 3 this injects code combine(publisher, action_restart, 3) with
     * {"streamID":"","status":3}; if it reaches handlePublishMessage while publishing is true,
     * restartPublishStream(3) runs.
     */
    public static void sendStatusMessage(int application, int action, int msg) {
        // msg is used both as the code in the composed message and as its "status" field, with an
        // empty stream ID; application and action are not used.
        int code = LiveMessage.combine(LiveMessage.application_publisher, LiveMessage.action_restart, msg);
        JSONObject json = new JSONObject();
        try {
            json.put("streamID", "");
            json.put("status", msg);
        } catch (JSONException e) {
        }
        onNativeMessage(code, json.toString());
    }

}
