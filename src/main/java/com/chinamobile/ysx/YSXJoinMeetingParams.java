package com.chinamobile.ysx;

import us.zoom.sdk.JoinMeetingParams;

/**
 * Join parameters (meetingNo, displayName, password). Handed to the SDK's joinMeetingWithParams
 * as they are.
 */
public class YSXJoinMeetingParams extends JoinMeetingParams {
}
