package lib.livevideo.liveroom;

import android.app.Application;

import lib.livevideo.callback.ILiveRoomCallback;
import lib.livevideo.callback.ILiveRoomDeceiveCallback;
import lib.livevideo.callback.ILiveRoomLoginCallback;
import lib.livevideo.callback.ILiveRoomPlayStreamCallback;
import lib.livevideo.callback.ILiveRoomPublishStreamCallback;
import lib.livevideo.common.Logger;
import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.config.LiveRoomVideoConfig;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.jni.LiveVideoRoomJava;
import lib.livevideo.video.VideoFrame;

/**
 * Static methods manage the process-wide SDK; instance methods forward to the native room and keep
 * no state of their own.
 */
public class LiveVideoRoom {
    private static final String TAG = LiveVideoRoom.class.getSimpleName();

    /**
     * Delegates entirely to the native layer; the same appID and userID pair is passed straight
     * through.
     */
    public static long getSDKUid(String appID, String userID) {
        return LiveVideoRoomJNI.getSDKUid(appID, userID);
    }

    public static String getSDKVersion() {
        return LiveVideoRoomJNI.getSDKVersion();
    }

    /**
     * Initialize SDK.
     *
     * @return true: initialize succeeded. false: fail.
     */
    public static boolean initSDK(Application application) {
        // The Java side is set up before the native side, and a failure stops before any native
        // call is made.
        if (!LiveVideoRoomJava.initSDK(application)) {
            Logger.error(TAG, "java init sdk failed");
            return false;
        }

        if (!LiveVideoRoomJNI.initSDK()) {
            Logger.error(TAG, "jni init sdk failed");
            return false;
        }

        // Once both layers are up, a default video config is pushed so publishing has settings
        // before setLiveRoomVideoConfig is called; its result becomes the result of initSDK.
        return LiveVideoRoomJNI.setPublishVideoConfig(new LiveRoomVideoConfig());
    }

    public static boolean setLogFileSize(int logFileSize) {
        return LiveVideoRoomJava.setLogFileSize(logFileSize);
    }

    public static boolean setLogFilename(String logFilename) {
        return LiveVideoRoomJava.setLogFilename(logFilename);
    }

    public static boolean setLogLevel(int level) {
        return LiveVideoRoomJava.setLogLevel(level);
    }

    public static boolean setLogPath(String logPath) {
        return LiveVideoRoomJava.setLogPath(logPath);
    }

    /**
     * Uninitialize SDK.
     *
     * @see #initSDK(Application) initSDK
     */
    public static void unInitSDK() {
        // Teardown runs in reverse order of initSDK: native first, then Java.
        LiveVideoRoomJNI.unInitSDK();
        LiveVideoRoomJava.unInitSDK();
    }

    public boolean loginRoom(String appID, String roomID, String userID, int role) {
        return LiveVideoRoomJNI.loginRoom(appID, roomID, userID, role);
    }

    public void logoutRoom() {
        Logger.info(TAG, "logout Room");
        // Always passes 0 to the native logout.
        LiveVideoRoomJNI.logoutRoom(0);
    }

    /**
     * Play In-Room stream.
     *
     * @param streamID play stream id
     */
    public boolean playStream(String streamID, Object view) {
        // Defaults the fill mode to 0.
        return playStream(streamID, view, 0);
    }

    /**
     * Play In-Room stream.
     *
     * @param streamID play stream id
     */
    public boolean playStream(String streamID, Object view, int fillMode) {
        return LiveVideoRoomJNI.startPlayStream(streamID, view, fillMode);
    }

    /**
     * Play stream of the given room.
     *
     * @param streamID play stream id
     */
    public boolean playStream(String roomID, String streamID, Object view) {
        // Defaults the fill mode to 0, like the in-room overload.
        return playStream(roomID, streamID, view, 0);
    }

    /**
     * Play stream of the given room.
     *
     * @param streamID play stream id
     */
    public boolean playStream(String roomID, String streamID, Object view, int fillMode) {
        return LiveVideoRoomJNI.startPlayStreamInRoom(roomID, streamID, view, fillMode);
    }

