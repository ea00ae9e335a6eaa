/*
 * Adapts the wrapper's meeting-settings interface onto the Zoom SDK's MeetingSettingsHelper by
 * forwarding each call one to one, without translating arguments or results. All overrides but one
 * first call getMeetingSettingsHelper, which looks up the SDK singleton afresh each time, so the
 * class holds no state and caches no helper. When that lookup yields null, setters do nothing and
 * getters return a fixed fallback of false, 0 or null. Values set before the SDK is initialized
 * are dropped rather than queued, so the SDK must be initialized before settings are applied.
 */
package com.chinamobile.ysx;

import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.ZoomSDK;

/**
 * 会议设置帮助类的实现
 */

public class YSXMeetingSettingsHelperImpl implements YSXMeetingSettingsHelper {


    /**
     * 获取会议设置帮助类。
     * 确保ZoomSDK实例已经初始化,可以使用了,否则返回null。
     */
    private MeetingSettingsHelper getMeetingSettingsHelper(){
        // The singleton is fetched on every call rather than kept in a field, so each call sees
        // the SDK's current initialization state.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        // This gate keeps settings calls away from an SDK that is not yet initialized; the null
        // returned otherwise is what every caller checks for.
        if(zoomSDK.isInitialized()) {
            return zoomSDK.getMeetingSettingsHelper();
        }
        // Null means the SDK is not ready; each caller turns it into a silent no-op or a default
        // value.
        return null;
    }

