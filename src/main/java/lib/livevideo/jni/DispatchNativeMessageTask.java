package lib.livevideo.jni;

import lib.livevideo.common.Logger;
import lib.livevideo.message.NativeMessage;

/**
 * 分发native消息
 */
final class DispatchNativeMessageTask implements Runnable {

    final NativeMessage message;

    DispatchNativeMessageTask(NativeMessage message) {
        this.message = message;
    }

    @Override
    public final void run() {
        // Routes on the major code: 1048576 publish, 2097152 play, 3145728 audio, 4194304 device.
        // Any other value is logged and dropped.
        if (this.message.getMajor() == 1048576) {
            LiveVideoRoomJNI.handlePublishMessage(this.message);
        } else if (this.message.getMajor() == 2097152) {
            LiveVideoRoomJNI.handlePlayMessage(this.message);
        } else if (this.message.getMajor() == 3145728) {
            LiveVideoRoomJNI.handleAudioMessage(this.message);
        } else if (this.message.getMajor() == 4194304) {
            LiveVideoRoomJNI.handleDeviceMessage(this.message);
        } else {
            Logger.error(LiveVideoRoomJNI.TAG, "parse native message failed, error application " + this.message.getMajor());
        }
    }
}
