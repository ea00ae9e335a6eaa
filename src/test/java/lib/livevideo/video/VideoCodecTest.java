package lib.livevideo.video;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The codec helpers that need no codec: the size read from an SPS, and the encoder's bitrate and
 * fps control.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCodecTest {

    @Test
    public void aHighProfileSpsWithScalingListsGivesItsSize() {
        // 1280x720, high profile, eight flat scaling lists: the size fields lie past bit 127.
        byte[] sps = new byte[38];
        // Every byte not overwritten below stays 0xff.
        Arrays.fill(sps, (byte) 0xff);
        System.arraycopy(new byte[] {0x64, 0x00, 0x28, (byte) 0xad}, 0, sps, 0, 4);
        System.arraycopy(new byte[] {(byte) 0xe8, 0x05, 0x00, 0x5b, (byte) 0x90}, 0, sps, 33, 5);
        assertEquals(new Point(1280, 720), new SpsParser().parseResolution(sps, 0, sps.length));
    }

    @Test
    public void invalidParametersLeaveTheCurrentBitrateAndFps() {
        VideoCodecQuality quality = new VideoCodecQuality();
        quality.setCodecParameters(new VideoCodecParameters(640, 360, 15, 500, 1000, 200,
                VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST, 0));
        // Zero sizes and bitrates are rejected as a whole: the bitrate of 500 and fps of 15 from
        // the first call remain.
        quality.setCodecParameters(new VideoCodecParameters(0, 0, 15, 0, 0, 0,
                VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST, 0));
        assertEquals(500, quality.getLastBitrate());
        assertEquals(15, quality.computeFps());
    }
}
