/*
 * Captures a stream ID and message text, and passes both unchanged to
 * sendPublishStreamMessageNative on the thread that runs the task.
 */
package lib.livevideo.jni;

/**
 * 发送推流消息
 */
final class SendPublishMessageTask implements Runnable {

    final String streamID;

    final String message;

    SendPublishMessageTask(String streamID, String message) {
        this.streamID = streamID;
        this.message = message;
    }

    @Override
    public final void run() {
        LiveVideoRoomJNI.sendPublishStreamMessageNative(this.streamID, this.message);
    }
}
