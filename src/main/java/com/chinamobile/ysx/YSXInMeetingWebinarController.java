/*
 * Declares webinar control: listener registration, queries about attendee chat, attendee talk and
 * panelist video permissions, and commands that change those permissions or move a user between
 * attendee and panelist. Commands return YSXMobileRTCSDKError directly, while their results and
 * permission changes arrive later through the nested InMeetingWebinarListener callbacks.
 */
package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

public interface YSXInMeetingWebinarController{

    public void addListener(InMeetingWebinarListener listener);

    public void removeListener(InMeetingWebinarListener listener);

    /**
     * 是否允许观众聊天
     */
    public boolean isAllowAttendeeChat();

    /**
     * 是否支持观众发言
     */
    public boolean isSupportAttendeeTalk();

    /**
     * 是否允许服务者开启视频
     */
    public boolean isAllowPanellistStartVideo();

    public YSXMobileRTCSDKError allowPanelistStartVideo();

    public YSXMobileRTCSDKError disallowPanelistStartVideo();

    /**
     * The commands that take a userId act on one user, while the chat and panelist video commands
     * take no user id.
     */
    public YSXMobileRTCSDKError allowAttendeeTalk(long userId);

    public YSXMobileRTCSDKError disAllowAttendeeTalk(long userId);

    public YSXMobileRTCSDKError allowAttendeeChat();

    public YSXMobileRTCSDKError disallowAttendeeChat();

    public YSXMobileRTCSDKError promptAttendee2Panelist(long userId);

    public YSXMobileRTCSDKError depromptPanelist2Attendee(long userId);

    /**
     * Extends IListener from the Zoom Android library, so it can be used wherever that type is
     * expected.
     */
    interface InMeetingWebinarListener extends IListener{

        public void onAllowAttendeeChatResult();

        public void onDisallowAttendeeChatResult();

        /**
         * 服务者被禁止开启视频的通知
         */
        public void onDisallowPanelistStartVideoNotification();

        /**
         * 服务者被允许开启视频的通知
         */
        public void onAllowPanelistStartVideoNotification();

        /**
         * 观众语音跟服务者互动权限修改
         */
        public void onAttendeeAudioStatusNotification(long userId, boolean canTalk,boolean audioUnmuted);



        /**
         * Results arrive as a raw long code rather than as a YSXMobileRTCSDKError.
         */
        public void onPromptAttendee2PanelistResult(long result);

        public void onDepromptPanelist2AttendeeResult(long result);

        /**
         * 自己被允许发言的通知
         */
        public void onSelfAllowTalkNotification();

        /**
         * 自己被禁止发言的通知
         */
        public void onSelfDisallowTalkNotification();


    }
}
