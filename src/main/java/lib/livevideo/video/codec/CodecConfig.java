package lib.livevideo.video.codec;

import android.view.Surface;

/**
 * What a decoder is configured with: the stream's SPS and PPS (with start codes), the output
 * surface (null for output to memory) and the output color format.
 */
final class CodecConfig {
    byte[] sps;
    byte[] pps;
    Surface outputSurface;
    int colorFormat;

    /**
     * Both parameter sets are needed; one alone counts as no config.
     */
    boolean hasConfig() {
        return sps != null && pps != null;
    }
}
