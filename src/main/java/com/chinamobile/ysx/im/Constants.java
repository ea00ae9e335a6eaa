/*
 * Holds shared settings as public static fields that are not final.
 */
package com.chinamobile.ysx.im;

public class Constants {

    public static String MEDIA_PATH = "/temp/media/";
    public static int MEETING_STYPE = 99;

    public static String INVITE_MEETING_NOFIFI_MSG = "invite_meeting_notification";
}
