package com.chinamobile.ysx;

/**
 * Parameters of YSXMeetingService.startMeetingWithParams; use one of its three kinds.
 */
public abstract class YSXStartMeetingParams {
    /**
     * Public fields with no checks; either may be null. The class is abstract, so only a subclass
     * instance can be passed.
     */
    public String meetingNo;
    public String vanityID;
}
