package com.chinamobile.ysx;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Callbacks for meeting lifecycle, users, audio, video and chat; user IDs match those from
 * YSXInMeetingService.
 */
public interface YSXInMeetingServiceListener extends IListener {

    /**
     * 会议失败返回
     * @param errorCode 错误码
     * @param internalErrorCode 内部错误码
     */
    void onMeetingFail(int errorCode, int internalErrorCode);

    /**
     * 本地离开会议成功退出
     * @param reason 离开会议原因
     */
    void onMeetingLeaveComplete(long reason);

    /**
     * 会议用户回调，对应用户进入
     * @param userList ID列表
     */
    void onMeetingUserJoin(List<Long> userList);

    /**
     * 会议用户回调，对应用户出去
     * @param userList ID列表
     */
    void onMeetingUserLeave(List<Long> userList);

    /**
     * 会议用户回调，对应用户声音，视频等变化
     * @param userId 用户ID
     */
    void onMeetingUserUpdated(long userId);

    /**
     * 当前主持人变化回调
     * @param userId 用户ID
     */
    void onMeetingHostChanged(long userId);

    /**
     * 联席主持人（CoHost）通知
     * @param userId 用户ID
     */
    void onMeetingCoHostChanged(long userId);

    /**
     * 举手低手通知
     * @param userId 用户ID
     * @param isRaised 举手
     */
    void onLowOrRaiseHandStatusChanged(long userId, boolean isRaised);

    /**
     * 用户视频状态变换
     * @param userId 用户ID
     */
    void onUserVideoStatusChanged(long userId);

    /**
     * 用户声音状态变化
     * @param userId 用户ID
     */
    void onUserAudioStatusChanged(long userId);

    /**
     * 用户网络状态变化
     * @param userId 用户ID
     */
    void onUserNetworkQualityChanged(long userId);

    /**
     * 麦克风状态错误通知，不能打开麦克风
     * @param error 错误码
     */
    void onMicrophoneStatusError(YSXInMeetingAudioController.YSXMobileRTCMicrophoneError error);

    /**
     * 接收聊天消息
     * @param message 消息体
     */
    void onChatMessageReceived(YSXInMeetingChatMessage message);

    /**
     * 用户语音类型变化
     * @param userID 用户ID
     */
    void onUserAudioTypeChanged(long userID);

    /**
     * 视频激活者变化回调
     * @param userID 用户ID
     */
    void onActiveVideoUserChanged(long userID);

    /**
     * 入会需要关闭其他会议
     */
    void onMeetingNeedColseOtherMeeting(YSXInMeetingEventHandler handler);

    /**
     * 会议加入需要密码或者显示名称回调
     * @param needPassword 需要密码
     * @param needName 需要显示名称
     * @param handler 会议加入回调控制
     */
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needName, YSXInMeetingEventHandler handler);

    /**
     * 连接会议成功后返回会议密钥
     * @param secureKey 密钥
     */
    void onMeetingSecureKeyNotification(byte[] secureKey);

    /**
     * 静音模式变化回调
     */
    void onSilentModeChanged(boolean inSilentMode);

    /**
     * 接受举手视频主持人邀请开启视频
     * @param userId 用户ID
     */
    void onHostAskStartVideo(long userId);

    /**
     * 接受举手视频主持人邀请开启麦克风
     * @param userId 用户ID
     */
    void onHostAskUnMute(long userId);

    /**
     * 视频聚焦状态变化
     * @param on 是否打开
     */
    void onSpotlightVideoChanged(boolean on);

    /**
     * 会议参会过程中需要注册
     */
    void onWebinarNeedRegister();

    /**
     * 加入Webinar需要名称邮箱
     * @param handler 入会回调处理
     */
    void onJoinWebinarNeedUserNameAndEmail(YSXInMeetingEventHandler handler);

    /**
     * 音频源变化回调
     * @param audioSourceType 音频源类型
     */
    void onMyAudioSourceTypeChanged(int audioSourceType);

    /**
     * 焦点视频源更新回调（active video）
     * @param userID 用户ID
     */
    void onActiveSpeakerVideoUserChanged(long userID);

    /**
     * free会议提示(Free账号召集的会议)
     * @param isHost 是否是主持人
     * @param canFreeTrial 能否Free试用
     * @param isFirstGift 是否第一次赠送
     */
    void onFreeMeetingReminder(boolean isHost, boolean canFreeTrial, boolean isFirstGift);
}
