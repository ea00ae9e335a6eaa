/*
 * Stops a played stream only if its ID is in LiveVideoRoomJNI.streams. The slot and its stored
 * config are removed before the native stop, so an unknown or already stopped ID does nothing.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;

/**
 * 停止拉流
 */
final class StopPlayStreamTask implements Runnable {

    final String streamID;

    StopPlayStreamTask(String streamID) {
        this.streamID = streamID;
    }

    @Override
    public final void run() {
        if (LiveVideoRoomJNI.streams.containsKey(streamID)) {
            LiveVideoRoomJNI.streams.remove(streamID);
            LiveVideoRoomJNI.streamConfigs.removeConfig(streamID);
            Logger.debug(LiveVideoRoomJNI.TAG, "stream: [%s], remove from map", streamID);

            LiveVideoRoomJNI.stopPlayStreamNative(streamID);
        }
    }
}
