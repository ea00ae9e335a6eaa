package lib.livevideo.stream;

import lib.livevideo.constants.StreamState;

/**
 * Fields start as empty strings and state 100, so an instance that was never filled is never null.
 */
public class LiveStreamInfo {
    /**
     * stream update: add.
     */
    public static final int LIVE_STREAM_INFO_UPDATE_ADD = 0;
    /**
     * stream update: remove.
     */
    public static final int LIVE_STREAM_INFO_UPDATE_REMOVE = 1;

    /**
     * stream unique ID
     */
    public String streamID = "";
    /**
     * stream publish user ID
     */
    public String uid = "";
    /**
     * stream state
     */
    public int streamState = StreamState.NORMAL;
    /**
     * stream resolution width(eg: 640):
     */
    public int width;
    /**
     * stream resolution height(eg: 360):
     */
    public int height;
    /**
     * StreamInfoParser fills this from the "streamType" key.
     */
    public int streamType = 0;
}
