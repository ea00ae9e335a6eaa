package com.chinamobile.ysx;

/**
 * Answers to the prompts of YSXInMeetingServiceListener: password or name, ending the other
 * meeting, webinar registration.
 */
public interface YSXInMeetingEventHandler {
    /**
     * Name and password are set in one call, even when only one was asked for.
     */
    void setMeetingNamePassword(String meetingName, String password);

    boolean endOtherMeeting();

    void setRegisterWebinarInfo(String firstName, String lastName, boolean rememberMe);
}
