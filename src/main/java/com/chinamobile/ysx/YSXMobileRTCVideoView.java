package com.chinamobile.ysx;

import android.content.Context;

import us.zoom.sdk.MobileRTCVideoView;

/**
 * Video view for attendee and share video units, added through getVideoViewManager().
 */
public class YSXMobileRTCVideoView extends MobileRTCVideoView {
    /**
     * Only the Context constructor exists, so the view cannot be inflated from an XML layout.
     */
    public YSXMobileRTCVideoView(Context context) {
        super(context);
    }
}
