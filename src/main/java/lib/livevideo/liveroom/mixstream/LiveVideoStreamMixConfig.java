package lib.livevideo.liveroom.mixstream;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Settings for one mixed output; startMixStream sends it on only when isValid accepts it.
 */
public class LiveVideoStreamMixConfig {
    /**
     * mix stream video resolution width(eg: 1280)
     */
    public int width;
    /**
     * mix stream video resolution height(eg: 720)
     */
    public int height;
    /**
     * mix stream transcoding output address
     * begin with rtmp://
     * regex ^[0-9a-zA-Z_\\-.:/]+
     */
    public String rtmpAddress;
    /**
     * mix stream video bitrate(eg: 1500)
     */
    public int videoBitrateKbps;
    /**
     * mix stream background image(begin with 'preset-id://')
     */
    public String backgroundImage = "";
    /**
     * watermark image (begin with 'preset-id://') and its position in the mixed stream.
     */
    public LiveVideoStreamMixWatermark watermark;
    public boolean noticeStream = false;
    /**
     * specify mix video stream id and position
     */
    public LiveVideoStreamMixInfo[] mixStreams;

    public LiveVideoStreamMixConfig() {
        watermark = new LiveVideoStreamMixWatermark();
    }

    final boolean isValid() {
        boolean ret = (width > 0 && height > 0 && !TextUtils.isEmpty(rtmpAddress) && videoBitrateKbps > 0 && mixStreams != null && mixStreams.length > 0);
        if (!ret) {
            return false;
        }

        // check mix image
        if (!TextUtils.isEmpty(backgroundImage) && !backgroundImage.startsWith("preset-id://")) {
            return false;
        }

        // check watermark
        if (!TextUtils.isEmpty(watermark.image) && !watermark.image.startsWith("preset-id://")) {
            return false;
        }

        // A single null entry fails the whole config.
        for (LiveVideoStreamMixInfo mixStream : mixStreams) {
            if (mixStream == null) {
                return false;
            }
        }

        if (!Pattern.matches("^[0-9a-zA-Z_\\-.:/]+", rtmpAddress) || !rtmpAddress.startsWith("rtmp://")) {
            return false;
        }

        return true;
    }
}
