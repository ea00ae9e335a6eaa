/*
 * Adapts the SDK's in-meeting service to the YSX interfaces, in both directions. Outgoing calls
 * fetch the SDK service afresh from the ZoomSDK singleton each time and forward the request.
 * Results are converted to YSX types: error enums go through TranferEnumUtil, and user info and
 * chat messages are copied into new YSX objects. When no service exists, calls return null, false,
 * 0 or an empty array instead of throwing. Incoming SDK events arrive because addListener
 * registers this object with the SDK, and each event is relayed to the YSX listeners in a
 * ListenerList. Sub-controllers are created lazily and cached, and connectVoip moves the local
 * user's audio to VoIP through the lower-level conference manager.
 */
package com.chinamobile.ysx;

import android.app.Activity;
import android.text.TextUtils;

import com.chinamobile.ysx.utils.TranferEnumUtil;
import com.chinamobile.ysx.utils.logging.Logcat;
import com.zipow.videobox.confapp.AudioSessionMgr;
import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.util.ConfLocalHelper;
import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.EnumComponentType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingEventHandler;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.ZoomSDK;

/**
 * Implements the YSX service interface that callers use and the SDK listener interface that the
 * SDK calls, so one object carries requests out and relays events back.
 */
public class YSXInMeetingServiceImpl implements YSXInMeetingService, InMeetingServiceListener {

    /**
     * Filled only by addListener, which accepts only YSXInMeetingServiceListener, so the casts in
     * the event methods below always succeed. The event methods read it and do not change it.
     */
    ListenerList ysxInMeetingServiceListeners = new ListenerList();
    /**
     * A single handler created with this object and shared by every event that asks the app for
     * input. Listeners receive it in place of the handler that the SDK passes with the event.
     */
    YSXInMeetingEventHandler ysxInMeetingEventHandler = new YSXInMeetingEventHandlerImpl();
    /**
     * This field and the controller fields below stay null until their getter first runs. After
     * that the same instance is returned for the life of this service object.
     */
    private YSXInMeetingAudioController mInMeetingAudioController;
    private YSXInMeetingVideoController mInMeetingVideoController;
    private YSXInMeetingShareController mInMeetingShareController;
    private YSXInMeetingCloudRecordController mInMeetingCloudRecordController;
    private YSXInMeetingChatController mInMeetingChatController;
    private YSXInMeetingQAController mInMeetingQAController;
    private YSXInMeetingAnnotationController mInMeetingAnnotationController;
    private YSXInMeetingWaitingRoomController mInMeetingWaitingRoomController;
    private YSXInMeetingRemoteController mInMeetingRemoteController;
    private YSXInMeetingWebinarController mInMeetingWebinarController;
    private YSXInMeetingLiveStreamController mInMeetingLiveStreamController;

    /**
     * Looked up on every call rather than stored, so each method sees whatever service the SDK
     * singleton holds at that moment. That value may be null, which every caller checks.
     */
    private InMeetingService getInMeetingService() {
        return ZoomSDK.getInstance().getInMeetingService();
    }

