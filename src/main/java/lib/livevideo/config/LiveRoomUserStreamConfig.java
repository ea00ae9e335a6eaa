/*
 * Holds a stream ID and RTMP address that LiveVideoPublishConfig.setStreamConfig copies; that
 * method rejects the empty default ID, and the address starts null.
 */
package lib.livevideo.config;

public class LiveRoomUserStreamConfig {
    private String rtmpAddress;
    private String streamId = "";

    public LiveRoomUserStreamConfig() {
    }

    public String getRtmpAddress() {
        return this.rtmpAddress;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public void setRtmpAddress(String rtmpAddress) {
        this.rtmpAddress = rtmpAddress;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
