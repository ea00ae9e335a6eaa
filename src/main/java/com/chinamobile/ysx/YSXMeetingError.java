/*
 * Meeting result codes as plain int constants, with zero for success and the other codes in three
 * ranges: 1 to 21, 99 to 107, and 601 to 604. The values overlap YSXLoginError; for example, 101
 * and 102 appear in both. A code must therefore be read against the interface of the call that
 * produced it.
 */
package com.chinamobile.ysx;

/**
 * Fields of an interface are implicitly public static final. The 600-range codes near the end are
 * declared out of numeric order, ending with 601.
 */
public interface YSXMeetingError {
    /**
     * 成功
     */
    int MEETING_SUCCESS = 0;
    /**
     * 会议号错误
     */
    int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    /**
     * 网络超时
     */
    int MEETING_ERROR_TIMEOUT = 2;
    /**
     * 网络不可用
     */
    int MEETING_ERROR_NETWORK_UNAVAILABLE = 3;
    /**
     * 客户端不适用
     */
    int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;
    /**
     * 网络异常
     */
    int MEETING_ERROR_NETWORK_ERROR = 5;
    /**
     * MMR异常
     */
    int MEETING_ERROR_MMR_ERROR = 6;
    /**
     * 会议期间异常
     */
    int MEETING_ERROR_SESSION_ERROR = 7;
    /**
     * 会议结束
     */
    int MEETING_ERROR_MEETING_OVER = 8;
    /**
     * 会议不存在
     */
    int MEETING_ERROR_MEETING_NOT_EXIST = 9;
    /**
     * 会议用户已满
     */
    int MEETING_ERROR_USER_FULL = 10;
    /**
     * 会议媒体服务不可用
     */
    int MEETING_ERROR_NO_MMR = 11;
    /**
     * 会议已锁定
     */
    int MEETING_ERROR_LOCKED = 12;
    /**
     * 会议被限制
     */
    int MEETING_ERROR_RESTRICTED = 13;
    /**
     * 无权限加入会议
     */
    int MEETING_ERROR_RESTRICTED_JBH = 14;
    /**
     * Codes 15 to 21 continue the consecutive range without descriptions.
     */
    int MEETING_ERROR_WEB_SERVICE_FAILED = 15;
    int MEETING_ERROR_REGISTER_WEBINAR_FULL = 16;
    int MEETING_ERROR_DISALLOW_HOST_RESGISTER_WEBINAR = 17;
    int MEETING_ERROR_DISALLOW_PANELIST_REGISTER_WEBINAR = 18;
    int MEETING_ERROR_HOST_DENY_EMAIL_REGISTER_WEBINAR = 19;
    int MEETING_ERROR_WEBINAR_ENFORCE_LOGIN = 20;
    /**
     * Code 21 ends the first range; the next declared code jumps to 99.
     */
    int MEETING_ERROR_EXIT_WHEN_WAITING_HOST_START = 21;
    /**
     * 无效参数
     */
    int MEETING_ERROR_INVALID_ARGUMENTS = 99;
    /**
     * 未知错误
     */
    int MEETING_ERROR_UNKNOWN = 100;
    /**
     * 无效的会议状态
     */
    int MEETING_ERROR_INVALID_STATUS = 101;
    /**
     * 会议ID为空
     */
    int MEETING_ERROR_EMPTY_ID = 102;
    /**
     * 会议号为空
     */
    int MEETING_ERROR_EMPTY_NUMBER = 103;
    /**
     * 会议主题为空
     */
    int MEETING_ERROR_EMPTY_TOPIC = 104;
    /**
     * 同一会议有多个Call
     */
    int MEETING_ERROR_MULTIPLE_CALLS = 105;
    /**
     * 会议必须被宿主邀请才能加入
     */
    int MEETING_ERROR_INVITE_ONLY_FOR_HOST = 106;
    /**
     * 未登录
     */
    int MEETING_ERROR_NOT_LOGIN = 107;
    /**
     * 会议人数达到上限
     */
    int ERROR_LIMIT_INMEETING_USER = 604;

    /**
     * 无法获取会议次数
     */
    int MEETING_ERROR_CAN_NOT_GET_TIMES = 602;
    /**
     * 会议即将结束
     */
    int MEETING_ERROR_MEETING_WILL_FINISH = 603;
    /**
     * 会议次数达到上限
     */
    int MEETING_ERROR_LIMIT = 601;
}
