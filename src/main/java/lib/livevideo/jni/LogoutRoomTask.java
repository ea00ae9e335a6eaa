/*
 * Stops the native stream mix first and then logs out of the room with the stored handle, both on
 * the thread that runs the task.
 */
package lib.livevideo.jni;

/**
 * 退出房间
 */
final class LogoutRoomTask implements Runnable {

    final int roomHandle;

    LogoutRoomTask(int roomHandle) {
        this.roomHandle = roomHandle;
    }

    @Override
    public final void run() {
        LiveVideoMixStreamJNI.stopMixStreamNative();
        LiveVideoRoomJNI.logoutRoomNative(roomHandle);
    }
}
