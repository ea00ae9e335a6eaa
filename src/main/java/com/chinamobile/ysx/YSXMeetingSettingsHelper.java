/*
 * Declares meeting settings as a contract only: most members are boolean setters, many paired by
 * name with an is-query, plus a few int and String values and four String constants. No state,
 * defaults or call order is defined here, so each implementation decides when a setting takes
 * effect.
 */
package com.chinamobile.ysx;

public interface YSXMeetingSettingsHelper {
    /**
     * As interface fields these constants are implicitly public static final; they are Strings,
     * like the argument of setPreferredCameraAntibanding, so compare them with equals rather than
     * ==.
     */
    String ANTIBANDING_AUTO = "auto";
    String ANTIBANDING_50HZ = "50hz";
    String ANTIBANDING_60HZ = "60hz";
    String ANTIBANDING_OFF = "off";

    void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enabled);
    void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enabled);
    void setClosedCaptionHidden(boolean isHide);
    boolean isHideClosedCaption();
    void setAlwaysShowMeetingToolbarEnabled(boolean enabled);
    boolean isAlwaysShowMeetingToolbarEnabled();
    /**
     * Unlike most setters here, this one has no matching query method in the interface.
     */
    void setHideFullPhoneNumber4PureCallinUser(boolean enabled);
    void setCustomizedMeetingUIEnabled(boolean enabled);
    boolean isCustomizedMeetingUIEnabled();
    void setHideNoVideoUsersEnabled(boolean enabled);
    boolean isHideNoVideoUsersEnabled();
    /**
     * Its setter, setGalleryVideoViewDisabled, is declared separately near the end of the
     * interface.
     */
    boolean isGalleryVideoViewDisabled();
    void disableChatUI(boolean disable);
    void disableShowMeetingNotification(boolean disable);
    boolean isHideStopShareInScreenShareToolbar();
    void hideStopShareInScreenShareToolbar(boolean hide);
    boolean isHideAnnotationInScreenShareToolbar();
    void hideAnnotationInScreenShareToolbar(boolean hide);

    String getPreferredCameraAntibanding();
    void setPreferredCameraAntibanding(String antibanding);
    void hiddenQA(boolean hidden);
    void hiddenPoll(boolean hidden);
    /**
     * The matching query is spelled is720PEnabled, with a capital P.
     */
    void enable720p(boolean enable);
    boolean is720PEnabled();
    boolean isAutoConnectVoIPWhenJoinMeetingEnabled();
    void enableShowMyMeetingElapseTime(boolean enable);
    boolean isShowMyMeetingElapseTimeEnabled();

    void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable);

    /**
     * Paired with setGalleryViewCapacity at the end; no valid range is stated here, so callers
     * must not assume one.
     */
    int getGalleryViewCapacity();

    void setMuteMyMicrophoneWhenJoinMeeting(boolean mute);
    boolean isMuteMyMicrophoneWhenJoinMeetingEnabled();
    void setTurnOffMyVideoWhenJoinMeeting(boolean turnOff);
    boolean isTurnOffMyVideoWhenJoinMeetingEnabled();
    void setNoInviteH323RoomCallInEnabled(boolean enabled);
    void setNoInviteH323RoomCallOutEnabled(boolean enabled);

    void setAutoConnectVoIPWhenJoinMeeting(boolean enable);
    /**
     * The signature does not rule out zero or negative thresholds; any bounds are up to the
     * implementation.
     */
    void setSwitchVideoLayoutUserCountThreshold(int threshold);
    int getSwitchVideoLayoutUserCountThreshold();
    boolean isSwitchVideoLayoutAccordingToUserCountEnabled();
    void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean enable);

    void setVideoOnWhenMyShare(boolean enable);

    void setClaimHostWithHostKeyActionEnabled(boolean enable);
    void setKubiDeviceEnabled(boolean enable);
    boolean isKubiDeviceEnabled();

    void setLargeShareVideoSceneEnabled(boolean enable);
    boolean isLargeShareVideoSceneEnabled();

    void setNoUserJoinOrLeaveTipEnabled(boolean noTip);
    boolean isNoUserJoinOrLeaveTipEnabled();
    void setConfNotificatonChannelId(String notificationChannelId);
    void setConfNotificationPriority(int priority);

    void setNoVideoTileOnShareScreenEnabled(boolean enabled);
    boolean isNoVideoTileOnShareScreenEnabled();
    void setNoLeaveMeetingButtonForHostEnabled(boolean enabled);
    boolean isNoLeaveMeetingButtonForHostEnabled();
    void setGalleryViewCapacity(int capacity);
    void setGalleryVideoViewDisabled(boolean disabled);
}