    @Override
    public void addListener(YSXInMeetingServiceListener listener) {
        // A null listener is only logged and then ignored, so nothing is stored and this object is
        // not registered with the SDK.
        if (listener == null) {
            Logcat.i("action", "YSXInMeetingServiceListener " + listener);
            return;
        }
        // Stored before the SDK registration, so the listener is kept even when no service exists
        // yet. A later addListener call made while the service is available registers this object.
        ysxInMeetingServiceListeners.add(listener);

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Runs on every successful add, not just the first. SDK events reach the YSX listeners
            // only through this registration.
            inMeetingService.addListener(this);
        }
    }

    /**
     * The listener is removed from the local list; this object is unregistered from the SDK
     * service only when no other YSX listener remains in the list.
     */
    @Override
    public void removeListener(YSXInMeetingServiceListener listener) {
        ysxInMeetingServiceListeners.remove(listener);

        InMeetingService inMeetingService = getInMeetingService();
        // The length check runs after the removal. When the service is null at that moment, no
        // unregister call is made even if the list is now empty.
        if (null != inMeetingService && ysxInMeetingServiceListeners.getAll().length == 0) {
            inMeetingService.removeListener(this);
        }
    }

    @Override
    public boolean isMeetingLocked() {

        // Read-only queries follow one pattern of fetch, null check and forward. Without a
        // service, flags fall back to false, ids and counts to 0, and strings, lists and objects
        // to null.
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isMeetingLocked();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError changeName(String newName, long userId) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The SDK error enum is converted by TranferEnumUtil. Without a service the result is
            // null rather than an error constant, so callers must null-check it, as they must for
            // every action below that returns YSXMobileRTCSDKError.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.changeName(newName, userId));
        }
        return null;
    }

    @Override
    public List<Long> getInMeetingUserList() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The SDK's list is returned as is, with no conversion or copying into YSX types.
            return inMeetingService.getInMeetingUserList();
        }
        return null;
    }

    @Override
    public long getMyUserID() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The SDK id is passed through unchanged, and the fallback is 0 when no service is
            // available.
            return inMeetingService.getMyUserID();
        }
        return 0;
    }

    @Override
    public YSXInMeetingUserInfo getMyUserInfo() {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The SDK object is turned into a new YSX object by transferInMeetingUserInfo. A null
            // from the SDK stays null.
            return transferInMeetingUserInfo(inMeetingService.getMyUserInfo());
        }
        return null;
    }

    @Override
    public YSXInMeetingUserInfo getUserInfoById(long userId) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // When the SDK returns no info for userId, the null passes through
            // transferInMeetingUserInfo and reaches the caller.
            return transferInMeetingUserInfo(inMeetingService.getUserInfoById(userId));
        }
        return null;

    }

    @Override
    public YSXMobileRTCSDKError makeHost(long toUserId) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The target user id goes to the SDK unchanged. Only the returned error enum is
            // converted.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.makeHost(toUserId));
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError removeUser(long nToUserId) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // As with makeHost, the id is passed through and the SDK result is converted. A null
            // result means no service was available.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.removeUser(nToUserId));
        }
        return null;
    }

    /**
     * 设置邀请提示音和加入和退出音的开关。
     *
     * @param bPlayChimeOn true 代表打开, false 代表关闭。
     */
    @Override
    public YSXMobileRTCSDKError setPlayChimeOnOff(boolean bPlayChimeOn) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.setPlayChimeOnOff(bPlayChimeOn));
        }
        return null;
    }

    @Override
    public boolean isPlayChimeOn() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isPlayChimeOn();
        }
        return false;
    }

    @Override
    public long activeShareUserID() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Reports the id of the user currently sharing, as given by the SDK, or 0 without a
            // service.
            return inMeetingService.activeShareUserID();
        }
        return 0;
    }

    @Override
    public boolean isHostUser(long userID) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isHostUser(userID);
        }
        return false;
    }

    @Override
    public boolean isMyself(long userID) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isMyself(userID);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError raiseMyHand() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Returns the SDK's answer to the request, converted to the YSX error type.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.raiseMyHand());
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError lowerHand(long userID) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Unlike raiseMyHand, this takes the id of the user whose hand is lowered.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.lowerHand(userID));
        }
        return null;
    }

    @Override
    public void leaveCurrentMeeting(boolean end) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Without a service this silently does nothing, since there is no return value to
            // report it.
            inMeetingService.leaveCurrentMeeting(end);
        }
    }

    @Override
    public String getCurrentMeetingTopic() {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The topic string comes straight from the SDK, or null without a service.
            return inMeetingService.getCurrentMeetingTopic();
        }
        return null;
    }

    @Override
    public byte[] getE2EMeetingSecureKey() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.getE2EMeetingSecureKey();
        }
        // Without a service this returns an empty array rather than null, so callers can read its
        // length without a null check.
        return new byte[0];
    }

    @Override
    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> map, boolean senderOnly) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The map keeps its SDK key and value types and is forwarded as is, with no YSX
            // conversion.
            return inMeetingService.handleE2EMeetingExternalSessionKeyReady(map, senderOnly);
        }
        return false;
    }

    @Override
    public boolean isExternalMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // This flag and the internal and failover flags below are plain SDK pass-throughs,
            // each false without a service.
            return inMeetingService.isExternalMeeting();
        }
        return false;
    }

    @Override
    public boolean isInternalMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isInternalMeeting();
        }
        return false;
    }

    @Override
    public boolean isFailoverMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isFailoverMeeting();
        }
        return false;
    }

    @Override
    public boolean claimHostWithHostKey(String hostKey) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The host key goes to the SDK unchanged. The boolean result is returned without
            // conversion.
            return inMeetingService.claimHostWithHostKey(hostKey);
        }
        return false;
    }

    @Override
    public boolean isWebinarMeeting() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Reports whether the current meeting is a webinar, or false without a service.
            return inMeetingService.isWebinarMeeting();
        }
        return false;
    }

    @Override
    public void showYSXParticipantsUI(Activity fromActivity, int requestCode) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Both arguments go unchanged to the SDK's own participants screen.
            inMeetingService.showZoomParticipantsUI(fromActivity, requestCode);
        }
    }

    @Override
    public void showYSXQAUI(Activity fromActivity, int requestCode) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Same pass-through as showYSXParticipantsUI, here for the SDK's Q&A screen.
            inMeetingService.showZoomQAUI(fromActivity, requestCode);
        }
    }

    @Override
    public YSXMobileRTCSDKError assignCohost(long toUserId) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.assignCohost(toUserId));
        }
        return null;
    }

    @Override
    public boolean canbeCohost(long userId) {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Forwards the SDK's eligibility check for the given user, or false without a service.
            return inMeetingService.canbeCohost(userId);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError revokeCohost(long toUserId) {


        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Mirrors assignCohost: the id is passed through and the SDK error is converted.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.revokeCohost(toUserId));
        }
        return null;
    }

    private YSXInMeetingUserInfo transferInMeetingUserInfo(InMeetingUserInfo userInfo) {

        // Null SDK info maps to null, so getMyUserInfo and getUserInfoById can pass the result
        // straight through.
        if (null == userInfo) {
            return null;
        }
        // Each call builds a new YSX object from the SDK values read at this moment. Later SDK
        // changes do not show up in an object already returned.
        YSXInMeetingUserInfo ysxInMeetingUserInfo = new YSXInMeetingUserInfo();
        ysxInMeetingUserInfo.setUserId(userInfo.getUserId());
        ysxInMeetingUserInfo.setUserName(userInfo.getUserName());
        ysxInMeetingUserInfo.setEmail(userInfo.getEmail());
        ysxInMeetingUserInfo.setRaisedHandState(userInfo.isRaisedHand());
        ysxInMeetingUserInfo.setAvatarPath(userInfo.getAvatarPath());
        // The role is mapped by constant name. valueOf throws IllegalArgumentException when the
        // YSX enum has no constant of that name, and a null SDK role throws NullPointerException
        // at name().
        ysxInMeetingUserInfo.setInMeetingUserRole(YSXInMeetingUserInfo.InMeetingUserRole.valueOf(userInfo.getInMeetingUserRole().name()));

        // The account id is the text before the first '@'. 'ab@cd' gives 'ab' and '@cd' gives an
        // empty string. A null, empty or '@'-free email also gives an empty string, so the account
        // id is never null.
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            ysxInMeetingUserInfo.setAccountId("");
        } else {
            if (userInfo.getEmail().contains("@")) {
                ysxInMeetingUserInfo.setAccountId(userInfo.getEmail().substring(0, userInfo.getEmail().indexOf("@")));
            } else {
                ysxInMeetingUserInfo.setAccountId("");
            }
        }

        InMeetingUserInfo.VideoStatus videoStatus = userInfo.getVideoStatus();
        // Only the sending flag is copied from the video status. When the SDK video status is
        // null, the YSX video status is left untouched.
        if (null != videoStatus) {
            ysxInMeetingUserInfo.getVideoStatus().setSending(videoStatus.isSending());
        }

        InMeetingUserInfo.AudioStatus audioStatus = userInfo.getAudioStatus();
        if (null != audioStatus) {
            // The muted, talking and audio type values are copied together, and all of them are
            // skipped when the SDK audio status is null.
            ysxInMeetingUserInfo.getAudioStatus().setMuted(audioStatus.isMuted());
            ysxInMeetingUserInfo.getAudioStatus().setTalking(audioStatus.isTalking());
            ysxInMeetingUserInfo.getAudioStatus().setAudioType(audioStatus.getAudioType());
        }

        return ysxInMeetingUserInfo;
    }

    @Override
    public YSXInMeetingAudioController getInMeetingAudioController() {

        // Created on the first call and reused afterwards. Every controller getter below follows
        // the same pattern, giving one instance of each per service object.
        if (mInMeetingAudioController == null) {
            mInMeetingAudioController = new YSXInMeetingAudioControllerImpl();
        }
        return mInMeetingAudioController;
    }

    @Override
    public YSXInMeetingVideoController getInMeetingVideoController() {
        if (mInMeetingVideoController == null) {
            mInMeetingVideoController = new YSXInMeetingVideoControllerImpl();
        }
        return mInMeetingVideoController;
    }

    @Override
    public YSXInMeetingShareController getInMeetingShareController() {
        if (mInMeetingShareController == null) {
            mInMeetingShareController = new YSXInMeetingShareControllerImpl();
        }
        return mInMeetingShareController;
    }

    @Override
    public YSXInMeetingChatController getInMeetingChatController() {
        if (mInMeetingChatController == null) {
            mInMeetingChatController = new YSXInMeetingChatControllerImpl();
        }
        return mInMeetingChatController;
    }

    @Override
    public YSXInMeetingAnnotationController getInMeetingAnnotationController() {
        if (mInMeetingAnnotationController == null) {
            mInMeetingAnnotationController = new YSXInMeetingAnnotationControllerImpl();
        }
        return mInMeetingAnnotationController;
    }

    @Override
    public YSXInMeetingCloudRecordController getInMeetingCloudRecordController() {
        if (mInMeetingCloudRecordController == null) {
            mInMeetingCloudRecordController = new YSXInMeetingCloudRecordControllerImpl();
        }
        return mInMeetingCloudRecordController;
    }

    @Override
    public YSXInMeetingQAController getInMeetingQAController() {
        if (mInMeetingQAController == null) {
            mInMeetingQAController = new YSXInMeetingQAControllerImpl();
        }
        return mInMeetingQAController;
    }

    @Override
    public YSXInMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        if (mInMeetingWaitingRoomController == null) {
            mInMeetingWaitingRoomController = new YSXInMeetingWaitingRoomControllerImpl();
        }
        return mInMeetingWaitingRoomController;
    }

    @Override
    public YSXInMeetingRemoteController getInMeetingRemoteController() {
        if (mInMeetingRemoteController == null) {
            mInMeetingRemoteController = new YSXInMeetingRemoteControllerImpl();
        }
        return mInMeetingRemoteController;
    }

    @Override
    public YSXInMeetingLiveStreamController getInMeetingLiveStreamController() {
        if (mInMeetingLiveStreamController == null) {
            mInMeetingLiveStreamController = new YSXInMeetingLiveStreamControllerImpl();
        }
        return mInMeetingLiveStreamController;
    }

    @Override
    public YSXInMeetingWebinarController getInMeetingWebinarController() {
        if (mInMeetingWebinarController == null) {
            mInMeetingWebinarController = new YSXInMeetingWebinarControllerImpl();
        }
        return mInMeetingWebinarController;
    }

    @Override
    public String getMeetingPassword() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The password string comes straight from the SDK, or null without a service.
            return inMeetingService.getMeetingPassword();
        }
        return null;
    }

    @Override
    public boolean isMeetingConnected() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // This and isMeetingHost report the SDK's current state, each false without a service.
            return inMeetingService.isMeetingConnected();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError lockMeeting(boolean bLock) {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The lock flag is forwarded, and the SDK result is converted like the other actions.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingService.lockMeeting(bLock));
        }
        return null;
    }

    @Override
    public boolean isMeetingHost() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.isMeetingHost();
        }
        return false;
    }

    @Override
    public String getCurrentMeetingID() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // The meeting ID is a String, while the meeting number below is a long. Their
            // fallbacks differ accordingly: null here and 0L there.
            return inMeetingService.getCurrentMeetingID();
        }
        return null;
    }

    @Override
    public long getCurrentMeetingNumber() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.getCurrentMeetingNumber();
        }
        return 0L;
    }

    @Override
    public String getCurrentMeetingUrl() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // This and the two invite-email getters below return SDK strings unchanged, or null
            // without a service.
            return inMeetingService.getCurrentMeetingUrl();
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailSubject() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.getCurrentMeetingInviteEmailSubject();
        }
        return null;
    }

    @Override
    public String getCurrentMeetingInviteEmailContent() {
        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            return inMeetingService.getCurrentMeetingInviteEmailContent();
        }
        return null;
    }


    @Override
    public int getInMeetingUserCount() {

        InMeetingService inMeetingService = getInMeetingService();
        if (null != inMeetingService) {
            // Returns the SDK's count, which may differ from the size of getInMeetingUserList if
            // the SDK counts users differently.
            return inMeetingService.getInMeetingUserCount();
        }
        return 0;
    }

    @Override
    public void onMeetingUserJoin(List<Long> list) {
        // Logs the number of joined user ids, then relays the same list object to each listener.
        Logcat.i("action", "onMeetingUserJoin" + list.size());
        // Every event method below follows this shape: read the registered listeners, skip when
        // the array is null, and call the same-named YSX method on each in array order.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingUserJoin(list);
            }
        }
    }

    @Override
    public void onMeetingUserLeave(List<Long> list) {
        // Relays the SDK list object unchanged, like onMeetingUserJoin.
        Logcat.i("action", "onMeetingUserLeave" + list.size());
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingUserLeave(list);
            }
        }
    }

    @Override
    public void onMeetingUserUpdated(long userId) {
        // The single user id is logged and relayed as is.
        Logcat.i("action", "onMeetingUserUpdated" + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingUserUpdated(userId);
            }
        }
    }

    @Override
    public void onMeetingHostChanged(long userId) {
        // Relays the new host's id as given by the SDK.
        Logcat.i("action", "onMeetingHostChanged" + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingHostChanged(userId);
            }
        }
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
        // Unlike most events, this one is relayed without a log line.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingCoHostChanged(userId);
            }
        }
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
        Logcat.i("action", "onActiveVideoUserChanged " + userId);
        // This and the active-speaker event below relay a user id unchanged, each with its own log
        // line.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onActiveVideoUserChanged(userId);
            }
        }
    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
        Logcat.i("action", "onActiveSpeakerVideoUserChanged " + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onActiveSpeakerVideoUserChanged(userId);
            }
        }
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
        Logcat.i("action", "onSpotlightVideoChanged " + on);
        // Relays the spotlight on or off flag unchanged.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onSpotlightVideoChanged(on);
            }
        }
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
        Logcat.i("action", "onUserVideoStatusChanged " + userId);
        // The status itself is not sent. Listeners get only the user id and must query for
        // details, for example with getUserInfoById.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onUserVideoStatusChanged(userId);
            }
        }
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
        Logcat.i("action", "onUserNetworkQualityChanged " + userId);
        // Relays the user id only, with no quality value attached.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onUserNetworkQualityChanged(userId);
            }
        }
    }

    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError cmmError) {
        Logcat.i("action", "onMicrophoneStatusError " + cmmError);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            // The microphone error is converted inside the loop, so
            // transferMobileRTCMicrophoneError runs once for each listener.
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMicrophoneStatusError(transferMobileRTCMicrophoneError(cmmError));
            }
        }
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
        Logcat.i("action", "onUserAudioStatusChanged " + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        // As with video status, only the user id is relayed, and the new audio state must be read
        // separately.
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onUserAudioStatusChanged(userId);
            }
        }
    }

    @Override
    public void onHostAskUnMute(long userId) {
        Logcat.i("action", "onHostAskUnMute" + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        // Relays the id from the SDK event unchanged.
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onHostAskUnMute(userId);
            }
        }
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
        Logcat.i("action", "onUserAudioTypeChanged" + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        // Same id-only relay as onUserAudioStatusChanged.
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onUserAudioTypeChanged(userId);
            }
        }
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
        // The type stays the SDK's raw int, with no conversion to a YSX value.
        Logcat.i("action", "onMyAudioSourceTypeChanged " + type);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMyAudioSourceTypeChanged(type);
            }
        }

    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaisedHand) {
        // Relayed without logging. Both the user id and the new hand state come straight from the
        // SDK.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onLowOrRaiseHandStatusChanged(userId, isRaisedHand);
            }
        }
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] key) {

        // The same byte array object is passed to every listener, not a copy for each.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingSecureKeyNotification(key);
            }
        }
    }

    @Override
    public void onChatMessageReceived(InMeetingChatMessage chatMessage) {
        Logcat.i("action", "inMeetingChatMessage " + chatMessage.getSenderUserId() + chatMessage.getReceiverDisplayName() + chatMessage.getContent());
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            // transferInMeetingChatMessage runs inside the loop, so each listener gets its own YSX
            // copy of the message.
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onChatMessageReceived(transferInMeetingChatMessage(chatMessage));
            }
        }
    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
        Logcat.i("action", "onMyAudioSourceTypeChanged " + inSilentMode);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            // The flag is relayed unchanged to each listener.
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onSilentModeChanged(inSilentMode);
            }

        }
    }

    /**
     * This method has an empty body, so the reminder is not relayed to YSX listeners.
     */
    @Override
    public void onFreeMeetingReminder(boolean bHost, boolean canUpgrade, boolean isFirstGift) {

    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
        Logcat.i("action", "onMeetingNeedPasswordOrDisplayName" + needPassword + needDisplayName);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            // The SDK's handler argument is not used. Listeners receive the shared
            // ysxInMeetingEventHandler instead and answer the password or display-name request
            // through it.
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingNeedPasswordOrDisplayName(needPassword, needDisplayName, ysxInMeetingEventHandler);
            }
        }
    }

    @Override
    public void onWebinarNeedRegister() {
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            // This event carries no data and no handler, so only the notification itself is
            // relayed.
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onWebinarNeedRegister();
            }
        }
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {

        // Swaps the SDK handler for the shared ysxInMeetingEventHandler, as
        // onMeetingNeedPasswordOrDisplayName does.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onJoinWebinarNeedUserNameAndEmail(ysxInMeetingEventHandler);
            }
        }

    }

    @Override
    public void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler) {
        Logcat.i("action", "onMeetingNeedColseOtherMeeting");
        // Applies the same handler substitution, so every input-request event shares one YSX
        // handler.
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingNeedColseOtherMeeting(ysxInMeetingEventHandler);
            }
        }

    }

    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
        // Both codes are relayed as raw ints, without conversion to YSX enums.
        Logcat.i("action", "onMeetingFail " + errorCode + " " + internalErrorCode);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingFail(errorCode, internalErrorCode);
            }
        }
    }

    @Override
    public void onMeetingLeaveComplete(long ret) {
        // The leave result value is logged and relayed unchanged.
        Logcat.i("action", "onMeetingLeaveComplete" + ret);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onMeetingLeaveComplete(ret);
            }
        }
    }

    /**
     * Copies seven fields into a new YSX message. Unlike transferInMeetingUserInfo it has no null
     * guard, so chatMessage must be non-null.
     */
    private YSXInMeetingChatMessage transferInMeetingChatMessage(InMeetingChatMessage chatMessage) {
        YSXInMeetingChatMessage ysxInMeetingChatMessage = new YSXInMeetingChatMessage();

        ysxInMeetingChatMessage.setContent(chatMessage.getContent());
        ysxInMeetingChatMessage.setMsgId(chatMessage.getMsgId());
        ysxInMeetingChatMessage.setReceiverDisplayName(chatMessage.getReceiverDisplayName());
        ysxInMeetingChatMessage.setReceiverUserId(chatMessage.getReceiverUserId());
        ysxInMeetingChatMessage.setSenderDisplayName(chatMessage.getSenderDisplayName());
        ysxInMeetingChatMessage.setSenderUserId(chatMessage.getSenderUserId());
        ysxInMeetingChatMessage.setTime(chatMessage.getTime());
        return ysxInMeetingChatMessage;
    }

    /**
     * Only MicMuted and FeedbackDetected map by matching constant. Any other SDK value, including
     * null, becomes MicUnavailable.
     */
    private YSXInMeetingAudioController.YSXMobileRTCMicrophoneError transferMobileRTCMicrophoneError(InMeetingAudioController.MobileRTCMicrophoneError cmmError) {
        if (InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_MicMuted == cmmError) {
            return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_MicMuted;
        } else if (InMeetingAudioController.MobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected == cmmError) {
            return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_FeedbackDetected;
        }
        return YSXInMeetingAudioController.YSXMobileRTCMicrophoneError.MobileRTCMicrophoneError_MicUnavailable;
    }

    /**
     * Maps the five listed YSX component types to their SDK counterparts. Any other value,
     * including null, falls through to EnumComponentType_AS.
     */
    private EnumComponentType transferYSXEnumComponentType(YSXEnumComponentType type) {
        if (YSXEnumComponentType.EnumComponentType_Def == type) {
            return EnumComponentType.EnumComponentType_Def;
        } else if (YSXEnumComponentType.EnumComponentType_Chat == type) {
            return EnumComponentType.EnumComponentType_Chat;
        } else if (YSXEnumComponentType.EnumComponentType_FT == type) {
            return EnumComponentType.EnumComponentType_FT;
        } else if (YSXEnumComponentType.EnumComponentType_AUDIO == type) {
            return EnumComponentType.EnumComponentType_AUDIO;
        } else if (YSXEnumComponentType.EnumComponentType_VIDEO == type) {
            return EnumComponentType.EnumComponentType_VIDEO;
        }
        return EnumComponentType.EnumComponentType_AS;
    }

    @Override
    public void onHostAskStartVideo(long userId) {

        // Logs the requesting event and relays the user id unchanged.
        Logcat.i("action", "onHostAskStartVideo " + userId);
        IListener[] elements = ysxInMeetingServiceListeners.getAll();
        if (null != elements) {
            for (IListener l : elements) {
                ((YSXInMeetingServiceListener) l).onHostAskStartVideo(userId);
            }
        }
    }

    @Override
    public void connectVoip() {

        // Reads the local user's audio state from the conference layer directly, not from the SDK
        // service used elsewhere in this class.
        CmmAudioStatus audioStatus = ConfLocalHelper.getMySelfAudioStatus();
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        // Returns without acting if the audio manager, the local user or the local audio status is
        // missing.
        if (null == audioSessionMgr || ConfMgr.getInstance().getMyself() == null || null == audioStatus) {
            return;
        }

        long audioType = audioStatus.getAudiotype();
        // The user is already on VoIP, so nothing needs to change.
        if (YSXInMeetingUserInfo.Audio_Type_VoIP == audioType) {
            return;
        } else if (YSXInMeetingUserInfo.Audio_Type_Telephony == audioType) {
            // On telephone audio the phone call is hung up first, so that leg ends before VoIP is
            // turned on. When the status object is null the hang-up is skipped, but the audio
            // session is still turned on.
            CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
            if (confStatus != null) {
                confStatus.hangUp();
            }
        }
        // Reached for telephone audio and for any type other than VoIP, and turns the audio
        // session on.
        audioSessionMgr.turnOnOffAudioSession(true);
    }
}
