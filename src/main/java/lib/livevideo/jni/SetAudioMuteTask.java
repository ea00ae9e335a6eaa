/*
 * Captures a stream ID and an audio mute flag and applies them through setAudioMuteNative when
 * run. No Java-side config is updated.
 */
package lib.livevideo.jni;

/**
 * 设置静音
 */
final class SetAudioMuteTask implements Runnable {

    final String streamID;

    final boolean audioMute;

    SetAudioMuteTask(String streamID, boolean audioMute) {
        this.streamID = streamID;
        this.audioMute = audioMute;
    }

    @Override
    public final void run() {
        LiveVideoRoomJNI.setAudioMuteNative(this.streamID, this.audioMute);
    }
}
