/*
 * Declares the in-meeting API the app calls: leaving the meeting, chime and lock settings, hand
 * and host or co-host actions, user lookup, meeting identifiers and invite text, and access to
 * per-feature controllers such as audio, share, chat, Q&A and video. User identifiers are long
 * throughout. Nine actions return a YSXMobileRTCSDKError code, while claimHostWithHostKey returns
 * only a boolean. Events come back through YSXInMeetingServiceListener objects registered with
 * addListener and dropped with removeListener.
 */
package com.chinamobile.ysx;

import android.app.Activity;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.List;
import java.util.Map;

import us.zoom.sdk.EnumComponentType;

public interface YSXInMeetingService {

    /**
     * 离开会议
     * @param end 是否结束会议
     */
    void leaveCurrentMeeting(boolean end);

    /**
     * 连接VOIP
     */
    void connectVoip();

    /**
     * 设置播放Chime开关状态
     * @param on 打开
     * @return 错误码
     */
    YSXMobileRTCSDKError setPlayChimeOnOff(boolean on);

    /**
     * 是否允许播放Chime
     * @return 是否播放
     */
    boolean isPlayChimeOn();

    /**
     * 注册InMeetingService监听器
     * @param listener 监听器
     */
    void addListener(YSXInMeetingServiceListener listener);

    /**
     * 去除InMeetingService监听器
     * @param listener 监听器
     */
    void removeListener(YSXInMeetingServiceListener listener);

    /**
     * 锁定或解锁会议
     * @param lock 锁定
     * @return 错误码
     */
    YSXMobileRTCSDKError lockMeeting(boolean lock);

    /**
     * 是否处于锁定状态
     * @return 锁定
     */
    boolean isMeetingLocked();

    /**
     * 该ID用户是否是主持人
     * @param userID 用户ID
     * @return 主持人
     */
    boolean isHostUser(long userID);

    /**
     * 放下该用户的手
     * @param userID 用户ID
     * @return 错误码
     */
    YSXMobileRTCSDKError lowerHand(long userID);

    /**
     * 移除用户
     * @param userID 用户ID
     * @return 错误码
     */
    YSXMobileRTCSDKError removeUser(long userID);

    /**
     * 我举手
     * @return 错误码
     */

    YSXMobileRTCSDKError raiseMyHand();

    /**
     * Takes the new display name together with the long id of the user to rename, in the same id
     * form used by the other user methods.
     */
    YSXMobileRTCSDKError changeName(String name, long id);

    long getMyUserID();

    YSXMobileRTCSDKError assignCohost(long userID);

    YSXMobileRTCSDKError revokeCohost(long userID);

    YSXMobileRTCSDKError makeHost(long userID);

    boolean claimHostWithHostKey(String hostKey);

    boolean isMeetingConnected();

    boolean isMeetingHost();

    boolean isExternalMeeting();

    boolean isInternalMeeting();

    boolean isMyself(long userId);

    /**
     * The map is keyed by EnumComponentType, so one call can carry a separate
     * E2EMeetingExternalSessionKey for each component.
     */
    boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> map, boolean senderOnly);

    byte[] getE2EMeetingSecureKey();

    boolean isFailoverMeeting();

    boolean canbeCohost(long userID);

    YSXInMeetingUserInfo getUserInfoById(long userId);

    YSXInMeetingUserInfo getMyUserInfo();

    boolean isWebinarMeeting();

    List<Long> getInMeetingUserList();

    int getInMeetingUserCount();

    long activeShareUserID();

    String getMeetingPassword();
    String getCurrentMeetingUrl();
    /**
     * The meeting is identified both as a String here and as a long by getCurrentMeetingNumber
     * below.
     */
    String getCurrentMeetingID();

    String getCurrentMeetingInviteEmailSubject();

    String getCurrentMeetingInviteEmailContent();

    long getCurrentMeetingNumber();

    String getCurrentMeetingTopic();

    /**
     * Each controller getter returns a YSX interface type rather than an SDK type, so app code
     * stays on the YSX API.
     */
    YSXInMeetingAudioController getInMeetingAudioController();
    YSXInMeetingShareController getInMeetingShareController();

    YSXInMeetingChatController getInMeetingChatController();
    YSXInMeetingAnnotationController getInMeetingAnnotationController();
    YSXInMeetingQAController getInMeetingQAController();

    YSXInMeetingLiveStreamController getInMeetingLiveStreamController();
    YSXInMeetingVideoController getInMeetingVideoController();

    YSXInMeetingCloudRecordController getInMeetingCloudRecordController();

    YSXInMeetingRemoteController getInMeetingRemoteController();
    /**
     * The Activity and int request code are the usual Android pair for launching a screen from a
     * caller.
     */
    void showYSXParticipantsUI(Activity activity, int requestCode);
    void showYSXQAUI(Activity activity, int requestCode);

    YSXInMeetingWebinarController getInMeetingWebinarController();

    YSXInMeetingWaitingRoomController getInMeetingWaitingRoomController();
}
