/*
 * Callbacks reporting login completion with an error code and stream list, and logout completion.
 */
package lib.livevideo.callback;

import lib.livevideo.stream.LiveStreamInfo;

public interface ILiveRoomLoginCallback {

    void onLoginCompletion(int err, LiveStreamInfo[] streams);

    void onLogoutCompletion(int errorCode);
}
