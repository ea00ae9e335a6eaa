/*
 * Builds a stream-mix request on top of a LiveVideoStreamMixConfig, where most setters write
 * straight into that object and the matching getters read back from it. Mix items are kept as
 * CCStreamMixConfigItem objects and also turned into the underlying LiveVideoStreamMixInfo array.
 * getStreamMixConfig hands out the live object, so later setter calls still change it.
 */
package com.cc.live.sdk;

import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixConfig;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixInfo;

public class CCStreamMixConfig {

    private LiveVideoStreamMixConfig videoStreamMixConfig = new LiveVideoStreamMixConfig();

    private CCStreamMixConfigItem[] mixStreams;
    private String outputStremId;
    private int outputWidth;
    private int outputHeight;
    private int outputVideoBitrate;
    private String rtmpAddress;

    private void setMixBackground(String imageUrl) {
        videoStreamMixConfig.backgroundImage = imageUrl;
    }

    public CCStreamMixConfigItem[] getMixStreams() {
        return mixStreams;
    }

    public int getOutputHeight() {
        return videoStreamMixConfig.height;
    }

    /**
     * The output stream id is kept only in this object, not in videoStreamMixConfig.
     */
    public String getOutputStremId() {
        return outputStremId;
    }

    public int getOutputVideoBitrate() {
        return videoStreamMixConfig.videoBitrateKbps;
    }

    public int getOutputWidth() {
        return videoStreamMixConfig.width;
    }

    public String getRtmpAddress() {
        return videoStreamMixConfig.rtmpAddress;
    }

    public LiveVideoStreamMixConfig getStreamMixConfig() {
        return this.videoStreamMixConfig;
    }

    /**
     * Copies references, not values: each slot holds the item's own LiveVideoStreamMixInfo, so
     * later edits to an item reach the mix config. Two items give a two-element array; a null
     * element throws NullPointerException; a null array clears mixStreams here but leaves the
     * previous array in videoStreamMixConfig.
     */
    public void setMixStreams(CCStreamMixConfigItem[] mixStreams) {
        this.mixStreams = mixStreams;
        if (mixStreams != null) {
            LiveVideoStreamMixInfo[] mixStream = new LiveVideoStreamMixInfo[mixStreams.length];
            for (int idx = 0; idx < mixStreams.length; idx++) {
                mixStream[idx] = mixStreams[idx].getVideoStreamMixInfo();
            }
            videoStreamMixConfig.mixStreams = mixStream;
        }
    }

    public void setNoticeStream(boolean push) {
        videoStreamMixConfig.noticeStream = push;
    }

    public void setOutputHeight(int outputHeight) {
        videoStreamMixConfig.height = outputHeight;
    }

    public void setOutputStremId(String outputStremId) {
        this.outputStremId = outputStremId;
    }

    public void setOutputVideoBitrate(int outputVideoBitrate) {
        videoStreamMixConfig.videoBitrateKbps = outputVideoBitrate;
    }

    public void setOutputWidth(int outputWidth) {
        videoStreamMixConfig.width = outputWidth;
    }

    public void setRtmpAddress(String rtmpAddress) {
        videoStreamMixConfig.rtmpAddress = rtmpAddress;
    }


}
