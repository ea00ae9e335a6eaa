/*
 * Carries one LiveMessage to whichever thread runs it, and there calls one of four
 * LiveVideoRoomJNI handlers. The handler is chosen by comparing getApplication against the
 * LiveMessage application constants in turn.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;
import lib.livevideo.message.LiveMessage;

/**
 * 分发native消息
 */
final class DispatchNativeMessageTask implements Runnable {

    /**
     * Set once in the constructor and never replaced. A null message makes run throw on the first
     * getApplication call.
     */
    final LiveMessage message;

    DispatchNativeMessageTask(LiveMessage message) {
        this.message = message;
    }

    @Override
    public final void run() {
        // Routes on the major code: 1048576 publish, 2097152 play, 3145728 room, 4194304 device.
        // Any other value is logged and dropped.
        if (this.message.getApplication() == LiveMessage.application_publisher) {
            LiveVideoRoomJNI.handlePublishMessage(this.message);
        } else if (this.message.getApplication() == LiveMessage.application_viewer) {
            LiveVideoRoomJNI.handlePlayMessage(this.message);
        } else if (this.message.getApplication() == LiveMessage.application_mess) {
            LiveVideoRoomJNI.handleRoomMessage(this.message);
        } else if (this.message.getApplication() == LiveMessage.application_device) {
            LiveVideoRoomJNI.handleDeviceMessage(this.message);
        } else {
            Logger.error(LiveVideoRoomJNI.TAG, "parse native message failed, error application " + this.message.getApplication());
        }
    }
}
