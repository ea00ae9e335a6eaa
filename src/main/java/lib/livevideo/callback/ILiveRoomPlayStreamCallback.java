/*
 * Callbacks for played streams, each keyed by stream id except the batch update of stream infos,
 * which carries an int type. They cover result, status, stop, disconnect and reconnect, received
 * messages, and changes of video size and rotation.
 */
package lib.livevideo.callback;

import lib.livevideo.stream.LiveStreamInfo;
import lib.livevideo.stream.StreamStatus;

public interface ILiveRoomPlayStreamCallback {

    void onPlayStreamDisconnect(String streamId, int code);

    void onPlayStreamInfosUpdate(int type, LiveStreamInfo[] streams);

    void onPlayStreamReceiveMessage(String streamId, String msg, int msgid);

    void onPlayStreamReconnect(String streamId);

    void onPlayStreamResult(String streamId, int code);

    void onPlayStreamStatus(String streamId, StreamStatus status);

    void onPlayStreamStopped(String streamId, int code);

    void onPlayStreamVideoRotationChanged(String streamId, int degree);

    void onPlayStreamVideoSizeChanged(String streamId, int width, int height);
}
