/*
 * Builds a publisher callback message in Java, with the config's stream ID and a fixed status
 * value. It then feeds the message to LiveVideoRoomJNI.onNativeMessage, the same entry point
 * native messages use.
 */
package lib.livevideo.jni;

import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.message.LiveMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户流状态
 */
final class UserStreamStatusTask implements Runnable {

    final LiveRoomUserStreamConfig config;

    UserStreamStatusTask(LiveRoomUserStreamConfig config) {
        this.config = config;
    }

    @Override
    public final void run() {
        final int message = LiveMessage.combine(LiveMessage.application_publisher,
                LiveMessage.action_callback, 5);

        JSONObject object = new JSONObject();
        // A JSONException stops the filling, and the message is still dispatched with whatever
        // keys were put before the failure.
        try {
            object.put("streamID", this.config.getStreamId());
            object.put("status", 2001);
        } catch (JSONException e) {

        }

        LiveVideoRoomJNI.onNativeMessage(message, object.toString());
    }
}
