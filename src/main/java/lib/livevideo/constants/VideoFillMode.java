package lib.livevideo.constants;

/**
 * Fill mode codes. 0 is the default used by LiveRoomVideoConfig.videoFillMode, and the values
 * match VideoRenderFillMode.
 */
public class VideoFillMode {

    /** Scale keeping the aspect ratio so that the video fills the view. */
    public static final int SCALE_ASPECT_FILL = 0;

    /** Scale keeping the aspect ratio so that the video fits the view. */
    public static final int SCALE_ASPECT_FIT = 1;

    /** Stretch the video to fill the view. */
    public static final int SCALE_TO_FILL = 2;
}
