// Stands in for the outside meeting SDK: the meeting settings, kept in memory.
package us.zoom.sdk;

import java.util.HashMap;
import java.util.Map;

public class MeetingSettingsHelper {
    private final Map<String, Object> values = new HashMap<>();

    MeetingSettingsHelper() {
        values.put("galleryViewCapacity", 4);
        values.put("layoutThreshold", 2);
        values.put("antibanding", "auto");
        values.put("notificationPriority", 0);
        values.put("notificationChannelId", null);
    }

    boolean flag(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    private int number(String key) {
        Object v = values.get(key);
        return v == null ? 0 : (Integer) v;
    }

    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean value) {
        values.put("forceStartVideo", value);
    }

    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean value) {
        values.put("forceStopVideo", value);
    }

    public void setClosedCaptionHidden(boolean value) {
        values.put("closedCaptionHidden", value);
    }

    public boolean isHideClosedCaption() {
        return flag("closedCaptionHidden");
    }

    public void setAlwaysShowMeetingToolbarEnabled(boolean value) {
        values.put("alwaysShowToolbar", value);
    }

    public boolean isAlwaysShowMeetingToolbarEnabled() {
        return flag("alwaysShowToolbar");
    }

    public void setHideFullPhoneNumber4PureCallinUser(boolean value) {
        values.put("hideFullPhoneNumber", value);
    }

    public void setCustomizedMeetingUIEnabled(boolean value) {
        values.put("customizedUI", value);
    }

    public boolean isCustomizedMeetingUIEnabled() {
        return flag("customizedUI");
    }

    public void setHideNoVideoUsersEnabled(boolean value) {
        values.put("hideNoVideoUsers", value);
    }

    public boolean isHideNoVideoUsersEnabled() {
        return flag("hideNoVideoUsers");
    }

    public void setGalleryVideoViewDisabled(boolean value) {
        values.put("galleryViewDisabled", value);
    }

    public boolean isGalleryVideoViewDisabled() {
        return flag("galleryViewDisabled");
    }

    public void disableChatUI(boolean value) {
        values.put("chatUIDisabled", value);
    }

    public void disableShowMeetingNotification(boolean value) {
        values.put("notificationDisabled", value);
    }

    public void hideStopShareInScreenShareToolbar(boolean value) {
        values.put("hideStopShare", value);
    }

    public boolean isHideStopShareInScreenShareToolbar() {
        return flag("hideStopShare");
    }

    public void hideAnnotationInScreenShareToolbar(boolean value) {
        values.put("hideAnnotation", value);
    }

    public boolean isHideAnnotationInScreenShareToolbar() {
        return flag("hideAnnotation");
    }

    public void setPreferredCameraAntibanding(String value) {
        values.put("antibanding", value);
    }

    public String getPreferredCameraAntibanding() {
        return (String) values.get("antibanding");
    }

    public void hiddenQA(boolean value) {
        values.put("qaHidden", value);
    }

    public void hiddenPoll(boolean value) {
        values.put("pollHidden", value);
    }

    public void enable720p(boolean value) {
        values.put("720p", value);
    }

    public boolean is720PEnabled() {
        return flag("720p");
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean value) {
        values.put("autoConnectVoIP", value);
    }

    public boolean isAutoConnectVoIPWhenJoinMeetingEnabled() {
        return flag("autoConnectVoIP");
    }

    public void enableShowMyMeetingElapseTime(boolean value) {
        values.put("showElapseTime", value);
    }

    public boolean isShowMyMeetingElapseTimeEnabled() {
        return flag("showElapseTime");
    }

    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean value) {
        values.put("noJoinAudioDialog", value);
    }

    public void setGalleryViewCapacity(int value) {
        values.put("galleryViewCapacity", value);
    }

    public int getGalleryViewCapacity() {
        return number("galleryViewCapacity");
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean value) {
        values.put("muteOnJoin", value);
    }

    public boolean isMuteMyMicrophoneWhenJoinMeetingEnabled() {
        return flag("muteOnJoin");
    }

    public void setTurnOffMyVideoWhenJoinMeeting(boolean value) {
        values.put("videoOffOnJoin", value);
    }

    public boolean isTurnOffMyVideoWhenJoinMeetingEnabled() {
        return flag("videoOffOnJoin");
    }

    public void setNoInviteH323RoomCallInEnabled(boolean value) {
        values.put("noH323CallIn", value);
    }

    public void setSwitchVideoLayoutUserCountThreshold(int value) {
        values.put("layoutThreshold", value);
    }

    public int getSwitchVideoLayoutUserCountThreshold() {
        return number("layoutThreshold");
    }

    public void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean value) {
        values.put("layoutByUserCount", value);
    }

    public boolean isSwitchVideoLayoutAccordingToUserCountEnabled() {
        return flag("layoutByUserCount");
    }

    public void setVideoOnWhenMyShare(boolean value) {
        values.put("videoOnWhenMyShare", value);
    }

    public void setClaimHostWithHostKeyActionEnabled(boolean value) {
        values.put("claimHostAction", value);
    }

    public void setKubiDeviceEnabled(boolean value) {
        values.put("kubi", value);
    }

    public boolean isKubiDeviceEnabled() {
        return flag("kubi");
    }

    public void setLargeShareVideoSceneEnabled(boolean value) {
        values.put("largeShareScene", value);
    }

    public boolean isLargeShareVideoSceneEnabled() {
        return flag("largeShareScene");
    }

    public void setNoUserJoinOrLeaveTipEnabled(boolean value) {
        values.put("noJoinLeaveTip", value);
    }

    public boolean isNoUserJoinOrLeaveTipEnabled() {
        return flag("noJoinLeaveTip");
    }

    public void setConfNotificatonChannelId(String value) {
        values.put("notificationChannelId", value);
    }

    public void setConfNotificationPriority(int value) {
        values.put("notificationPriority", value);
    }

    public void setNoVideoTileOnShareScreenEnabled(boolean value) {
        values.put("noVideoTileOnShare", value);
    }

    public boolean isNoVideoTileOnShareScreenEnabled() {
        return flag("noVideoTileOnShare");
    }

    public void setNoLeaveMeetingButtonForHostEnabled(boolean value) {
        values.put("noLeaveButtonForHost", value);
    }

    public boolean isNoLeaveMeetingButtonForHostEnabled() {
        return flag("noLeaveButtonForHost");
    }
}
