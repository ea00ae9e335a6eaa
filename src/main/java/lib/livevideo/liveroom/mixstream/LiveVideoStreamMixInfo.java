package lib.livevideo.liveroom.mixstream;

import android.graphics.Rect;

/**
 * One input stream's source region, placement and layer in the mixed output.
 */
public class LiveVideoStreamMixInfo {
    /**
     * mix stream ID
     */
    public String streamID;
    /**
     * mix stream layer
     */
    public int zlevel = 0;
    /**
     * The source cutting region
     */
    public Rect srcRect = new Rect();
    /**
     * The target region in the mixed output
     */
    public Rect dstRect = new Rect();
    /**
     * fill mode of the mixed image
     */
    public int fillMode = 0;
    /**
     * mix stream resolution width(eg: 640)
     */
    public int width;
    /**
     * mix stream resolution height(eg: 360)
     */
    public int height;
    /**
     * mix stream transcoding output rotation, default: 0.
     */
    public int rotation = 0;
}
