/*
 * Captures a stream ID and a video mute flag and applies them through setVideoMuteNative when run.
 * No Java-side config is updated.
 */
package lib.livevideo.jni;

/**
 * 设置禁video模式
 */
final class SetVideoMuteTask implements Runnable {

    final String streamID;

    final boolean videoMute;

    SetVideoMuteTask(String streamID, boolean videoMute) {
        this.streamID = streamID;
        this.videoMute = videoMute;
    }

    @Override
    public final void run() {
        LiveVideoRoomJNI.setVideoMuteNative(this.streamID, this.videoMute);
    }
}
