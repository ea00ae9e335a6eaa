/*
 * Integer codes naming actions such as joining, starting or leaving a meeting, and muting.
 */
package com.chinamobile.ysx;

public interface YSXIMAction {
    int ACTION_JOINMEETING = 0;
    int ACTION_STARTMEETING = 1;
    int ACTION_REFRESH_MEETINGLIST = 2;
    int ACTION_LEAVEMEETING = 7;
    int ACTION_MUTE = 8;
    int ACTION_UNMUTE = 9;
    int ACTION_INVITEANSWER_CALLBACK = 12;
}
