package lib.livevideo.callback;

import lib.livevideo.stream.StreamStatus;

/**
 * Publishing events for one stream: result, status, disconnect, reconnect and stop.
 */
public interface ILiveRoomPublishStreamCallback {

    void onPublishStreamDisconnect(String s, int i);

    void onPublishStreamReconnect(String s);

    void onPublishStreamResult(String s, int i);

    void onPublishStreamStatus(String s, StreamStatus status);

    void onPublishStreamStopped(String s, int i);
}
