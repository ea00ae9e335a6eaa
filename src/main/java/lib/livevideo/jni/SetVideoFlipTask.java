/*
 * Sets the external video flip in native and, only when native returns true, copies the flip into
 * the publish config and stores that config again. The config is looked up by
 * LiveVideoRoomJNI.publishStreamId and put back under its own streamID.
 */
package lib.livevideo.jni;

import lib.livevideo.config.LiveVideoPublishConfig;

/**
 * 设置外部视频翻转，成功后写回推流配置
 */
final class SetVideoFlipTask implements Runnable {

    final String streamID;

    final int videoFlip;

    SetVideoFlipTask(String streamID, int videoFlip) {
        this.streamID = streamID;
        this.videoFlip = videoFlip;
    }

    @Override
    public final void run() {
        if (LiveVideoRoomJNI.setExternalVideoFlipNative(this.streamID, this.videoFlip)) {
            // A publish config must exist for publishStreamId, since a null result would throw on
            // the next line.
            LiveVideoPublishConfig config = LiveVideoRoomJNI.streamConfigs.getPublishConfig(LiveVideoRoomJNI.publishStreamId);
            config.videoFlip = this.videoFlip;

            LiveVideoRoomJNI.streamConfigs.putPublishConfig(config.streamID, config);
        }
    }
}
