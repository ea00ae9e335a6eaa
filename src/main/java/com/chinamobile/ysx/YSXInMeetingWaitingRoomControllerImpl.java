/*
 * Wraps the Zoom SDK waiting-room controller behind the YSX interface, so callers never handle SDK
 * types directly. Each public call looks up the SDK controller again through the in-meeting
 * service. When that lookup finds nothing, the boolean queries return false and the other calls
 * return null without reaching the SDK. SDK error codes are mapped to YSXMobileRTCSDKError through
 * TranferEnumUtil, and SDK user records are copied field by field into YSXInMeetingUserInfo. The
 * same object also registers as the SDK's waiting-room listener and forwards join and leave events
 * to the single YSX listener kept in its field.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.utils.TranferEnumUtil;

import java.util.List;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.InMeetingWaitingRoomController;
import us.zoom.sdk.ZoomSDK;

/**
 * Acts both as the controller callers use and as the SDK listener, so this same instance is what
 * addListener and removeListener hand to the SDK.
 */
public class YSXInMeetingWaitingRoomControllerImpl implements YSXInMeetingWaitingRoomController ,
        InMeetingWaitingRoomController.InMeetingWaitingRoomListener{

    /**
     * Holds a single listener, so a later addListener replaces the earlier one and the join and
     * leave callbacks reach whichever was stored last.
     */
    YSXInMeetingWaitingRoomListener ysxInMeetingWaitingRoomListener;

    /**
     * Looked up on every call rather than cached, and returns null when there is no in-meeting
     * service.
     */
    private InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        InMeetingService meetingService = ZoomSDK.getInstance().getInMeetingService();
        return meetingService == null ? null : meetingService.getInMeetingWaitingRoomController();
    }

    @Override
    public void addListener(YSXInMeetingWaitingRoomListener listener) {
        // Stored before the SDK lookup, so the listener is kept even when no meeting controller
        // exists and the SDK registration below is skipped.
        ysxInMeetingWaitingRoomListener = listener;
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            // Registers this wrapper rather than the caller's listener, so SDK events reach
            // onWatingRoomUserJoin and onWatingRoomUserLeft here first.
            inMeetingWaitingRoomController.addListener(this);
        }
    }

    @Override
    public void removeListener(YSXInMeetingWaitingRoomListener listener) {
        ysxInMeetingWaitingRoomListener = listener;
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            // Unregisters this wrapper from the SDK, which ends the forwarding of join and leave
            // events.
            inMeetingWaitingRoomController.removeListener(this);
        }
    }

    @Override
    public boolean isSupportWaitingRoom() {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            return inMeetingWaitingRoomController.isSupportWaitingRoom();
        }
        // With no meeting controller the feature reports as unsupported instead of failing.
        return false;
    }

    @Override
    public boolean isSupportWaitingRoomUponEntryFeature() {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            return inMeetingWaitingRoomController.isSupportWaitingRoomUponEntryFeature();
        }
        return false;
    }

    @Override
    public boolean isWaitingRoomOnEntryFlagOn() {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            return inMeetingWaitingRoomController.isWaitingRoomOnEntryFlagOn();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError enableWaitingRoomOnEntry(boolean enable) {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            // The SDK error enum is mapped onto YSXMobileRTCSDKError, so a null result below means
            // the SDK was never reached, not that it returned an error.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingWaitingRoomController.enableWaitingRoomOnEntry(enable));
        }
        return null;
    }


    @Override
    public List<Long> getWaitingRoomUserLst() {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            // Returned without wrapping, and null only when no controller was found.
            return inMeetingWaitingRoomController.getWaitingRoomUserLst();
        }
        return null;
    }

    @Override
    public YSXInMeetingUserInfo getWaitingRoomUserInfoByID(long userId) {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            InMeetingUserInfo inMeetingUserInfo = inMeetingWaitingRoomController.getWaitingRoomUserInfoByID(userId);
            // An unknown userId gives null from the SDK, and so null here.
            return transferInMeetingUserInfo(inMeetingUserInfo);
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError admitToMeeting(long userId) {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            // Uses the same error mapping as enableWaitingRoomOnEntry, and returns null only when
            // no controller was found.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingWaitingRoomController.admitToMeeting(userId));
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError putInWaitingRoom(long userId) {
        InMeetingWaitingRoomController inMeetingWaitingRoomController = getInMeetingWaitingRoomController();

        if(inMeetingWaitingRoomController!= null){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingWaitingRoomController.putInWaitingRoom(userId));
        }
        return null;
    }

    /**
     * 转换等候室成员信息
     * @param inMeetingUserInfo
     */
    private YSXInMeetingUserInfo transferInMeetingUserInfo(InMeetingUserInfo inMeetingUserInfo){
        // A null SDK record gives null, which is how an unknown user id reaches the caller as
        // null.
        if (inMeetingUserInfo == null) {
            return null;
        }
        YSXInMeetingUserInfo ysxInMeetingUserInfo = new YSXInMeetingUserInfo();
        ysxInMeetingUserInfo.setUserId(inMeetingUserInfo.getUserId());
        ysxInMeetingUserInfo.setUserName(inMeetingUserInfo.getUserName());
        ysxInMeetingUserInfo.setEmail(inMeetingUserInfo.getEmail());
        ysxInMeetingUserInfo.setRaisedHandState(inMeetingUserInfo.isRaisedHand());
        ysxInMeetingUserInfo.setAvatarPath(inMeetingUserInfo.getAvatarPath());

        // Status values are copied into the objects returned by the new record's getters, and a
        // null SDK status skips that copy.
        InMeetingUserInfo.VideoStatus videoStatus = inMeetingUserInfo.getVideoStatus();
        if (videoStatus != null) {
            // Only the sending flag is carried over for video.
            ysxInMeetingUserInfo.getVideoStatus().setSending(videoStatus.isSending());
        }

        InMeetingUserInfo.AudioStatus audioStatus = inMeetingUserInfo.getAudioStatus();
        if (audioStatus != null) {
            ysxInMeetingUserInfo.getAudioStatus().setMuted(audioStatus.isMuted());
            ysxInMeetingUserInfo.getAudioStatus().setTalking(audioStatus.isTalking());
            ysxInMeetingUserInfo.getAudioStatus().setAudioType(audioStatus.getAudioType());
        }
        return ysxInMeetingUserInfo;
    }

    @Override
    public void onWatingRoomUserJoin(long userId) {
        // Passes the SDK join event, with the same user id, to the listener stored by addListener.
        ysxInMeetingWaitingRoomListener.onWatingRoomUserJoin(userId);
    }

    @Override
    public void onWatingRoomUserLeft(long userId) {
        // Passes the SDK leave event, with the same user id, to the listener stored by
        // addListener.
        ysxInMeetingWaitingRoomListener.onWatingRoomUserLeft(userId);
    }
}
