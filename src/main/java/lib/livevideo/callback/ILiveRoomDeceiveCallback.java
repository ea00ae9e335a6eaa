/*
 * Callback with one method, reporting an audio route change as an int.
 */
package lib.livevideo.callback;

public interface ILiveRoomDeceiveCallback {
    void onAudioRouteChanged(int route);
}
