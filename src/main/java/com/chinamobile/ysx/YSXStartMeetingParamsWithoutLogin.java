package com.chinamobile.ysx;

/**
 * Start parameters for a user who is not logged in.
 */
public class YSXStartMeetingParamsWithoutLogin extends YSXStartMeetingParams {
    public String displayName;
    public String userId;
    public String zoomAccessToken;
    public String zoomToken;
    /**
     * userType is a plain int, and this class never checks its value.
     */
    public int userType;
}
