package com.chinamobile.ysx;

/**
 * In-meeting chat; reached through YSXInMeetingService.getInMeetingChatController.
 */
public interface YSXInMeetingChatController {
}
