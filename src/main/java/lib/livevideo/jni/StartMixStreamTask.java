/*
 * Asks native whether a mix is running. If one is, the config goes through updateMixStreamConfig,
 * which also records it for restore. Otherwise it goes straight to startMixStreamNative and is not
 * recorded.
 */
package lib.livevideo.jni;

import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixConfig;

/**
 * 开始混屏，已在混屏时更新配置
 */
final class StartMixStreamTask implements Runnable {

    final LiveVideoStreamMixConfig config;

    StartMixStreamTask(LiveVideoStreamMixConfig mixConfig) {
        this.config = mixConfig;
    }

    @Override
    public final void run() {
        if (LiveVideoMixStreamJNI.isMixingStreamNative()) {
            LiveVideoMixStreamJNI.updateMixStreamConfig(config);
        } else {
            LiveVideoMixStreamJNI.startMixStreamNative(config);
        }
    }
}
