/*
 * Public snapshot of one stream's quality figures, delivered through the publish and play stream
 * status callbacks of ICCLiveCallback.
 */
package com.cc.live.sdk;

import lib.livevideo.stream.StreamStatus;

public class CCStreamStatus {

    private static final String statusClassName = StreamStatus.class.getSimpleName();

    public String streamID;
    public int videoFps;
    public int videoBitrateKbps;
    public double networkLost;
    public double videoLost;
    public int delay;

    /**
     * Leaves streamID null and every number at 0.
     */
    public CCStreamStatus() {

    }

    public CCStreamStatus(String streamID, int videoFps, int videoBitrateKbps, double networkLost, double videoLost, int delay) {
        this.streamID = streamID;
        this.videoFps = videoFps;
        this.videoBitrateKbps = videoBitrateKbps;
        this.networkLost = networkLost;
        this.videoLost = videoLost;
        this.delay = delay;
    }
}
