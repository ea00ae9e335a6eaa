package lib.livevideo.constants;

/**
 * Flip codes. XY (3) is X | Y taken as bits, and 0 is the default flip in LiveRoomVideoConfig.
 */
public class VideoFlip {

    /** No mirroring is set. */
    public static final int NONE = 0;

    /** Horizontal mirroring. */
    public static final int X = 1;

    /** Vertical mirroring. */
    public static final int Y = 2;

    /** Horizontal and vertical mirroring. */
    public static final int XY = 3;
}
