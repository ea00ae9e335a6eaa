package lib.livevideo.jni;

/**
 * 登录房间
 */
final class LoginRoomTask implements Runnable {

    // In the order LiveVideoRoomJNI.loginRoom passes them: room, app id, user, role.
    final String roomID;

    final String appID;

    final String userID;

    final int role;

    LoginRoomTask(String roomID, String appID, String userID, int role) {
        this.roomID = roomID;
        this.appID = appID;
        this.userID = userID;
        this.role = role;
    }

    @Override
    public final void run() {
        // Plays that name no room go to the room logged into.
        LiveVideoRoomJNI.playRoomId = roomID;
        LiveVideoRoomJNI.loginRoomNative(appID, roomID, userID, role);
    }
}
