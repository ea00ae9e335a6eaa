/*
 * Holds a reference to one external VideoFrame, without copying it, and passes it to native when
 * the task runs.
 */
package lib.livevideo.jni;

import lib.livevideo.video.VideoFrame;

/**
 * 推送视频帧数据
 */
final class PushVideoFrameTask implements Runnable {

    final VideoFrame frame;

    PushVideoFrameTask(VideoFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        LiveVideoRoomJNI.pushExternalVideoFrameNative(this.frame);
    }
}
