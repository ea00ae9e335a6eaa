/*
 * Applies a speaker or non-speaker route through AudioRender when run. LiveVideoRoomJava posts it
 * to its background handler.
 */
package lib.livevideo.jni;

import lib.livevideo.audio.AudioRender;

/**
 * 切换音频路由
 */
final class SetAudioRouteTask implements Runnable {

    final boolean isSpeaker;

    SetAudioRouteTask(boolean isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    @Override
    public final void run() {
        AudioRender.setAudioRenderRoute(this.isSpeaker);
    }
}
