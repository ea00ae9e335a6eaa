package com.chinamobile.ysx;

/**
 * Start parameters for a logged-in user.
 */
public class YSXStartMeetingParams4NormalUser extends YSXStartMeetingParams {
}
