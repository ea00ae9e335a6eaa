/*
 * Points a playing stream at a new view through native, but only when its ID is in
 * LiveVideoRoomJNI.streams; otherwise it logs an error. The StreamSlot and play config are not
 * given the new view.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;

/**
 * 更新拉流
 */
final class UpdatePlayStreamTask implements Runnable {

    final String streamID;

    final Object view;

    UpdatePlayStreamTask(String streamID, Object view) {
        this.streamID = streamID;
        this.view = view;
    }

    @Override
    public final void run() {
        if (LiveVideoRoomJNI.streams.containsKey(streamID)) {
            LiveVideoRoomJNI.updatePlayStreamNative(streamID, view);
        } else {
            Logger.error(LiveVideoRoomJNI.TAG, "find play stream failed");
        }
    }
}
