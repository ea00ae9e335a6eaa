/*
 * Helpers for H.264 byte data: writing a 4-byte big-endian length prefix, sizing ARGB buffers, and
 * rewriting length-prefixed NAL units in place so that each prefix becomes the start code 00 00 00
 * 01. The rewrite steps from unit to unit, using readIntBigEndian to read each prefix.
 */
package lib.livevideo.video;

/**
 * H.264 NAL 数据帮助类
 */
public class NalUtil {
    private static final String TAG = NalUtil.class.getSimpleName();

    public static byte[] DEFAULT_HEADER_BYTES = new byte[]{
            0, 0, 0, 32, 6, 5, 28, 84, -128, -125, -105, -16, 35, 71, 75, -73, -9, 79, 50, -75, 78, 6, -84,
            115, 101, 105, 0, 50, 54, 52, 108, 101, 110, 61, 37, -128};

    // 写入大端序的长度
    public static void writeLengthPrefix(byte[] bytes) {
        writeLengthPrefix(bytes, bytes.length);
    }

    /**
     * Stores length minus 4, the payload after the prefix itself: a 10-byte array gets 00 00 00
     * 06. Arrays of 4 bytes or fewer are left as they are.
     */
    public static void writeLengthPrefix(byte[] bytes, int length) {
        if (bytes == null || bytes.length <= 4) {
            return;
        }
        int size = length - 4;
        bytes[0] = (byte) (size >>> 24);
        bytes[1] = (byte) (size >> 16);
        bytes[2] = (byte) (size >> 8);
        bytes[3] = (byte) (size);
    }

    // 分配argb缓冲空间
    public static byte[] allocateArgbBuffer(int width, int height) {
        if (width == 0 || height == 0) {
            return null;
        }
        // Four bytes per pixel, so 2 x 3 pixels need 24 bytes; a zero width or height gives null.
        return new byte[(width * height) << 2]; // * 4
    }

    // 将大端序的长度前缀替换成起始码 00 00 00 01
    private static void replaceStartCodes(byte[] data) {
        int length = data.length;
        if (data == null || length <= 4) {
            return;
        }

        for (int j = 0; j < length - 4; ) {
            int NALULength = readIntBigEndian(data, j);
            data[j] = 0x00;
            data[j + 1] = 0x00;
            data[j + 2] = 0x00;
            data[j + 3] = 0x01;

            if (NALULength < 0) {
                break;
            }

            j = j + NALULength + 4;
        }
    }

    // 将大端序的长度前缀替换成起始码 00 00 00 01
    private static void replaceStartCodes(byte[] data, int length) {
        if (data == null || length <= 4) {
            return;
        }
        // Only the first length bytes are walked. Each prefix is read before it is overwritten,
        // and a prefix of 00 00 00 05 at position 0 moves the walk to position 9. A negative read,
        // from a short tail or from a length with its top bit set, ends the walk.
        for (int j = 0; j < length - 4; ) {
            int NALULength = readIntBigEndian(data, j);
            data[j] = 0x00;
            data[j + 1] = 0x00;
            data[j + 2] = 0x00;
            data[j + 3] = 0x01;

            if (NALULength < 0) {
                break;
            }
            j = j + NALULength + 4;
        }
    }

    // 读取大端序的4字节整数，越界时返回-1
    private static int readIntBigEndian(byte[] data, int pos) {
        if (data.length - pos < 4 || pos < 0) {
            return -1;
        }
        int b0 = data[pos] & 0xFF;
        int b1 = data[pos + 1] & 0xFF;
        int b2 = data[pos + 2] & 0xFF;
        int b3 = data[pos + 3] & 0xFF;
        b0 = b0 << 24;
        b1 = b1 << 16;
        b2 = b2 << 8;
        return b0 | b1 | b2 | b3;
    }
}
