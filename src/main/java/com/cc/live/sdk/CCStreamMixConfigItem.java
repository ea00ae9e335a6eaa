/*
 * Describes one input of a stream mix by wrapping a LiveVideoStreamMixInfo whose fields the
 * getters and setters read and write directly; CCStreamMixConfig.setMixStreams collects the
 * wrapped objects.
 */
package com.cc.live.sdk;

import android.graphics.Rect;

import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixInfo;

public class CCStreamMixConfigItem {
    private LiveVideoStreamMixInfo videoStreamMixInfo = new LiveVideoStreamMixInfo();

    public Rect getDstRect() {
        return videoStreamMixInfo.dstRect;
    }

    /**
     * Width, height and source rectangle can only be read here; no setter is offered for them.
     */
    public int getHeight() {
        return videoStreamMixInfo.height;
    }

    /**
     * Level is stored as zlevel.
     */
    public int getLevel() {
        return videoStreamMixInfo.zlevel;
    }

    public int getMixRoatation() {
        return videoStreamMixInfo.rotation;
    }

    public Rect getSrcRect() {
        return videoStreamMixInfo.srcRect;
    }

    public String getStreamId() {
        return videoStreamMixInfo.streamID;
    }

    /**
     * Returns the live object, not a copy, so changes made through this item after setMixStreams
     * still reach the mix config.
     */
    public LiveVideoStreamMixInfo getVideoStreamMixInfo() {
        return videoStreamMixInfo;
    }

    public int getWidth() {
        return videoStreamMixInfo.width;
    }

    public void setDstRect(Rect dstRect) {
        videoStreamMixInfo.dstRect = dstRect;
    }

    public void setLevel(int level) {
        videoStreamMixInfo.zlevel = level;
    }

    public void setMixRotation(int rotation) {
        videoStreamMixInfo.rotation = rotation;
    }

    public void setStreamId(String streamId) {
        videoStreamMixInfo.streamID = streamId;
    }

}
