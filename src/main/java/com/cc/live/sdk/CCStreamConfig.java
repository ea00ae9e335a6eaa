/*
 * Publishing settings: the RTMP address and stream mode are kept here, while resolution, frame
 * rate and bitrate are forwarded to a LiveRoomVideoConfig.
 */
package com.cc.live.sdk;

import com.cc.live.constants.CCStreamMode;
import com.cc.live.constants.VideoPreset;

import lib.livevideo.config.LiveRoomVideoConfig;

public class CCStreamConfig {
    /**
     * Empty by default, not null.
     */
    private String rtmpAddress = "";
    private int streamMode = CCStreamMode.STREAM_MODE_VIDEO;
    /**
     * Video values live only in this object; the video getters read them back from it.
     */
    private LiveRoomVideoConfig liveVideoConfig = new LiveRoomVideoConfig();

    public String getRtmpAddress() {
        return rtmpAddress;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public int getVideoBitrate() {
        return liveVideoConfig.getVideoBitrateKbps();
    }

    public int getVideoFPS() {
        return liveVideoConfig.getVideoFps();
    }

    public int getVideoHeight() {
        return liveVideoConfig.getVideoEncodeHeight();
    }

    public int getVideoWidth() {
        return liveVideoConfig.getVideoEncodeWidth();
    }

    public void setRtmpAddress(String rtmpAddress) {
        this.rtmpAddress = rtmpAddress;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    /**
     * 设置码率
     */
    public boolean setVideoBitrate(int maxBitrateKbps) {
        // The boolean is whatever LiveRoomVideoConfig reports for the value.
        return liveVideoConfig.setVideoBitrateKbps(maxBitrateKbps);
    }

    /**
     * Applies resolution, then frame rate, then bitrate, discarding each setter's boolean, so a
     * rejected value goes unreported and the remaining ones are still applied.
     */
    public void setVideoConfigPreset(VideoPreset preset) {
        setVideoResolution(preset.getVideoWidth(), preset.getVideoHeight());
        setVideoFPS(preset.getVideoFps());
        setVideoBitrate(preset.getVideoBitrate());
    }

    /**
     * 设置帧率
     */
    public boolean setVideoFPS(int fps) {
        return liveVideoConfig.setVideoFps(fps);
    }

    /**
     * 编码分辨率参数
     */
    public boolean setVideoResolution(int width, int height) {
        return liveVideoConfig.setVideoResolution(width, height);
    }
}
