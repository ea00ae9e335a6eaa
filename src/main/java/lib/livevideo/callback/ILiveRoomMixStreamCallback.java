/*
 * Callback with one method, reporting the int result code of a mix-stream request.
 */
package lib.livevideo.callback;

public interface ILiveRoomMixStreamCallback {

    void onMixStreamResult(int code);
}
