package com.chinamobile.ysx;

/**
 * In-meeting live streaming; reached through YSXInMeetingService.getInMeetingLiveStreamController.
 */
public interface YSXInMeetingLiveStreamController {
}
