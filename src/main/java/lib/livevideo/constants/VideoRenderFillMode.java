package lib.livevideo.constants;

/**
 * Render fill codes with the same values as VideoFillMode, so either set of constants gives the
 * same numbers.
 */
public class VideoRenderFillMode {

    /** Uniformly scale the content until it fills the view. */
    public static final int SCALE_ASPECT_FILL = 0;

    /** Uniformly scale the content to fit the view. */
    public static final int SCALE_ASPECT_FIT = 1;

    /** Scales the content to fill the view bounds, distorting the aspect ratio if necessary. */
    public static final int SCALE_TO_FILL = 2;
}
