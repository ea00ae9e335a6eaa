/*
 * Gives every callback of the SDK's in-meeting listener an empty body, so a subclass overrides
 * only the events it handles and every other event is dropped without effect. The class is
 * abstract, so it cannot be created directly; it is only usable through a subclass, which inherits
 * these empty bodies for each event it leaves alone.
 */
package com.chinamobile.ysx;

import java.util.List;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingServiceListener;

/**
 * An InMeetingServiceListener that does nothing; override only the events you need.
 */
public abstract class AbsInmeetingServiceListener implements InMeetingServiceListener {
    /**
     * An override answers this prompt through the given handler; this empty body never uses the
     * handler, so nothing is supplied.
     */
    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
    }

    @Override
    public void onWebinarNeedRegister() {
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
    }

    /**
     * The handler is the only way to act on this prompt; it is ignored unless the method is
     * overridden.
     */
    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler) {
    }

    /**
     * Both the error code and the internal code are dropped here; a subclass that must react to a
     * failed meeting overrides this.
     */
    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    @Override
    public void onMeetingLeaveComplete(long ret) {
    }

    /**
     * userList holds the ids of the users who joined; the list is not read here.
     */
    @Override
    public void onMeetingUserJoin(List<Long> userList) {
    }

    @Override
    public void onMeetingUserLeave(List<Long> userList) {
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
    }

    @Override
    public void onMeetingHostChanged(long userId) {
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
    }

    @Override
    public void onHostAskUnMute(long userId) {
    }

    @Override
    public void onHostAskStartVideo(long userId) {
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
    }

    /**
     * The key bytes are neither read nor kept by this empty body.
     */
    @Override
    public void onMeetingSecureKeyNotification(byte[] key) {
    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage msg) {
    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
    }

    /**
     * All three flags are ignored unless the method is overridden.
     */
    @Override
    public void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift) {
    }
}
