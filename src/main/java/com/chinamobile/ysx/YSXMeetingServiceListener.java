package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

/**
 * Meeting status changes, added through YSXMeetingService.addListener.
 */
public interface YSXMeetingServiceListener extends IListener {
    /**
     * Error codes come along with the status rather than being folded into it.
     */
    void onMeetingStatusChanged(YSXMeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
