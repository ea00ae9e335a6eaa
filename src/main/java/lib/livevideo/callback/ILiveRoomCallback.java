/*
 * Callbacks for room events: ban, disconnect with an int code, and reconnect.
 */
package lib.livevideo.callback;

public interface ILiveRoomCallback {

    void onBanned();

    void onDisconnect(int code);

    void onReconnect();
}
