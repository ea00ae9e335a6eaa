package lib.livevideo.jni;

import lib.livevideo.common.Logger;
import lib.livevideo.message.LiveMessage;

/**
 * 分发native消息
 */
final class DispatchNativeMessageTask implements Runnable {

    final LiveMessage message;

    DispatchNativeMessageTask(LiveMessage message) {
        this.message = message;
    }

    @Override
    public final void run() {
        // Routes on the major code: 1048576 publish, 2097152 play, 3145728 room, 4194304 device.
        // Any other value is logged and dropped.
        if (this.message.getApplication() == 1048576) {
            LiveVideoRoomJNI.handlePublishMessage(this.message);
        } else if (this.message.getApplication() == 2097152) {
            LiveVideoRoomJNI.handlePlayMessage(this.message);
        } else if (this.message.getApplication() == 3145728) {
            LiveVideoRoomJNI.handleRoomMessage(this.message);
        } else if (this.message.getApplication() == 4194304) {
            LiveVideoRoomJNI.handleDeviceMessage(this.message);
        } else {
            Logger.error(LiveVideoRoomJNI.TAG, "parse native message failed, error application " + this.message.getApplication());
        }
    }
}
