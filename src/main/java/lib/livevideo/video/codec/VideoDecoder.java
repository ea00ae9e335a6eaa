package lib.livevideo.video.codec;

import java.nio.ByteBuffer;

/**
 * Hardware video decoder that the native engine feeds with H.264 access units.
 */
public interface VideoDecoder {
    /**
     * rotation is the sender's rotation of this frame. Returns false if the frame was not taken.
     */
    boolean decodeFrame(ByteBuffer byteBuffer, int bufferFrameSize, int pakageCount, boolean isKeyFrame, int rotation);

    void release();

    /**
     * Drops frames until the next key frame.
     */
    void reset();
}
