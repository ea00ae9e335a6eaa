package com.chinamobile.ysx;

/**
 * In-meeting cloud recording; reached through YSXInMeetingService.getInMeetingCloudRecordController.
 */
public interface YSXInMeetingCloudRecordController {
}
