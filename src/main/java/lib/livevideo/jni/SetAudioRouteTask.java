package lib.livevideo.jni;

import lib.livevideo.audio.AudioRender;

/**
 * 切换音频路由
 */
final class SetAudioRouteTask implements Runnable {

    final boolean route;

    SetAudioRouteTask(boolean route) {
        this.route = route;
    }

    @Override
    public final void run() {
        // true selects the speaker, as the isSpeaker parameter of setAudioRenderRoute shows.
        AudioRender.setAudioRenderRoute(this.route);
    }
}
