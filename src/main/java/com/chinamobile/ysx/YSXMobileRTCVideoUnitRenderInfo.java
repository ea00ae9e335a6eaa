/*
 * Builds video render info from position and size, setting the inherited aspect_mode to 3 after
 * the superclass constructor runs.
 */
package com.chinamobile.ysx;

import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;

/**
 *
 * 显示视频渲染的类参数(renderInfo)  zoom:MobileRTCVideoUnitRenderInfo
 */

public class YSXMobileRTCVideoUnitRenderInfo extends MobileRTCVideoUnitRenderInfo{


    public YSXMobileRTCVideoUnitRenderInfo(int x, int y,
                                int width, int height){
        super(x, y, width, height);
        aspect_mode = 3;
    }
}
