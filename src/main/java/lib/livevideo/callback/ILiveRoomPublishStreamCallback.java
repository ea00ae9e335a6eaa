/*
 * Callbacks for a published stream, keyed by stream id: result, status, stop, disconnect and
 * reconnect, three of them with an int code.
 */
package lib.livevideo.callback;

import lib.livevideo.stream.StreamStatus;

public interface ILiveRoomPublishStreamCallback {

    void onPublishStreamDisconnect(String streamId, int code);

    void onPublishStreamReconnect(String streamId);

    void onPublishStreamResult(String streamId, int code);

    void onPublishStreamStatus(String streamId, StreamStatus status);

    void onPublishStreamStopped(String streamId, int code);
}
