/*
 * Copies the first length bytes of the encoded data into the given ByteBuffer at its current
 * position, advancing that position, and keeps the length and key-frame mark.
 */
package lib.livevideo.video;

import java.nio.ByteBuffer;

public final class PacketBuffer {
    public ByteBuffer buffer;
    public int length;
    public boolean keyFrame;

    public PacketBuffer(ByteBuffer buffer, byte[] encodedData, int length, boolean keyFrame) {
        this.buffer = buffer;
        this.buffer.put(encodedData, 0, length);
        this.length = length;
        this.keyFrame = keyFrame;
    }
}