    /**
     * Publish stream.
     *
     * @param config config of publishing stream.
     */
    public boolean publishStream(LiveRoomUserStreamConfig config) {
        return LiveVideoRoomJNI.startPublishStream(config);
    }

    public boolean pushExternalVideoFrame(VideoFrame frame) {
        return LiveVideoRoomJNI.pushExternalVideoFrame(frame);
    }

    /**
     * Send a message to publish streams in the current room.
     *
     * @param message string message
     */
    public boolean sendPublishStreamMessage(String publishStreamID, String message) {
        return LiveVideoRoomJNI.sendPublishStreamMessage(publishStreamID, message);
    }

    /**
     * Mute stream's audio.
     *
     * @param streamID stream id
     * @param mute     true: mute; false: unmute.
     */
    public void setAudioMute(String streamID, boolean mute) {
        LiveVideoRoomJNI.setAudioMute(streamID, mute);
    }

    public void setAudioRenderRoute(boolean isSpeaker) {
        // Goes to the Java layer, not the native one.
        LiveVideoRoomJava.setAudioRenderRoute(isSpeaker);
    }

    /**
     * Set publish stream's external capture video flip status.
     *
     * @param streamID stream id
     */
    public void setExternalCaptureVideoFlip(String streamID, int videoFlip) {
        LiveVideoRoomJNI.setExternalCaptureVideoFlip(streamID, videoFlip);
    }

    /**
     * Set live room callback.
     *
     * @see ILiveRoomCallback
     */
    public void setLiveRoomCallback(ILiveRoomCallback callback) {
        LiveVideoRoomJNI.setLiveRoomCallback(callback);
    }

    /**
     * Set live room deceive callback.
     *
     * @see ILiveRoomDeceiveCallback
     */
    public void setLiveRoomDeceiveCallback(ILiveRoomDeceiveCallback callback) {
        LiveVideoRoomJNI.setLiveRoomDeceiveCallback(callback);
    }

    /**
     * Set live room login room result callback.
     *
     * @see ILiveRoomLoginCallback
     */
    public void setLiveRoomLoginCallback(ILiveRoomLoginCallback callback) {
        LiveVideoRoomJNI.setLiveRoomLoginCallback(callback);
    }

    /**
     * Set live room play stream result callback.
     *
     * @see ILiveRoomPlayStreamCallback
     */
    public void setLiveRoomPlayStreamCallback(ILiveRoomPlayStreamCallback callback) {
        LiveVideoRoomJNI.setLiveRoomPlayStreamCallback(callback);
    }

    /**
     * Set live room publish stream result callback.
     *
     * @see ILiveRoomPublishStreamCallback
     */
    public void setLiveRoomPublishStreamCallback(ILiveRoomPublishStreamCallback callback) {
        LiveVideoRoomJNI.setLiveRoomPublishStreamCallback(callback);
    }

    /**
     * Set publish stream video config.
     *
     * @see LiveRoomVideoConfig
     */
    public boolean setLiveRoomVideoConfig(LiveRoomVideoConfig config) {
        return LiveVideoRoomJNI.setPublishVideoConfig(config);
    }

    /**
     * Mute stream's video.
     *
     * @param streamID stream id
     * @param mute     true: mute; false: unmute.
     */
    public void setVideoMute(String streamID, boolean mute) {
        LiveVideoRoomJNI.setVideoMute(streamID, mute);
    }

    /**
     * Stop playing a stream.
     *
     * @param streamID stream id
     * @see #playStream(String, Object, int) playStream
     */
    public void stopPlayStream(String streamID) {
        LiveVideoRoomJNI.stopPlayStream(streamID);
    }

    /**
     * Stop publishing stream.
     *
     * @see #publishStream(LiveRoomUserStreamConfig) publishStream
     */
    public void stopPublishStream() {
        LiveVideoRoomJNI.stopPublishStream();
    }

    /**
     * Update the render target of a playing stream.
     *
     * @param streamID play stream id
     */
    public boolean updatePlayStream(String streamID, Object renderer) {
        return LiveVideoRoomJNI.updatePlayStream(streamID, renderer);
    }
}
