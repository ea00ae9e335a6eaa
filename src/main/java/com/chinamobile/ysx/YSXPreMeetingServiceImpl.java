/*
 * Bridges the app's scheduled-meeting API to the Zoom SDK's PreMeetingService, which is fetched
 * from the ZoomSDK singleton on every call. Requests to schedule, edit, delete and list meetings
 * go to that service, and its SDK enum results are translated into the YSX error enums. When the
 * service is unavailable, each request returns a fallback instead. Results the SDK delivers later
 * reach this object as a PreMeetingServiceListener and are passed straight on to the single stored
 * YSXPreMeetingServiceListener, so addListener must be called before any of those results arrive.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.utils.TranferEnumUtil;

import java.util.List;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.PreMeetingServiceListener;
import us.zoom.sdk.ZoomSDK;

public class YSXPreMeetingServiceImpl implements YSXPreMeetingService, PreMeetingServiceListener {
    /**
     * The one listener that receives forwarded results. Each addListener or removeListener call
     * overwrites it, and the callback methods call it directly, so it must be set before the SDK
     * reports anything.
     */
    YSXPreMeetingServiceListener ysxPreMeetingServiceListener;

    /**
     * 获取预约会议接口的实例
     * @return 预约会议接口的实例
     */
    private PreMeetingService getPreMeetingService() {
        // Looked up on every call rather than kept in a field, so each method sees whatever
        // service the SDK singleton holds at that moment; callers check the result for null.
        return ZoomSDK.getInstance( ).getPreMeetingService();
    }

    /**
     * 添加会议预约service的回调监听
     * @param listener 回调监听
     */
    @Override
    public void addListener(YSXPreMeetingServiceListener listener) {
        // The listener is stored even when the SDK service is missing, but it is this object, not
        // the listener, that is registered with the SDK, so SDK results pass through the
        // forwarding methods below.
        this.ysxPreMeetingServiceListener = listener;
        PreMeetingService preMeetingService = getPreMeetingService();
        if (preMeetingService != null) {
            preMeetingService.addListener(this);
        }
    }

    /**
     * 移除会议预约service的回调监听
     * @param listener 回调监听
     */
    @Override
    public void removeListener(YSXPreMeetingServiceListener listener) {
        // Stores the given listener in the same field that addListener uses, then unregisters this
        // object, the instance that addListener handed to the SDK.
        this.ysxPreMeetingServiceListener = listener;
        PreMeetingService preMeetingService = getPreMeetingService();
        if (preMeetingService != null) {
            preMeetingService.removeListener(this);
        }
    }

    /**
     * 创建用于预约的会议item
     * @return 会议item
     */
    @Override
    public YSXMeetingItem createScheduleMeetingItem() {
        // Returns a new, empty item for the caller to fill in and pass to scheduleMeeting; nothing
        // is sent to the SDK here.
        return new YSXMeetingItem();
    }

    /**
     * 确认并提交预约
     * @param meetingItem 会议item
     * @return see {@link YSXScheduleOrEditMeetingError}
     */
    @Override
    public YSXScheduleOrEditMeetingError scheduleMeeting(YSXMeetingItem meetingItem) {
        PreMeetingService preMeetingService = getPreMeetingService();
        if (null != preMeetingService) {
            // The SDK's enum result is mapped onto the YSX enum by
            // transferScheduleOrEditMeetingError; for example, INVALID_PARAMETER stays
            // INVALID_PARAMETER, and any value not listed there becomes OTHER_ERROR.
            return transferScheduleOrEditMeetingError(preMeetingService.scheduleMeeting(meetingItem));
        }

        // Without a service this returns null rather than an error constant, so callers must check
        // for null before comparing the result.
        return null;
    }

    /**
     * 确认并提交修改
     * @param meetingNumber 需要变更的会议号码
     * @param meetingItem 会议item
     * @return see {@link YSXScheduleOrEditMeetingError}
     */
    @Override
    public YSXScheduleOrEditMeetingError editMeeting(String meetingNumber, YSXMeetingItem meetingItem) {
        PreMeetingService preMeetingService = getPreMeetingService();
        // Inside this branch Long.parseLong runs before the SDK call, so a null or non-numeric
        // number such as "12a" throws NumberFormatException and no edit is sent; the caller's item
        // is changed in place and keeps the parsed number.
        if (null != preMeetingService) {
            // The number names the meeting to change; callers outside this package cannot set it on
            // the item themselves.
            meetingItem.setMeetingNumber(Long.parseLong(meetingNumber));
            return transferScheduleOrEditMeetingError(preMeetingService.editMeeting(meetingItem));
        }

        // As in scheduleMeeting, a missing service gives null, and the meeting number is never
        // parsed.
        return null;
    }

    /**
     * 删除会议
     * @param meetingNumber 会议号
     * @return see {@link YSXMobileRTCSDKError}
     */
    @Override
    public YSXMobileRTCSDKError deleteMeeting(long meetingNumber) {
        PreMeetingService preMeetingService = getPreMeetingService();
        if (null != preMeetingService) {
            // Only the immediate SDK error is converted here, by TranferEnumUtil; the final result
            // code of the deletion is forwarded later by onDeleteMeeting.
            return TranferEnumUtil.tranferMobileRTCSDKError(preMeetingService.deleteMeeting(meetingNumber));
        }
        // Unlike scheduleMeeting and editMeeting, a missing service is reported here as
        // SDKERR_OTHER_ERROR rather than as null.
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * 获取当前登录用户名下所有的会议
     * @return see {@link YSXMobileRTCSDKError}
     */
    @Override
    public YSXMobileRTCSDKError listMeeting() {
        PreMeetingService preMeetingService = getPreMeetingService();
        if (null != preMeetingService) {
            // The meeting numbers are not returned here; they are delivered later as a list to
            // onListMeeting.
            return TranferEnumUtil.tranferMobileRTCSDKError(preMeetingService.listMeeting());
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * 用户自己名下的某一个会议，删除后，通过该回调最终结果
     * @param result 返回结果code
     */
    @Override
    public void onDeleteMeeting(int result) {
        // The SDK's int result code is passed on unchanged, without being translated into a YSX
        // enum.
        ysxPreMeetingServiceListener.onDeleteMeeting(result);
    }

    /**
     * 用户自己名下的会议列表，获取后，通过该回调会议列表
     * @param result 返回结果code
     * @param list 会议列表
     */
    @Override
    public void onListMeeting(int result, List<Long> list) {
        // The list received from the SDK is handed on as the same reference, so the listener sees
        // exactly the object the SDK supplied.
        ysxPreMeetingServiceListener.onListMeeting(result, list);
    }

    /**
     * 调用scheduleMeeting之后，通过该回调预约的结果
     * @param result 返回结果code
     * @param meeting_unique_id 唯一id
     */
    @Override
    public void onScheduleMeeting(int result, long meeting_unique_id) {
        // Both the result code and the unique id are forwarded unchanged; onUpdateMeeting below
        // follows the same pattern.
        ysxPreMeetingServiceListener.onScheduleMeeting(result, meeting_unique_id);
    }

    /**
     * 调用editMeeting之后，通过该回调返回结果
     * @param result 返回结果code
     * @param meeting_unique_id 唯一id
     */
    @Override
    public void onUpdateMeeting(int result, long meeting_unique_id) {
        ysxPreMeetingServiceListener.onUpdateMeeting(result, meeting_unique_id);
    }

    /**
     * 将SDK的MeetingItem转换为YSXMeetingItem
     * @return 转换后的YSXMeetingItem
     */
    private YSXMeetingItem transferMeetingItem(MeetingItem meetingItem) {
        // Always returns a new item; a null input yields an item that keeps its default values
        // rather than null.
        YSXMeetingItem ysxMeetingItem = new YSXMeetingItem();

        // Every field is copied directly from the SDK item except the audio type, which goes
        // through transferAudioType.
        if (null != meetingItem) {
            // 会议主题
            ysxMeetingItem.setMeetingTopic(meetingItem.getMeetingTopic());

            // 会议号码
            ysxMeetingItem.setMeetingNumber(meetingItem.getMeetingNumber());

            // 会议的id
            ysxMeetingItem.setMeetingId(meetingItem.getMeetingId());

            // 会议开始时间
            ysxMeetingItem.setStartTime(meetingItem.getStartTime());

            // 会议持续时间
            ysxMeetingItem.setDurationInMinutes(meetingItem.getDurationInMinutes());

            // 获取timezoneid
            ysxMeetingItem.setTimeZoneId(meetingItem.getTimeZoneId());

            // 是否是循环的会议
            ysxMeetingItem.setAsRecurringMeeting(meetingItem.isRecurringMeeting());

            // 会议密码
            ysxMeetingItem.setPassword(meetingItem.getPassword());

            // 参会者是否可以在host进入之前就加入会议
            ysxMeetingItem.setCanJoinBeforeHost(meetingItem.getCanJoinBeforeHost());

            // 是否使用个人会议号码
            ysxMeetingItem.setUsePmiAsMeetingID(meetingItem.isUsePmiAsMeetingID());

            // host的视频是否关闭
            ysxMeetingItem.setHostVideoOff(meetingItem.isHostVideoOff());

            // attendee的视频是否关闭
            ysxMeetingItem.setAttendeeVideoOff(meetingItem.isAttendeeVideoOff());

            // 是否是个人会议
            ysxMeetingItem.setPersonalMeeting(meetingItem.isPersonalMeeting());

            // 是否是webinar类型的会议
            ysxMeetingItem.setWebinarMeeting(meetingItem.isWebinarMeeting());

            //设置预约会议的重复类型。仅针对循环会议
            ysxMeetingItem.setRepeatType(meetingItem.getRepeatType());

            //获取会议的语音类型
            ysxMeetingItem.setAudioType(transferAudioType(meetingItem.getAudioType()));
        }

        return ysxMeetingItem;
    }


    /**
     * Compares the argument by identity against each SDK constant in turn; a null error, or any
     * constant not listed here, falls through to OTHER_ERROR.
     */
    private YSXScheduleOrEditMeetingError transferScheduleOrEditMeetingError (PreMeetingService.ScheduleOrEditMeetingError error) {
        if (PreMeetingService.ScheduleOrEditMeetingError.SUCCESS == error) {
            return YSXScheduleOrEditMeetingError.SUCCESS;
        }else if (PreMeetingService.ScheduleOrEditMeetingError.WRONG_USAGE_ERROR == error) {
            return YSXScheduleOrEditMeetingError.WRONG_USAGE_ERROR;
        }else if (PreMeetingService.ScheduleOrEditMeetingError.INVALID_PARAMETER == error) {
            return YSXScheduleOrEditMeetingError.INVALID_PARAMETER;
        }else if (PreMeetingService.ScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC == error) {
            return YSXScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC;
        }else if (PreMeetingService.ScheduleOrEditMeetingError.INVAILD_MEETING_TIMEZONE == error) {
            return YSXScheduleOrEditMeetingError.INVAILD_MEETING_TIMEZONE;
        }else if(PreMeetingService.ScheduleOrEditMeetingError.INVAILD_MEETING_AUDIO_TYPE == error) {
            return YSXScheduleOrEditMeetingError.INVAILD_MEETING_AUDIO_TYPE;
        }else if(PreMeetingService.ScheduleOrEditMeetingError.INVAILD_THIRD_PARTY_AUDIO_INFO == error) {
            return YSXScheduleOrEditMeetingError.INVAILD_THIRD_PARTY_AUDIO_INFO;
        }else if(PreMeetingService.ScheduleOrEditMeetingError.INVAILD_SCHEDULE_FOR_HOST_EMAIL == error) {
            return YSXScheduleOrEditMeetingError.INVAILD_SCHEDULE_FOR_HOST_EMAIL;
        }else if(PreMeetingService.ScheduleOrEditMeetingError.ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT == error) {
            return YSXScheduleOrEditMeetingError.ONLY_SIGNIN_USER_CAN_JOIN_NOT_SUPPORT;
        }else{
            return YSXScheduleOrEditMeetingError.OTHER_ERROR;
        }

    }

    /**
     * The three known values are returned as the same SDK constant; any other input, including
     * null, becomes AUDIO_TYPE_THIRD_PARTY_AUDIO.
     */
    private MeetingItem.AudioType transferAudioType(MeetingItem.AudioType audioType){
        if (MeetingItem.AudioType.AUDIO_TYPE_VOIP == audioType) {
            return MeetingItem.AudioType.AUDIO_TYPE_VOIP;
        }else if (MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY == audioType){
            return MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY;
        }else if (MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY == audioType){
            return MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
        }else{
            return MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO;
        }
    }
}
