package lib.livevideo.video.codec;

import lib.livevideo.video.VideoFrame;

/**
 * Hardware video encoder that the native engine drives: frames in, encoded packets out to native.
 */
public interface VideoEncoder {
    /**
     * Creates the codec and its input surface; false if none could be made.
     */
    boolean initCodec();

    void start();

    /**
     * Rebuilds the codec for a new encode size.
     */
    boolean resetEncoder(int width, int height);

    boolean pushExternalVideoFrame(VideoFrame videoFrame);

    void release();
}
