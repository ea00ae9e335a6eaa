/*
 * Public data holder for one stream, passed in arrays to the stream added and removed callbacks.
 */
package com.cc.live.sdk;

public class CCStreamInfo {
    public String streamId = "";
    public int width;
    public int height;
    public int streamMode;
    public int streamType;

    /**
     * Leaves streamMode at 0; the five-argument form sets it.
     */
    public CCStreamInfo(String streamId, int width, int height, int streamType) {
        this.streamId = streamId;
        this.width = width;
        this.height = height;
        this.streamType = streamType;
    }

    public CCStreamInfo(String streamId, int width, int height, int streamMode, int streamType) {
        this.streamId = streamId;
        this.width = width;
        this.height = height;
        this.streamMode = streamMode;
        this.streamType = streamType;
    }
}
