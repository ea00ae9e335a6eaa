package com.livevideo.librender;

import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.Viewport;

/**
 * GL helpers of the camera renderers.
 */
public final class GlUtil {

    private GlUtil() {
    }

    /**
     * The viewport that fits a picture of srcWidth x srcHeight, centred, into dstWidth x
     * dstHeight.
     */
    public static Viewport calculateRenderViewPort(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // The aspect-fit maths lives in GlHelper.aspectFitViewport.
        return GlHelper.aspectFitViewport(srcWidth, srcHeight, dstWidth, dstHeight);
    }
}
