/*
 * Gathers what is needed to publish one stream from three sources through validating setters. Each
 * setter returns false and leaves the fields untouched when its input is rejected.
 * StreamConfigRegistry stores the result per stream ID along with its inherited mute flags.
 */
package lib.livevideo.config;

import android.text.TextUtils;

import lib.livevideo.ui.LiveVideoServerConfig;

public class LiveVideoPublishConfig extends StreamMuteConfig {
    public boolean isAudioOnly = false;
    public String streamID = "";
    public int videoEncodeWidth = 0;
    public int videoEncodeHeight = 0;
    public int videoBitrateKbps = 0;
    public int videoFps = 0;
    public boolean isUseIp = true;
    public String serverAddress = "";
    public String rtmpAddress = "";
    // 视频翻转方向
    public int videoFlip;
    // 视频拉伸方式
    public int videoFillMode;

    public LiveVideoPublishConfig() {
    }

    /**
     * Needs a non-empty RTMP address, and also a non-empty server address unless the IP flag is
     * set; when the flag is set, the current serverAddress is kept, not cleared.
     */
    public boolean setPublishServerConfig(LiveVideoServerConfig config) {
        if (TextUtils.isEmpty(config.rtmpAddress)) {
            return false;
        } else if (!config.isUseRioIp && TextUtils.isEmpty(config.serverAddress)) {
            return false;
        } else {
            this.isUseIp = config.isUseRioIp;
            if (!this.isUseIp) {
                this.serverAddress = config.serverAddress;
            }

            this.rtmpAddress = config.rtmpAddress;
            return true;
        }
    }

    /**
     * Only the stream ID is checked; the RTMP address is copied even if null, overwriting any
     * earlier value.
     */
    public boolean setStreamConfig(LiveRoomUserStreamConfig streamConfig) {
        if (TextUtils.isEmpty(streamConfig.getStreamId())) {
            return false;
        } else {
            this.streamID = streamConfig.getStreamId();
            this.rtmpAddress = streamConfig.getRtmpAddress();
            return true;
        }
    }

    /**
     * All four numeric values must be positive; on success, flip, fill mode and audio-only are
     * copied too.
     */
    public boolean setVideoConfig(LiveRoomVideoConfig videoConfig) {
        if (videoConfig.getVideoEncodeWidth() > 0 && videoConfig.getVideoEncodeHeight() > 0 && videoConfig.getVideoBitrateKbps() > 0 && videoConfig.getVideoFps() > 0) {
            this.videoEncodeWidth = videoConfig.getVideoEncodeWidth();
            this.videoEncodeHeight = videoConfig.getVideoEncodeHeight();
            this.videoBitrateKbps = videoConfig.getVideoBitrateKbps();
            this.videoFps = videoConfig.getVideoFps();
            this.isAudioOnly = videoConfig.getIsAudioOnly();
            this.videoFlip = videoConfig.getVideoFlip();
            this.videoFillMode = videoConfig.getVideoFillMode();
            return true;
        } else {
            return false;
        }
    }
}
