package com.chinamobile.ysx;

import java.util.List;

/**
 * Receives the asynchronous results of pre-meeting requests. Each result is delivered as the raw
 * int code from the SDK, not translated.
 */
public interface YSXPreMeetingServiceListener {

    /**
     * 用户自己名下的某一个会议，删除后，通过该回调最终结果
     * @param result 返回结果code
     */
    void onDeleteMeeting(int result);

    /**
     * 用户自己名下的会议列表，获取后，通过该回调会议列表
     * @param result 返回结果code
     * @param list 会议列表
     */
    void onListMeeting(int result, List<Long> list);

    /**
     * 调用scheduleMeeting之后，通过该回调预约的结果
     * @param result 返回结果code
     * @param meeting_unique_id 唯一id
     */
    void onScheduleMeeting(int result, long meeting_unique_id);

    /**
     * 调用editMeeting之后，通过该回调返回结果
     * @param result 返回结果code
     * @param meeting_unique_id 唯一id
     */
    void onUpdateMeeting(int result, long meeting_unique_id);
}
