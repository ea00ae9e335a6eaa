package lib.livevideo.stream;

/**
 * The full stream status as StreamStatusParser reads it from the native JSON.
 */
public class StreamStatusDetail extends StreamStatus {
    public long roomID;
    public String serverAddress;
    public double downloadSpeedKBps;
    public double uploadSpeedKBps;
    public int networkBitrateKbps;
    public int reserveBitrateKbps;
    public int retransmitBitrateKbps;
    public int rtt;
    public int rttVar;
    public boolean isVideoWantKeyframe;
    public int playDelayMS;
    public int jitterBufferSizeMS;
}
