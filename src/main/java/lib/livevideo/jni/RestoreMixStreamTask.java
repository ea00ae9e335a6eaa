/*
 * Re-sends LiveVideoMixStreamJNI.mixStreamConfig to native, but only if native reports a mix in
 * progress and that field has been set. Otherwise it does nothing.
 */
package lib.livevideo.jni;

import lib.livevideo.common.Logger;

/**
 * 正在混屏时恢复混屏配置
 */
final class RestoreMixStreamTask implements Runnable {

    @Override
    public final void run() {
        if ((LiveVideoMixStreamJNI.isMixingStreamNative())
                && (LiveVideoMixStreamJNI.mixStreamConfig != null)) {
            Logger.info(LiveVideoMixStreamJNI.TAG, "[restoreMixStreamConfig] called");
            LiveVideoMixStreamJNI.updateMixStreamConfigNative(LiveVideoMixStreamJNI.mixStreamConfig);
        }
    }
}
