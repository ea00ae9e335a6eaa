package lib.livevideo.liveroom.mixstream;

import lib.livevideo.callback.ILiveRoomMixStreamCallback;
import lib.livevideo.common.Logger;
import lib.livevideo.jni.LiveVideoMixStreamJNI;

/**
 * Forwards mix requests to the native layer after checking them on the Java side.
 */
public class LiveVideoStreamMixer {
    private static final String TAG = LiveVideoStreamMixer.class.getSimpleName();

    /**
     * Set callback for stream mixer.
     */
    public void setMixStreamCallback(ILiveRoomMixStreamCallback callback) {
        LiveVideoMixStreamJNI.setMixStreamCallback(callback);
    }

    /**
     * Mix streams to the rtmp address of the config.
     *
     * @return false if the mix stream config is invalid, otherwise whether mixing started.
     **/
    public boolean startMixStream(LiveVideoStreamMixConfig config) {
        // Index 2 of the stack trace is taken as the name of the caller.
        Logger.debug(TAG, "[%s] called", Thread.currentThread().getStackTrace()[2].getMethodName());
        // A null config throws here instead of returning false.
        if (!config.isValid()) {
            Logger.error(TAG, "invalid mix config");
            return false;
        }

        Logger.info(TAG, "mixConfig: " + config.toString());
        // Each entry is logged with toString; isValid has already ruled out null entries.
        for (int i = 0; i < config.mixStreams.length; i++) {
            Logger.info(TAG, "    mixStreamInfo: " + config.mixStreams[i].toString());
        }

        return LiveVideoMixStreamJNI.startMixStream(config);
    }

    /**
     * Stop mix stream.
     */
    public void stopMixStream() {
        // Index 2 of the stack trace is taken as the name of the caller, as in startMixStream.
        Logger.debug(TAG, "[%s] called", Thread.currentThread().getStackTrace()[2].getMethodName());
        LiveVideoMixStreamJNI.stopMixStream();
    }
}
