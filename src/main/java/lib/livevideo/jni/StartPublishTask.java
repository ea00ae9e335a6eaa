/*
 * Starts publishing the stream named by LiveVideoRoomJNI.publishStreamId, using the config stored
 * for it in streamConfigs. The task carries no data of its own, so that ID and config must be set
 * before it runs. A null config ends the start early: a stream-name error goes through
 * reportPublishResult and native is not called.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;
import lib.livevideo.config.LiveVideoPublishConfig;
import lib.livevideo.constants.LiveVideoError;

/**
 * 开始推流
 */
final class StartPublishTask implements Runnable {

    @Override
    public final void run() {
        LiveVideoPublishConfig config = LiveVideoRoomJNI.streamConfigs.getPublishConfig(LiveVideoRoomJNI.publishStreamId);
        if (config == null) {
            Logger.error(LiveVideoRoomJNI.TAG, "find publish config failed, may be stream name used by player");

            // 提前退出publish启动流程
            LiveVideoRoomJNI.reportPublishResult(LiveVideoRoomJNI.publishStreamId, LiveVideoError.LIVE_VIDEO_ERROR_STREAM_NAME_ERROR);
        } else {
            Logger.debug(LiveVideoRoomJNI.TAG, "get publish config: streamID: [%s]", config.streamID);
            LiveVideoRoomJNI.startPublishStreamNative(config);
        }
    }
}
