/*
 * Runs native SDK init on the executing thread and stores its boolean in
 * LiveVideoRoomJNI.sdkInitialized. Only then does it count down the latch, so a thread waiting on
 * it reads the stored result.
 */
package lib.livevideo.jni;

import java.util.concurrent.CountDownLatch;

/**
 * 初始化sdk
 */
final class InitSdkTask implements Runnable {

    final CountDownLatch latch;

    InitSdkTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void run() {
        LiveVideoRoomJNI.sdkInitialized = LiveVideoRoomJNI.initSDKNative();
        // The countDown is not in a finally block, so it is reached only if initSDKNative returns
        // normally.
        latch.countDown();
    }
}
