/*
 * Carries one encoded frame with its size, flags, key-frame mark and timestamp. It either holds a
 * given ByteBuffer reference or copies the bytes into its own array.
 */
package lib.livevideo.video;

import java.nio.ByteBuffer;

/**
 * 编码帧
 */
public final class EncodedFrame {
    public ByteBuffer buffer;
    public int size;
    public int flags;
    public boolean keyFrame;
    public int timestamp;
    public byte[] data;

    public EncodedFrame(ByteBuffer buffer, int size, int flags, boolean keyFrame, int timestamp) {
        this.buffer = buffer;
        this.flags = flags;
        this.keyFrame = keyFrame;
        this.timestamp = timestamp;
        this.size = size;
    }

    /**
     * Copies size bytes starting at offset, so later writes to the source array do not reach this
     * frame.
     */
    private EncodedFrame(byte[] data, int offset, int size, int flags, boolean keyFrame, int timestamp) {
        this.data = new byte[size];
        System.arraycopy(data, offset, this.data, 0, size);
        this.flags = flags;
        this.keyFrame = keyFrame;
        this.timestamp = timestamp;
        this.size = size;
    }
}
