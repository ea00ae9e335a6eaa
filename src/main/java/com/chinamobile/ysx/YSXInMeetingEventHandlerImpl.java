/*
 * Forwards join-time answers to ConfMgr: a meeting name with a password, a request to end another
 * meeting, and webinar registration details.
 */
package com.chinamobile.ysx;

import com.zipow.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.StringUtil;

public class YSXInMeetingEventHandlerImpl implements YSXInMeetingEventHandler{
    @Override
    public void setMeetingNamePassword(String meetingName, String password) {
        // If the name is null or empty, the name-and-password call is skipped, and joining is
        // confirmed with true together with the password.
        if (!StringUtil.isEmptyOrNull(meetingName)) {
            ConfMgr.getInstance().onUserInputPassword(meetingName, password,false);
        } else {
            ConfMgr.getInstance().onUserConfirmToJoin(true,password);
        }
    }

    @Override
    public boolean endOtherMeeting() {
        return ConfMgr.getInstance().handleConfCmd(69);
    }

    @Override
    public void setRegisterWebinarInfo(String firstName, String lastName, boolean rememberMe) {
        ConfMgr.getInstance().onUserRegisterWebinar(firstName,lastName,rememberMe);
    }
}
