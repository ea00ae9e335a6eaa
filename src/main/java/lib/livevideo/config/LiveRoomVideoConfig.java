/*
 * Holds encoder settings for a published stream: resolution, frame rate, bitrate, audio-only flag,
 * flip and fill mode. A quality preset from 0 to 5 seeds resolution and bitrate, and validating
 * setters then adjust single values. LiveVideoPublishConfig.setVideoConfig later copies all of
 * them after checking that the numeric ones are positive.
 */
package lib.livevideo.config;

public class LiveRoomVideoConfig {
    public static final int[] VIDEO_FPSS = new int[]{5, 10, 15, 20, 25, 30};
    /**
     * Bitrate presets in kbps, indexed by the quality level passed to applyQualityPreset, so their
     * order must match the resolution cases there.
     */
    public static final int[] VIDEO_BITRATES = new int[]{300, 400, 600, 1200, 1500, 3000};
    private int videoEncodeWidth;
    private int videoEncodeHeight;
    private int videoFps;
    private int videoBitrateKbps;
    // 是否是纯音频模式
    private boolean isAudioOnly;
    // 视频翻转方向
    private int videoFlip = 0;
    // 视频画面拉伸方式
    private int videoFillMode = 0;

    public LiveRoomVideoConfig() {
        this.applyQualityPreset(2);
    }

    /**
     * Out-of-range levels fall back to 2 so that VIDEO_BITRATES is never indexed outside its six
     * entries; for example, -1 and 6 both yield 360 by 640 at 600 kbps.
     */
    public LiveRoomVideoConfig(int quality) {
        if (quality < 0 || quality > 5) {
            quality = 2;
        }

        this.applyQualityPreset(quality);
    }

    /**
     * Height is always the larger side, giving portrait sizes, and frame rate is 15 for every
     * level; level 3, for instance, sets 540 by 960, 15 fps and VIDEO_BITRATES[3] = 1200 kbps.
     */
    private void applyQualityPreset(int quality) {
        switch(quality) {
            case 0:
                this.videoEncodeHeight = 320;
                this.videoEncodeWidth = 180;
                break;
            case 1:
                this.videoEncodeHeight = 480;
                this.videoEncodeWidth = 270;
                break;
            case 2:
                this.videoEncodeHeight = 640;
                this.videoEncodeWidth = 360;
                break;
            case 3:
                this.videoEncodeHeight = 960;
                this.videoEncodeWidth = 540;
                break;
            case 4:
                this.videoEncodeHeight = 1280;
                this.videoEncodeWidth = 720;
                break;
            case 5:
                this.videoEncodeHeight = 1920;
                this.videoEncodeWidth = 1080;
        }

        this.videoFps = 15;
        this.videoBitrateKbps = VIDEO_BITRATES[quality];
    }

    public boolean getIsAudioOnly() {
        return this.isAudioOnly;
    }

    public int getVideoBitrateKbps() {
        return this.videoBitrateKbps;
    }

    public int getVideoEncodeHeight() {
        return this.videoEncodeHeight;
    }

    public int getVideoEncodeWidth() {
        return this.videoEncodeWidth;
    }

    public int getVideoFillMode() {
        return this.videoFillMode;
    }

    public int getVideoFlip() {
        return this.videoFlip;
    }

    public int getVideoFps() {
        return this.videoFps;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.isAudioOnly = audioOnly;
    }

    /**
     * Accepts 1 to 99999 kbps; otherwise returns false and keeps the old value.
     */
    public boolean setVideoBitrateKbps(int videoBitrateKbps) {
        if (videoBitrateKbps > 0 && videoBitrateKbps < 100000) {
            this.videoBitrateKbps = videoBitrateKbps;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies bitrate, frame rate and resolution only. The non-short-circuit & makes every setter
     * run, so valid values are applied even when another is rejected, and the result is true only
     * if all three succeeded.
     */
    public boolean setVideoConfig(LiveRoomVideoConfig config) {
        boolean result = true;
        result = result & this.setVideoBitrateKbps(config.getVideoBitrateKbps());
        result = result & this.setVideoFps(config.getVideoFps());
        result = result & this.setVideoResolution(config.getVideoEncodeWidth(), config.getVideoEncodeHeight());
        return result;
    }

    public void setVideoFillMode(int videoFillMode) {
        this.videoFillMode = videoFillMode;
    }

    public void setVideoFlipMode(int videoFlip) {
        this.videoFlip = videoFlip;
    }

    public boolean setVideoFps(int videoFps) {
        if (videoFps > 0 && videoFps <= 300) {
            this.videoFps = videoFps;
            return true;
        } else {
            return false;
        }
    }

    public boolean setVideoResolution(int videoEncodeWidth, int videoEncodeHeight) {
        if (videoEncodeWidth > 0 && videoEncodeHeight > 0) {
            this.videoEncodeWidth = videoEncodeWidth;
            this.videoEncodeHeight = videoEncodeHeight;
            return true;
        } else {
            return false;
        }
    }
}
