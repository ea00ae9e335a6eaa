package com.chinamobile.ysx;

/**
 *会议时间计费回调
 */

public interface YSXMeetingTimeCallBackListener {

    /**
     * 计费成功
     * @param times 总计费时间
     */
    void countCallBackSuccess(int times);

    /**
     * 计费失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void countCallBackFail(int errorCode,String errorMsg);

}
