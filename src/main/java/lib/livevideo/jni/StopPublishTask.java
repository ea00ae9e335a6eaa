/*
 * Stops publishing through native on the executing thread; no stream ID is passed.
 */
package lib.livevideo.jni;

/**
 * 停止推流
 */
final class StopPublishTask implements Runnable {

    @Override
    public final void run() {
        LiveVideoRoomJNI.stopPublishStreamNative();
    }
}
