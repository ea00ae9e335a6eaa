package lib.livevideo.stream;

/**
 * Filled by StreamStatusParser as a StreamStatusDetail.
 */
public class StreamStatus {
    private static final String TAG = StreamStatus.class.getSimpleName();
    /**
     * the current id of stream
     **/
    public String streamID;
    /**
     * the stream transfer video bitrate between local machine and cloud now
     **/
    public int videoBitrateKbps;
    /**
     * the network packet loss probability between local machine and cloud
     **/
    public double networkLost;
    /**
     * the delay, round trip time plus its variance
     **/
    public int delay;
    /**
     * the video frame rate between local machine and cloud now
     **/
    public int videoFps;
    /**
     * The remote rtt between local machine and cloud.
     **/
    public int remoteRtt;
    /**
     * The remote loss rate between local machine and cloud.
     **/
    public double remoteLoss;
}
