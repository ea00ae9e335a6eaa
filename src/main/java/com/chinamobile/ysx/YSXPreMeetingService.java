package com.chinamobile.ysx;

/**
 * 会前接口相关
 */

public interface YSXPreMeetingService {

    /**
     * 创建一个预约会议对象,该方法后需赋值对象参数才能使用;
     * @return 预约会议对象
     */
    YSXMeetingItem createScheduleMeetingItem();


    /**
     * 预约一个会议
     * @param meetingItem 创建一个预约会议对象，调用方法赋值参数
     */
    YSXScheduleOrEditMeetingError scheduleMeeting(YSXMeetingItem meetingItem);
    /**
     * 编辑会议预定
     */
    YSXScheduleOrEditMeetingError editMeeting(String meetingNumber,YSXMeetingItem meetingItem);


    /**
     * 取消会议预定, meeting number.
     * @param meetingNumber 会议号
     */
    YSXMobileRTCSDKError deleteMeeting(long meetingNumber);

    /**
     * 获取会议列表
     */
    public YSXMobileRTCSDKError listMeeting();


    /**
     * 添加会议预定回调
     * @param listener 回调
     */
    void addListener(YSXPreMeetingServiceListener listener);

    /**
     * 移除回调
     * @param listener 回调
     */
    void removeListener(YSXPreMeetingServiceListener listener);



    /**
     * 预约或编辑会议的处理结果.
     */



    public enum YSXScheduleOrEditMeetingError{
        /**
         * scheduled 成功.
         */
        SUCCESS,

        /**
        *   调用SDK的顺序不正确——首先需要完成SDK的初始化和登录的工作。
        */
        WRONG_USAGE_ERROR,

        /**
         * 非法参数
         */
        INVALID_PARAMETER,

        /**
         * Meeting topic is invalid
         */
        INVAILD_MEETING_TOPIC,

        /**
         * Meeting timezone ID is invalid
         */
        INVAILD_MEETING_TIMEZONE,

        /**
         * Meeting audio type is invalid
         */
        INVAILD_MEETING_AUDIO_TYPE,

        /**
         * 3rd Party Audio information is invalid
         */
        INVAILD_THIRD_PARTY_AUDIO_INFO,

        /**
         * The schedule-for host is invalid.
         */
        INVAILD_SCHEDULE_FOR_HOST_EMAIL,

        /**
         * Meeting is only for signed-in users to join, currently not supported for pre-scheduled meeting
         */
        ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT,

        /**
         * other error
         */
        OTHER_ERROR
    }



}
