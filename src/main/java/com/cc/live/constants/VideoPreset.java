/*
 * Fixed video encoding presets, each bundling width, height, frame rate and bitrate that callers
 * read through the getters.
 */
package com.cc.live.constants;

public enum VideoPreset {
    //{width, height, fps, bitrate}
    P180X320_15_300(180, 320, 15, 300),
    P270x480_15_400(270, 480, 15, 400),
    P360x640_15_600(360, 640, 15, 600),
    P540X960_15_1200(540, 960, 15, 1200),
    P720X1280_15_1500(720, 1280, 15, 1500),
    /**
     * Every preset is portrait at 9:16, e.g. 360 / 640 = 0.5625 = 9 / 16, at 15 fps; only size and
     * bitrate grow down the list.
     */
    P1080X1920_15_3000(1080, 1920, 15, 3000);

    private int videoBitrate;
    private int videoFps;
    private int videoHeight;
    private int videoWidth;

    /**
     * Arguments come in width, height, fps, bitrate order, matching the constant lists above;
     * swapping the first two would turn presets landscape.
     */
    VideoPreset(int videoWidth, int videoHeight, int videoFps, int videoBitrate) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoBitrate = videoBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }
}
