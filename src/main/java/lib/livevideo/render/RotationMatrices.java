package lib.livevideo.render;

/**
 * Texture coordinates that turn the picture clockwise by 0, 90, 180 or 270 degrees, and vertex
 * matrices that mirror it. Coordinates are four (s,t) pairs in GlDrawer's vertex order:
 * bottom-left, bottom-right, top-left, top-right. SURFACE_* suit SurfaceTexture frames (origin at
 * the bottom); BUFFER_* suit frames uploaded from memory, whose first row is the top, so t is
 * flipped.
 */
public final class RotationMatrices {

    public static final float[] SURFACE_ROTATION_0 = {0, 0, 1, 0, 0, 1, 1, 1};
    public static final float[] SURFACE_ROTATION_90 = {1, 0, 1, 1, 0, 0, 0, 1};
    public static final float[] SURFACE_ROTATION_180 = {1, 1, 0, 1, 1, 0, 0, 0};
    public static final float[] SURFACE_ROTATION_270 = {0, 1, 0, 0, 1, 1, 1, 0};

    public static final float[] BUFFER_ROTATION_0 = {0, 1, 1, 1, 0, 0, 1, 0};
    public static final float[] BUFFER_ROTATION_90 = {1, 1, 1, 0, 0, 1, 0, 0};
    public static final float[] BUFFER_ROTATION_180 = {1, 0, 0, 0, 1, 1, 0, 1};
    public static final float[] BUFFER_ROTATION_270 = {0, 0, 0, 1, 1, 0, 1, 1};

    // Column-major 4x4 scale matrices: x and/or y negated.
    public static final float[] FLIP_NONE = scale(1, 1);
    public static final float[] FLIP_HORIZONTAL = scale(-1, 1);
    public static final float[] FLIP_VERTICAL = scale(1, -1);
    public static final float[] FLIP_BOTH = scale(-1, -1);

    private RotationMatrices() {
    }

    private static float[] scale(float x, float y) {
        return new float[]{
                x, 0, 0, 0,
                0, y, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1};
    }
}
