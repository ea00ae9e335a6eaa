/*
 * Starts playing one stream. It registers a StreamSlot in LiveVideoRoomJNI.streams, stores a
 * LiveVideoPlayConfig built from the constructor arguments, reads that config back and passes it
 * to native play. An ID already in the map gets result 0 without any native call. A null read-back
 * abandons the start and reports a stream-name error through reportPlayResult.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;
import lib.livevideo.config.LiveVideoPlayConfig;
import lib.livevideo.constants.LiveVideoError;
import lib.livevideo.stream.StreamSlot;

/**
 * 开始拉流
 */
final class PlayStreamTask implements Runnable {

    final String streamID;

    final Object view;

    final int fillMode;

    final String roomID;

    PlayStreamTask(String streamID, Object view, int fillMode, String roomID) {
        this.streamID = streamID;
        this.view = view;
        this.fillMode = fillMode;
        this.roomID = roomID;
    }

    @Override
    public final void run() {
        // A duplicate play request gets result 0 at once; the stream keeps its original
        // view and fill mode.
        if (LiveVideoRoomJNI.streams.containsKey(streamID)) {
            Logger.debug(LiveVideoRoomJNI.TAG, "stream: [%s], already in map", streamID);

            // 已经在拉流列表中
            LiveVideoRoomJNI.reportPlayResult(streamID, 0);

            return;
        }

        // Adding the slot first is what sends a repeated request for this ID down the early-return
        // branch above, even if the start below fails.
        LiveVideoRoomJNI.streams.put(streamID, new StreamSlot(true, view, fillMode));

        // 更新拉流参数
        LiveVideoPlayConfig config = new LiveVideoPlayConfig();
        config.roomID = roomID;
        config.streamID = streamID;
        config.fillMode = fillMode;
        config.view = view;
        LiveVideoRoomJNI.streamConfigs.putPlayConfig(streamID, config);
        Logger.debug(LiveVideoRoomJNI.TAG, "stream: [%s], put into map", streamID);

        // 开始拉流
        LiveVideoPlayConfig playConfig = LiveVideoRoomJNI.streamConfigs.getPlayConfig(streamID);

        // 流名可能已被推流占用
        if (playConfig == null) {
            Logger.error(LiveVideoRoomJNI.TAG, "find play config failed, may be stream name used by publish");

            // 提前退出拉流
            LiveVideoRoomJNI.reportPlayResult(streamID, LiveVideoError.LIVE_VIDEO_ERROR_STREAM_NAME_ERROR);
        } else {
            Logger.debug(LiveVideoRoomJNI.TAG, "read play config: %s, %b, %b", streamID, playConfig.audioMute, playConfig.videoMute);

            LiveVideoRoomJNI.startPlayStreamNativeWithConfig(playConfig, playConfig.view);
        }
    }
}
