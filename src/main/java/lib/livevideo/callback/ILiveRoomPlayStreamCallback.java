package lib.livevideo.callback;

import lib.livevideo.stream.LiveStreamInfo;
import lib.livevideo.stream.StreamStatus;

/**
 * Playback events for single streams, each identified by a String. Video size arrives as width and
 * height, and rotation as degrees.
 */
public interface ILiveRoomPlayStreamCallback {

    void onPlayStreamDisconnect(String s, int i);

    void onPlayStreamInfosUpdate(int i, LiveStreamInfo[] streams);

    void onPlayStreamReceiveMessage(String streamId, String msg, int msgid);

    void onPlayStreamReconnect(String s);

    void onPlayStreamResult(String s, int i);

    void onPlayStreamStatus(String s, StreamStatus status);

    void onPlayStreamStopped(String s, int i);

    void onPlayStreamVideoRotationChanged(String streamId, int degree);

    void onPlayStreamVideoSizeChanged(String s, int w, int h);
}
