/*
 * Static helpers that read the SDK's conference state through the ConfMgr and Mainboard
 * singletons. They answer whether the user is in a meeting or a webinar and whether the user is
 * host, and they turn SDK user records into YSXInMeetingUserInfo objects. The state checks treat a
 * missing context or user as false rather than failing. isValidCall asks the SDK's conference
 * context whether the calling method may run now, and allows the call when that context is absent.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.YSXInMeetingUserInfo.InMeetingUserRole;
import com.zipow.videobox.confapp.CmmAudioStatus;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.CmmVideoStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKConfContext;
import com.zipow.videobox.confapp.bo.BOMgr;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.mainboard.Mainboard;

public class YSXSDKMeetingInterfaceHelper {


    /**
     * Package-private, so only code in this package can create an instance; every member is static
     * and needs no instance.
     */
    YSXSDKMeetingInterfaceHelper() {

    }


    /**
     * Stack depth that isValidCall reads to name the method being checked; it assumes a fixed
     * number of frames between that method and isValidCall, so adding another wrapper call changes
     * which method is named.
     */
    private static final int stackIndex = 3;

    /**
     * 是否已创建SDK会议应用
     */
    public static boolean isConfAppCreated() {
        Mainboard mb = Mainboard.getMainboard();
        return mb != null && mb.isSDKConfAppCreated();
    }

    /**
     * 会议是否处于静默模式
     */
    public static boolean isInSlientMode() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.inSilentMode();
    }

    /**
     * 用户是否在会议中
     * @return 在会议中（true）不在会议中（false）
     */
    public static boolean isInMeeting() {
        // Checked first, so ConfMgr's connection state is only consulted once the SDK conference
        // app exists.
        if (!isConfAppCreated()) {
            return false;
        }
        if (!ConfMgr.getInstance().isConfConnected()) {
            return false;
        }
        // A connected conference that is in silent mode still counts as not being in the meeting.
        return !isInSlientMode();
    }

    /**
     * 判断会议是否是在webinar会议中
     * @return webinar会议（true）非webinar会议（false）
     */
    public static boolean isWebinar() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null ? context.isWebinar() : false;
    }


    /**
     * 用户在会议中的角色是否是主持人或联席主持人
     * @return 是（true）否（false）
     */
    public static boolean isHostOrCoHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && (me.isHost() || me.isCoHost());
    }

    /**
     * 用户是否是webinar的观众
     * @return 是（true）否（false）
     */
    public static boolean isWebinarAttendee() {
        // Needs both a webinar context and a view-only meeting; a view-only meeting outside a
        // webinar gives false.
        return isWebinar() && ConfMgr.getInstance().isViewOnlyMeeting();
    }

    /**
     * 获取当前与会者信息
     * @param cmmUser cmm用户信息
     * @return see {@link YSXInMeetingUserInfo}
     */
    public static YSXInMeetingUserInfo CmmUserToInMeetingUserInfo(CmmUser cmmUser) {

        /**
         * 获取当前与会人的相关信息
         */
        YSXInMeetingUserInfo ysxInMeetingUserInfo = new YSXInMeetingUserInfo();
        // cmmUser is dereferenced directly, so it must not be null.
        ysxInMeetingUserInfo.setUserId(cmmUser.getNodeId());
        ysxInMeetingUserInfo.setUserName(cmmUser.getScreenName());
        ysxInMeetingUserInfo.setEmail(cmmUser.getEmail());
        // The user's silent-mode flag is what gets reported as being in the waiting room.
        ysxInMeetingUserInfo.setInWaitingRoom(cmmUser.inSilentMode());
        ysxInMeetingUserInfo.setRaisedHandState(cmmUser.getRaiseHandState());
        ysxInMeetingUserInfo.setAvatarPath(cmmUser.getSmallPicPath());
        // Role precedence is host, then co-host, then panelist (a webinar user who is neither kind
        // of view-only user), and otherwise attendee; a non-host view-only user who can talk in a
        // webinar is therefore an attendee.
        InMeetingUserRole userRole = cmmUser.isHost() ?  InMeetingUserRole.USERROLE_HOST :
                cmmUser.isCoHost() ? InMeetingUserRole.USERROLE_COHOST :
                        (isWebinar() && !cmmUser.isViewOnlyUser() && !cmmUser.isViewOnlyUserCanTalk()) ? InMeetingUserRole.USERROLE_PANELIST :
                                InMeetingUserRole.USERROLE_ATTENDEE;
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        // Overrides the role chosen above while a breakout meeting is active; for example, a
        // co-host who is a breakout moderator there becomes USERROLE_BREAKOUTROOM_MODERATOR.
        userRole = boMgr!= null && boMgr.isInBOMeeting() && cmmUser.isBOModerator() ? InMeetingUserRole.USERROLE_BREAKOUTROOM_MODERATOR : userRole;
        ysxInMeetingUserInfo.setInMeetingUserRole(userRole);
        CmmVideoStatus videoStatus = cmmUser.getVideoStatusObj();
        if (videoStatus != null) {
            ysxInMeetingUserInfo.getVideoStatus().setSending(videoStatus.getIsSending());
        }

        CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        if (audioStatus != null) {
            ysxInMeetingUserInfo.getAudioStatus().setMuted(audioStatus.getIsMuted());
            ysxInMeetingUserInfo.getAudioStatus().setTalking(audioStatus.getIsTalking());
            ysxInMeetingUserInfo.getAudioStatus().setAudioType(audioStatus.getAudiotype());
        }

        // Webinar attendee status is filled only for view-only users; for everyone else it keeps
        // the default that YSXInMeetingUserInfo gives it.
        if (cmmUser.isViewOnlyUser() || cmmUser.isViewOnlyUserCanTalk()) {
            ysxInMeetingUserInfo.getWebinarAttendeeStatus().setAllowTalk(cmmUser.isViewOnlyUserCanTalk());
        }

        return ysxInMeetingUserInfo;
    }

    /**
     * Builds user info from a ZoomQABuddy; unlike CmmUserToInMeetingUserInfo, it sets no audio,
     * video or waiting-room state and sets the talk permission for every buddy.
     */
    public static YSXInMeetingUserInfo ZoomQABuddyToInMeetingUserInfo(ZoomQABuddy zoomQABuddy) {
        YSXInMeetingUserInfo ysxInMeetingUserInfo = new YSXInMeetingUserInfo();

        ysxInMeetingUserInfo.setUserId(zoomQABuddy.getNodeID());
        ysxInMeetingUserInfo.setUserName(zoomQABuddy.getName());
        ysxInMeetingUserInfo.setEmail(zoomQABuddy.getEmail());
        /**
         * 当前成员的举手状态
         */
        ysxInMeetingUserInfo.setRaisedHandState(zoomQABuddy.getRaiseHandStatus());
        int role = zoomQABuddy.getRole();

        // 角色值：0 观众，1 嘉宾，2 主持人
        InMeetingUserRole userRole = (role == 0) ?  InMeetingUserRole.USERROLE_ATTENDEE :
                role == 1 ? InMeetingUserRole.USERROLE_PANELIST :
                        role == 2 ? InMeetingUserRole.USERROLE_HOST :
                                InMeetingUserRole.USERROLE_NONE;

        ysxInMeetingUserInfo.setInMeetingUserRole(userRole);

        ysxInMeetingUserInfo.getWebinarAttendeeStatus().setAllowTalk(zoomQABuddy.isAttendeeCanTalk());

        return ysxInMeetingUserInfo;
    }

    /**
     * 调用函数是否有效
     */
    public static synchronized boolean isValidCall() {
        // Because the method is synchronized, concurrent checks run one at a time; the frame at
        // stackIndex supplies the class and method name to check.
        StackTraceElement trace = Thread.currentThread().getStackTrace()[stackIndex];
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (trace != null && context != null) {
            SDKConfContext sdkContext = context.getSDKConfContext();
            if (sdkContext != null) {
                // The caller's "Class.method" name is checked by the SDK context with a 500 ms
                // window; this method only relays that decision.
                return sdkContext.isVaildCallForSDK(trace.getClassName() + "." + trace.getMethodName() , 500); //500毫秒
            }
        }
        // With no conference context or no SDK context, the call is allowed.
        return true;
    }
}
