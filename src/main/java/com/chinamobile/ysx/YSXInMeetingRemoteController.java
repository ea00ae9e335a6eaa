package com.chinamobile.ysx;

/**
 * In-meeting remote control; reached through YSXInMeetingService.getInMeetingRemoteController.
 */
public interface YSXInMeetingRemoteController {
}
