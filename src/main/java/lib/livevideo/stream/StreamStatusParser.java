/*
 * Parses one stream-statistics JSON object into a StreamStatusDetail, which is returned as a
 * StreamStatus. Every listed key is required; any exception, whether malformed JSON, a missing key
 * or a wrong type, is logged together with the input and yields null.
 */
package lib.livevideo.stream;

import lib.livevideo.common.Logger;

import org.json.JSONObject;

public class StreamStatusParser {
    private static final String TAG = StreamStatusParser.class.getSimpleName();

    public static StreamStatus parseStreamStatus(String streamStatusJson) {
        StreamStatus streamStatus = null;
        try {
            JSONObject jsonObj = new JSONObject(streamStatusJson);
            StreamStatusDetail detail = new StreamStatusDetail();
            detail.roomID = jsonObj.getLong("roomID");
            detail.streamID = jsonObj.getString("streamID");
            detail.serverAddress = jsonObj.getString("serverAddress");
            detail.downloadSpeedKBps = jsonObj.getDouble("downloadSpeedKBps");
            detail.uploadSpeedKBps = jsonObj.getDouble("uploadSpeedKBps");
            detail.videoBitrateKbps = jsonObj.getInt("videoBitrateKbps");
            detail.networkLost = jsonObj.getDouble("networkLost");
            detail.networkBitrateKbps = jsonObj.getInt("networkBitrateKbps");
            detail.reserveBitrateKbps = jsonObj.getInt("reserveBitrateKbps");
            detail.retransmitBitrateKbps = jsonObj.getInt("retransmitBitrateKbps");
            detail.videoFps = jsonObj.getInt("videoFps");
            detail.rtt = jsonObj.getInt("rtt");
            detail.rttVar = jsonObj.getInt("rttVar");
            detail.isVideoWantKeyframe = jsonObj.getBoolean("isVideoWantKeyframe");
            detail.playDelayMS = jsonObj.getInt("playDelayMS");
            detail.jitterBufferSizeMS = jsonObj.getInt("jitterBufferSizeMS");
            // The JSON key is named remoteNetworkLoss, while the field it fills is remoteLoss.
            detail.remoteLoss = jsonObj.getDouble("remoteNetworkLoss");
            detail.remoteRtt = jsonObj.getInt("remoteRtt");
            // delay is not read from the JSON but derived from two parsed fields; e.g. rtt 80 and
            // rttVar 20 give a delay of 100.
            detail.delay = detail.rtt + detail.rttVar;
            streamStatus = detail;
        } catch (Exception e) {
            Logger.error(TAG, "parse json failed: [" + e.getMessage() + "] " + streamStatusJson);
        }
        return streamStatus;
    }
}