    /**
     *加入会议时是否默认自动连接VoIP
     * @param enable
     *  enable:是否开启自动连接VoIP。
     *  false:关闭。true:开启。
     */
    @Override
    public void setAutoConnectVoIPWhenJoinMeeting(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        // The check covers any null from getMeetingSettingsHelper; in that case the requested
        // value is dropped and not remembered for a later call.
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setAutoConnectVoIPWhenJoinMeeting(enable);
        }
    }

    /**
     * 加入会议时是否默认自动连接VoIP
     */
    @Override
    public boolean isAutoConnectVoIPWhenJoinMeetingEnabled() {

        // Same lookup as the setter, so a read reflects whatever the SDK holds now, not a value
        // cached in this class.
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){

            return meetingSettingsHelper.isAutoConnectVoIPWhenJoinMeetingEnabled();
        }
        // False here also means unknown: with an uninitialized SDK a caller cannot tell this apart
        // from auto-connect really being off.
        return false;
    }

    /**
     *加入会议时是否静音本地语音
     * @param enable
     * 参数enable:是否开启静音本地语音。
     * false:关闭。true:开启
     */
    @Override
    public void setMuteMyMicrophoneWhenJoinMeeting(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        // If the SDK is not initialized, the mute preference is discarded and must be set again
        // after initialization.
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setMuteMyMicrophoneWhenJoinMeeting(enable);
        }
    }

    /**
     *加入会议时是否默认关闭本地语音
     */
    @Override
    public boolean isMuteMyMicrophoneWhenJoinMeetingEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isMuteMyMicrophoneWhenJoinMeetingEnabled();
        }
        // As with the other boolean getters, false is returned both for a disabled setting and for
        // an uninitialized SDK.
        return false;
    }

    /**
     *加入会议时是否默认关闭视频。
     * @param enable
     * 参数enable:是否开启默认关闭视频。
     * false:关闭。true:开启。
     */
    @Override
    public void setTurnOffMyVideoWhenJoinMeeting(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        // Enabling this asks the SDK to join with video off; the call is skipped entirely when no
        // helper is available.
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setTurnOffMyVideoWhenJoinMeeting(enable);
        }
    }

    /**
     *加入会议时是否默认关闭视频
     */
    @Override
    public boolean isTurnOffMyVideoWhenJoinMeetingEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isTurnOffMyVideoWhenJoinMeetingEnabled();
        }
        // Fallback false reads as video not turned off by default, even though the real setting is
        // unknown.
        return false;
    }

    /**
     *是否使用Kubi设备
     * @param enable
     * 参数enable:是否使用Kubi设备。
     * false:不使用。true:使用。
     */
    @Override
    public void setKubiDeviceEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        // The flag is forwarded unchanged; this class does no device detection of its own.
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setKubiDeviceEnabled(enable);
        }
    }

    /**
     *查询是否启用Kubi设备
     */
    @Override
    public boolean isKubiDeviceEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isKubiDeviceEnabled();
        }
        // Reports false when the SDK is not initialized, the same answer as a disabled setting.
        return false;
    }

    /**
     *设置摄像头去除频闪偏好配置
     * @param antibanding   antibanding偏好配置
     */
    @Override
    public void setPreferredCameraAntibanding(String antibanding) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // The antibanding string is passed through unchecked; this class applies no validation
            // or default of its own.
            meetingSettingsHelper.setPreferredCameraAntibanding(antibanding);
        }
    }

    /**
     *获取摄像头去除频闪偏好配置
     */
    @Override
    public String getPreferredCameraAntibanding() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.getPreferredCameraAntibanding();
        }
        // Unlike the boolean getters, this one falls back to null, so callers must handle null
        // before using the result.
        return null;
    }

    /**
     *查询是否隐藏未开启视频的用户
     */
    @Override
    public boolean isHideNoVideoUsersEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isHideNoVideoUsersEnabled();
        }
        // False means either not hiding users without video, or an uninitialized SDK.
        return false;
    }

    /**
     *设置是否隐藏未开启视频的用户
     * @param enable
     * 参数enable:true是隐藏，false是显示。
     */
    @Override
    public void setHideNoVideoUsersEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // True hides users without video and false shows them, passed straight to the SDK.
            meetingSettingsHelper.setHideNoVideoUsersEnabled(enable);
        }
    }

    /**
     *查询是否开启根据与会者人数自动切换视频布局的状态
     */
    @Override
    public boolean isSwitchVideoLayoutAccordingToUserCountEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isSwitchVideoLayoutAccordingToUserCountEnabled();
        }
        // False is returned both when switching is off and when the SDK is not initialized.
        return false;
    }

    /**
     *是否根据与会者人数自动切换视频布局
     * @param enable
     * 参数enable:是否开启根据与会者人数自动切换视频布局的状态。
     * false:关闭。true:开启。
     */
    @Override
    public void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // This only turns the feature on or off; the user count it reacts to is set separately
            // through setSwitchVideoLayoutUserCountThreshold.
            meetingSettingsHelper.setSwitchVideoLayoutAccordingToUserCountEnabled(enable);
        }
    }

    /**
     * 查询切换视频布局的参考人数值
     */
    @Override
    public int getSwitchVideoLayoutUserCountThreshold() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.getSwitchVideoLayoutUserCountThreshold();
        }
        // Fallback 0: with an uninitialized SDK a reader gets 0, the same value a real threshold
        // of 0 would return, so check SDK state first if the difference matters.
        return 0;
    }

    /**
     * 设置切换视频布局的参考人数值
     * @param value 参考人数值
     */
    @Override
    public void setSwitchVideoLayoutUserCountThreshold(int value) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // The count is forwarded without range checks; a negative or zero value reaches the
            // SDK as given.
            meetingSettingsHelper.setSwitchVideoLayoutUserCountThreshold(value);
        }
    }

    /**
     *设置是否禁用画廊视图。
     * @param disable
     * 参数disable：是否禁用画廊视图。
     * true:禁用。false:不禁用。
     */
    @Override
    public void setGalleryVideoViewDisabled(boolean disable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // The sense is inverted compared with most setters here: true disables the gallery
            // view, false leaves it enabled.
            meetingSettingsHelper.setGalleryVideoViewDisabled(disable);
        }
    }

    /**
     * 查询画廊视图是否被禁用
     */
    @Override
    public boolean isGalleryVideoViewDisabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isGalleryVideoViewDisabled();
        }
        // Returning false reads as gallery view not disabled, so with an uninitialized SDK a
        // caller would assume the gallery view is available.
        return false;
    }

    /**
     * 设置画廊视图的容量
     * @param capacity
     * 参数capacity：画廊视图的容量。
     */
    @Override
    public void setGalleryViewCapacity(int capacity) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // Capacity is passed unchecked; 0 or negative values are sent to the SDK as given.
            meetingSettingsHelper.setGalleryViewCapacity(capacity);
        }
    }

    /**
     *获取画廊视图容量
     */
    @Override
    public int getGalleryViewCapacity() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.getGalleryViewCapacity();
        }
        // Fallback 0 doubles as an unknown marker when the SDK is not initialized.
        return 0;
    }

    /**
     * 查询是否始终显示会议工具栏
     */
    @Override
    public boolean isAlwaysShowMeetingToolbarEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            // False is returned both when the toolbar is not pinned and when no helper is
            // available.
            return meetingSettingsHelper.isAlwaysShowMeetingToolbarEnabled();
        }
        return false;
    }

    /**
     *设置是否始终显示会议工具栏
     * @param enable
     * 参数enable:是否始终显示会议工具栏。
     * true:开启。false:关闭。
     */
    @Override
    public void setAlwaysShowMeetingToolbarEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
             // Forwarded only when the SDK is initialized; otherwise the toolbar preference is
             // silently ignored.
             meetingSettingsHelper.setAlwaysShowMeetingToolbarEnabled(enable);
        }
    }

    /**
     *查询是否在屏幕共享时禁用小窗视频
     */
    @Override
    public boolean isNoVideoTileOnShareScreenEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isNoVideoTileOnShareScreenEnabled();
        }
        // Paired with setNoVideoTileOnShareScreenEnabled further down; false also covers the
        // uninitialized case.
        return false;
    }

    /**
     * 设置大的内容分享。
     * @param enable
     * 参数enable:在有视频时是否启用大型共享场景。
     * false:禁用。true:启用。
     */
    @Override
    public void setLargeShareVideoSceneEnabled(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
             // True enables the large share scene when video is present; dropped without error if
             // the SDK is not ready.
             meetingSettingsHelper.setLargeShareVideoSceneEnabled(enable);
        }
    }

    /**
     * 查询是否有大的共享视频内容
     */
    @Override
    public boolean isLargeShareVideoSceneEnabled() {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isLargeShareVideoSceneEnabled();
        }
        // Reports the stored scene flag, or false when no helper is available.
        return false;
    }

    /**
     * 分享视频区域是否禁用视频
     * @param enable
     * 参数enable:是否在屏幕共享时禁用小窗视频。
     * true:禁用。false:不禁用
     */
    @Override
    public void setNoVideoTileOnShareScreenEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
             // True hides the small video tile during screen share; the matching getter is
             // isNoVideoTileOnShareScreenEnabled above.
             meetingSettingsHelper.setNoVideoTileOnShareScreenEnabled(enable);
        }
    }

    /**
     * Reads the SDK flag for hiding the host's leave button, or false when the SDK is not
     * initialized.
     */
    @Override
    public boolean isNoLeaveMeetingButtonForHostEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isNoLeaveMeetingButtonForHostEnabled();
        }
        return false;
    }

    /**
     * Forwards the host leave-button flag; like every setter here it does nothing before
     * initialization.
     */
    @Override
    public void setNoLeaveMeetingButtonForHostEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
             meetingSettingsHelper.setNoLeaveMeetingButtonForHostEnabled(enable);
        }
    }

    /**
     * Reads whether join and leave tips are suppressed; false if the SDK is not ready.
     */
    @Override
    public boolean isNoUserJoinOrLeaveTipEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isNoUserJoinOrLeaveTipEnabled();
        }
        return false;
    }

    /**
     * Forwards the join and leave tip flag unchanged.
     */
    @Override
    public void setNoUserJoinOrLeaveTipEnabled(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setNoUserJoinOrLeaveTipEnabled(enable);
        }
    }

    /**
     * Only a setter exists here for hiding call-in users' full phone numbers; no getter in this
     * class reads it back.
     */
    @Override
    public void setHideFullPhoneNumber4PureCallinUser(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
             meetingSettingsHelper.setHideFullPhoneNumber4PureCallinUser(enable);
        }
    }

    /**
     * False also results when the SDK is not initialized, so it does not prove the default UI is
     * in use.
     */
    @Override
    public boolean isCustomizedMeetingUIEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            return meetingSettingsHelper.isCustomizedMeetingUIEnabled();
        }
        return false;
    }

    /**
     * Forwards the customized-UI switch; it is not applied if the SDK is not yet initialized.
     */
    @Override
    public void setCustomizedMeetingUIEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if(null != meetingSettingsHelper){
            meetingSettingsHelper.setCustomizedMeetingUIEnabled(enable);
        }

    }

    /**
     * The channel id string is forwarded as is, with no check for null or empty values.
     */
    @Override
    public void setConfNotificatonChannelId(String id) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.setConfNotificatonChannelId(id);
        }
    }

    /**
     * Forwards the host-key claim switch; there is no getter for it in this class.
     */
    @Override
    public void setClaimHostWithHostKeyActionEnabled(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.setClaimHostWithHostKeyActionEnabled(enable);
        }
    }

    /**
     * True hides closed captions; read back through isHideClosedCaption.
     */
    @Override
    public void setClosedCaptionHidden(boolean isHide) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.setClosedCaptionHidden(isHide);
        }
    }

    /**
     * Returns false when the SDK is not initialized, which reads as captions shown.
     */
    @Override
    public boolean isHideClosedCaption() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            return meetingSettingsHelper.isHideClosedCaption();
        }
        return false;
    }

    /**
     * Forced auto-start and the forced auto-stop below are separate SDK switches; this class
     * forwards each one on its own and does not reconcile them.
     */
    @Override
    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.enableForceAutoStartMyVideoWhenJoinMeeting(enable);
        }
    }

    /**
     * Forwarded independently of enableForceAutoStartMyVideoWhenJoinMeeting; how the SDK combines
     * both when set is up to the SDK.
     */
    @Override
    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.enableForceAutoStopMyVideoWhenJoinMeeting(enable);
        }
    }

    /**
     * True stops the audio-selection dialog from appearing automatically on join.
     */
    @Override
    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(disable);
        }
    }

    /**
     * True suppresses the meeting notification; the channel id and priority setters elsewhere in
     * this class are forwarded separately.
     */
    @Override
    public void disableShowMeetingNotification(boolean disable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.disableShowMeetingNotification(disable);
        }

    }

    /**
     * Unlike the call-out variant below, this one does reach the SDK when it is initialized.
     */
    @Override
    public void setNoInviteH323RoomCallInEnabled(boolean enabled) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.setNoInviteH323RoomCallInEnabled(enabled);
        }
    }

    /**
     * This override does nothing, whatever the value of enabled and whether or not the SDK is
     * initialized.
     */
    @Override
    public void setNoInviteH323RoomCallOutEnabled(boolean enabled) {
        //空实现
    }

    /**
     * The setter is named enable720p and its getter is is720PEnabled; both go straight to the SDK.
     */
    @Override
    public void enable720p(boolean enable) {
        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            meetingSettingsHelper.enable720p(enable);
        }
    }

    @Override
    public boolean is720PEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // False is returned both when 720p is off and when no helper is available.
            return meetingSettingsHelper.is720PEnabled();
        }
        return false;
    }

    @Override
    public void setVideoOnWhenMyShare(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // Forwards whether video stays on while this user shares; there is no getter for it
            // here.
            meetingSettingsHelper.setVideoOnWhenMyShare(enable);
        }
    }

    @Override
    public void disableChatUI(boolean disable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // True disables the chat UI; the call has no effect before initialization.
            meetingSettingsHelper.disableChatUI(disable);
        }
    }

    @Override
    public void hideAnnotationInScreenShareToolbar(boolean hide) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // True hides the annotation control in the screen-share toolbar.
            meetingSettingsHelper.hideAnnotationInScreenShareToolbar(hide);
        }

    }

    @Override
    public boolean isHideAnnotationInScreenShareToolbar() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            return meetingSettingsHelper.isHideAnnotationInScreenShareToolbar();
        }
        // False, the fallback, reads as annotation shown.
        return false;
    }

    @Override
    public void hideStopShareInScreenShareToolbar(boolean hide) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // True hides the stop-share control in the screen-share toolbar.
            meetingSettingsHelper.hideStopShareInScreenShareToolbar(hide);
        }
    }

    @Override
    public boolean isHideStopShareInScreenShareToolbar() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            return meetingSettingsHelper.isHideStopShareInScreenShareToolbar();
        }
        // False is returned both when the control is shown and when the SDK is not initialized.
        return false;
    }

    @Override
    public void setConfNotificationPriority(int priority) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // The priority int is forwarded unchanged; this class defines no allowed range for it.
            meetingSettingsHelper.setConfNotificationPriority(priority);
        }
    }

    @Override
    public void hiddenQA(boolean hidden) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // Hides the Q&A feature when true; there is no matching getter in this class.
            meetingSettingsHelper.hiddenQA(hidden);
        }

    }

    @Override
    public void hiddenPoll(boolean hidden) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // Hides polling when true; like hiddenQA, it can only be written from here, not read
            // back.
            meetingSettingsHelper.hiddenPoll(hidden);
        }
    }

    @Override
    public void enableShowMyMeetingElapseTime(boolean enable) {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            // Turns the elapsed-time display on or off; read back through
            // isShowMyMeetingElapseTimeEnabled.
            meetingSettingsHelper.enableShowMyMeetingElapseTime(enable);
        }

    }

    @Override
    public boolean isShowMyMeetingElapseTimeEnabled() {

        MeetingSettingsHelper meetingSettingsHelper = getMeetingSettingsHelper();
        if (null != meetingSettingsHelper){
            return meetingSettingsHelper.isShowMyMeetingElapseTimeEnabled();
        }
        // False when the SDK is not ready, the same answer as a disabled display.
        return false;
    }
}
