/*
 * Render view kinds, with -1 reserved for an unknown type.
 */
package lib.livevideo.constants;

public class VideoRenderViewType {

    public static final int UNKNOWN = -1;

    public static final int SURFACE_VIEW = 0;

    public static final int TEXTURE_VIEW = 1;
}
