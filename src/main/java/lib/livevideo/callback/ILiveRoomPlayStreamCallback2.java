/*
 * Adds first-audio, first-video and target state-change events to the play-stream callbacks.
 */
package lib.livevideo.callback;

public interface ILiveRoomPlayStreamCallback2 extends ILiveRoomPlayStreamCallback {

    void onPlayStreamFirstAudio(String streamId);

    void onPlayStreamFirstVideo(String streamId);

    void onPlayStreamStateChanged(String targetId, int status);
}
