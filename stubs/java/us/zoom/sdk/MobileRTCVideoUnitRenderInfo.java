// Stands in for the outside meeting SDK: where and how a video unit is drawn in its view (in percent of the view).
package us.zoom.sdk;

public class MobileRTCVideoUnitRenderInfo {

    public final int xPercent, yPercent, widthPercent, heightPercent;
    /** 0 original, 1 full filled, 2 letterbox, 3 pan and scan. */
    public int aspect_mode;
    public boolean is_border_visible = true;
    public boolean is_username_visible = true;

    public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }
}
