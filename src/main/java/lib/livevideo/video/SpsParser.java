/*
 * Reads picture width and height out of an H.264 sequence parameter set. parseResolution copies
 * the bytes into the instance, resets the bit cursor and reads the fields in their standard order,
 * discarding all but those that set the size. The reader methods share data, length and bitPos, so
 * each read advances the same cursor. The input must begin at the profile_idc byte.
 */
package lib.livevideo.video;

import android.graphics.Point;

final public class SpsParser {
    private int length;
    private byte[] data;
    private int bitPos;

    /**
     * Reading past the last of the length*8 bits fails the bound check.
     */
    private int readBit() {
        if (bitPos >= (length << 3))
            throw new AssertionError();

        int bytePos = bitPos / 8;
        // Bits are taken most significant first: bitPos 0 gives the top bit of byte 0, shifted
        // right by 7.
        int bitOffset = 1 + (bitPos % 8);
        bitPos++;

        return (data[bytePos] >> (8 - bitOffset)) & 0x01;
    }

    private int readBits(int n) {
        int r = 0;
        for (int i = 0; i < n; i++) {
            // Builds the value most significant bit first, so bits 1, 0, 1 give 5.
            r |= (readBit() << (n - i - 1));
        }

        return r;
    }

    private int readUnsignedGolomb() {
        int numZeros = 0;
        // The loop condition also consumes the 1 that ends the zero run. Bits 0 0 1 0 1 give two
        // zeros; the next two bits, 01, give 1, and adding 3 gives 4.
        while (readBit() == 0 && numZeros < 32) {
            numZeros++;
        }

        return readBits(numZeros) + ((1 << numZeros) - 1);
    }

    private int readSignedGolomb() {
        int codeNum = readUnsignedGolomb();
        int ret;

        // Odd codes map to positive values and even codes to negative ones: 1 gives 1, 2 gives -1,
        // 3 gives 2, 4 gives -2.
        if ((codeNum & 0x1) != 0)
            ret = (codeNum + 1) / 2;
        else
            ret = -(codeNum / 2);
        return ret;
    }

    final public Point parseResolution(byte[] srcData, int srcPos, int srcLen) {
        data = new byte[srcLen];
        System.arraycopy(srcData, srcPos, data, 0, srcLen);
        length = srcLen;
        bitPos = 0;
        int profile_idc = readBits(8);
        // Skips six constraint flags, two reserved bits, level_idc and the parameter set id.
        readBit();
        readBit();
        readBit();
        readBit();
        readBit();
        readBit();
        readBits(2);
        readBits(8);
        readUnsignedGolomb();
        // Only these profiles carry chroma format, bit depths and scaling lists, which must be
        // read past to reach the size fields.
        if (profile_idc == 100 || profile_idc == 110 ||
                profile_idc == 122 || profile_idc == 244 ||
                profile_idc == 44 || profile_idc == 83 ||
                profile_idc == 86 || profile_idc == 118) {
            int chroma_format_idc = readUnsignedGolomb();
            if (chroma_format_idc == 3) {
                readBit();
            }
            readUnsignedGolomb();
            readUnsignedGolomb();
            readBit();
            if (readBit() != 0) {
                int limit = chroma_format_idc != 3 ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    // Scaling lists are decoded only to advance the cursor. The first six lists
                    // have 16 entries and the rest 64, and once next reaches 0 no more deltas are
                    // read.
                    if (readBit() != 0) {
                        int size = i < 6 ? 16 : 64;
                        int last = 8;
                        int next = 8;
                        for (int j = 0; j < size; j++) {
                            if (next != 0) {
                                int delta = readSignedGolomb();
                                next = ((last + delta + 256) % 256);
                            }
                            last = next != 0 ? next : last;
                        }
                    }
                }
            }
        }

        readUnsignedGolomb();
        int poc_type = readUnsignedGolomb();
        // Picture order count type 0 adds one field; type 1 adds a flag, two offsets and a counted
        // list; other types add nothing.
        if (poc_type == 0) {
            readUnsignedGolomb();
        } else if (poc_type == 1) {
            readBit();
            readSignedGolomb();
            readSignedGolomb();
            int cycle_len = readUnsignedGolomb();
            for (int i = 0; i < cycle_len; ++i) {
                readSignedGolomb();
            }
        }


        readUnsignedGolomb();
        readBit();


        int pic_width_in_mbs_minus1 = readUnsignedGolomb();
        int pic_height_in_map_units_minus1 = readUnsignedGolomb();
        int frame_mbs_only_flag = readBit();
        if (frame_mbs_only_flag == 0) {
            readBit();
        }
        readBit();
        int frame_cropping_flag = readBit();

        int frame_cropping_rect_left_offset = 0;
        int frame_cropping_rect_right_offset = 0;
        int frame_cropping_rect_top_offset = 0;
        int frame_cropping_rect_bottom_offset = 0;

        if (frame_cropping_flag != 0) {
            frame_cropping_rect_left_offset = readUnsignedGolomb();
            frame_cropping_rect_right_offset = readUnsignedGolomb();
            frame_cropping_rect_top_offset = readUnsignedGolomb();
            frame_cropping_rect_bottom_offset = readUnsignedGolomb();
        }

        readBit();
        // Horizontal crop offsets count in pairs of pixels. For 1920x1080 the fields give 120
        // macroblocks, so 1920 pixels wide, and 68 map units with frame_mbs_only_flag 1, so 1088
        // rows, minus a bottom crop of 4 times 2, so 1080.
        int width = ((pic_width_in_mbs_minus1 + 1) * 16);
        width -= (frame_cropping_rect_left_offset << 1);
        width -= (frame_cropping_rect_right_offset << 1);

        // When frame_mbs_only_flag is 0 each map unit covers two rows of macroblocks, so the
        // height doubles, and so does the unit of the vertical crop.
        int height = ((2 - frame_mbs_only_flag) * (pic_height_in_map_units_minus1 + 1)) * 16;
        height -= (frame_cropping_rect_top_offset << 1) * (2 - frame_mbs_only_flag);
        height -= (frame_cropping_rect_bottom_offset << 1) * (2 - frame_mbs_only_flag);

        return new Point(width, height);
    }
}
