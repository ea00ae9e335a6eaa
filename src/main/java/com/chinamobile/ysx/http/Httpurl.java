/*
 * Gathers the endpoint addresses of the meeting service as string constants built by plain
 * concatenation. A base, url_contract, is read from the system property ysx.api, falling back to a
 * built-in host when the property is absent, and every other constant appends a fixed path to it.
 * Being interface fields, they are static and final and computed once when the interface is first
 * initialised, so setting ysx.api after that has no effect.
 */
package com.chinamobile.ysx.http;

public interface Httpurl {

    // base from the ysx.api setting
    String url_contract = System.getProperty("ysx.api", "https://api.meeting.example") + "/c20";

    /**
     * For a base B this yields B + "/c20/meeting/sendInvite"; the constants below follow the same
     * pattern.
     */
    String url_sendInvite = url_contract + "/meeting/sendInvite";

    String url_inviteAnswer = url_contract + "/meeting/inviteAnswer";

    String url_get_meeting_by_no = url_contract + "/meeting/getMeetingByNo";

    String url_user_status_change = url_contract + "/meeting/userStatusChange";

    String url_metting_status_change = url_contract + "/meeting/meetingStatusChange";

    String url_getMeetingInfo = url_contract + "/meeting/get";

    String url_getconfig = url_contract + "/config/getConfig";

    // 使用 业务员密码登陆
    String url_loginByPwd = url_contract + "/user/loginByPwd";

    // 使用 token登陆
    String url_loginByToken = url_contract + "/user/loginByToken";

    // 登出
    String url_logout = url_contract + "/user/offline";

    // 即时
    String url_createInstanceMeeting = url_contract + "/meeting/createInstantMeeting";

    // 预约
    String url_createScheduledMeeting = url_contract + "/meeting/createScheduledMeeting";

    // 更新
    String url_updateMeeting = url_contract + "/meeting/update";

    // 删除
    String url_deleteMeeting = url_contract + "/meeting/delete";

    // 获取会议列表
    String url_getmeetinglist = url_contract + "/meeting/list";

    // 获取会议状态
    String url_getMeetingStatus = url_contract + "/meeting/getMeetingStatus";

    // 获取后台加入会议的meetingno
    String url_getJoinMeetingNo = url_contract + "/meeting/getJoinMeetingNo";


    // 获取可用时长
    String url_getgetCanUseTime = url_contract + "/meeting/getCanUseTime ";

    String url_check_is_limit = url_contract + "/meeting/checkIsLimit";


    /**
     * Webinar endpoints share the /c20/webinar prefix rather than /c20/meeting.
     */
    String url_webinar_sendinvite = url_contract + "/webinar/sendInvite";

    // 创建直播
    String url_webinar_create_scheduleMeeting = url_contract + "/webinar/create";

    // 取消直播
    String url_webinar_cancel = url_contract + "/webinar/cancel";

    // 更新直播
    String url_webinar_update_Meeting = url_contract + "/webinar/update";

}
