/*
 * The live-stream controller interface declares no methods, so this empty class already satisfies
 * it.
 */
package com.chinamobile.ysx;

public class YSXInMeetingLiveStreamControllerImpl implements YSXInMeetingLiveStreamController {
}
