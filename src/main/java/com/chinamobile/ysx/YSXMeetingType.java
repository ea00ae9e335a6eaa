package com.chinamobile.ysx;

/**
 *会议类型
 */

public interface YSXMeetingType {

    //普通会议
    static final int MEETING_TYPE_NORMAL = 0;
    //高清会议
    static final int MEETING_TYPE_HD = 1;
    //直播会议
    static final int MEETING_TYPE_WEBNIAR = 2;

}
