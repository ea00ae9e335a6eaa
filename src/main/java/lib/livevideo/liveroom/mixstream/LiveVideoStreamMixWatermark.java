package lib.livevideo.liveroom.mixstream;

/**
 * Only image is checked by isValid; the position fields are not checked.
 */
public class LiveVideoStreamMixWatermark {
    /**
     * the position of the watermark picture
     */
    public int left;
    public int right;
    public int top;
    public int bottom;
    /**
     * mix stream watermark image(begin with 'preset-id://')
     */
    public String image;
}
