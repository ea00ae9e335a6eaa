package com.chinamobile.ysx;

/**
 * Start parameters for an API user.
 */
public class YSXStartMeetingParams4APIUser extends YSXStartMeetingParams {
    public String displayName;
    public String userId;
    /**
     * These fields are public and unchecked; the caller fills each one before starting.
     */
    public String zoomToken;
}
