/*
 * The remote controller interface declares no methods, so this empty class already satisfies it.
 */
package com.chinamobile.ysx;

public class YSXInMeetingRemoteControllerImpl implements YSXInMeetingRemoteController {
}
