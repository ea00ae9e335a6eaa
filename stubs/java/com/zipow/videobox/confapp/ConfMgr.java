// Stands in for the outside meeting SDK: its conference manager over the current meeting (user and conference commands).
package com.zipow.videobox.confapp;

import com.zipow.videobox.confapp.bo.BOMgr;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.StandInMeeting;
import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.User;

public class ConfMgr {

    /** User commands: allow / disallow an attendee to talk, mute / unmute a user. */
    static final int CMD_ALLOW_TALK = 27, CMD_DISALLOW_TALK = 28, CMD_MUTE = 46, CMD_UNMUTE = 47;
    /** Conference commands: end the other meeting, allow / disallow panelist video, allow / disallow attendee chat. */
    static final int CMD_END_OTHER = 69, CMD_ALLOW_VIDEO = 104, CMD_DISALLOW_VIDEO = 105, CMD_ALLOW_CHAT = 107, CMD_DISALLOW_CHAT = 108;
    /** Conference status events: promote and downgrade results, attendee chat changed. */
    static final int STATUS_PROMOTE = 101, STATUS_DOWNGRADE = 102, STATUS_CHAT = 28;

    private static final ConfMgr sInstance = new ConfMgr();
    private final BOMgr mBOMgr = new BOMgr();

    public static ConfMgr getInstance() {
        return sInstance;
    }

    public CmmUser getUserById(long userId) {
        User u = StandInMeeting.user(userId);
        return u == null ? null : new CmmUser(u);
    }

    public CmmUser getMyself() {
        return StandInMeeting.inMeeting() ? new CmmUser(StandInMeeting.me) : null;
    }

    public boolean isConfConnected() {
        return StandInMeeting.inMeeting();
    }

    /** The meeting being joined or in progress (also while in its waiting room). */
    public CmmConfContext getConfContext() {
        return StandInMeeting.current == null ? null : new CmmConfContext(StandInMeeting.current);
    }

    public AudioSessionMgr getAudioObj() {
        return StandInMeeting.inMeeting() ? new AudioSessionMgr() : null;
    }

    public CmmConfStatus getConfStatusObj() {
        return StandInMeeting.inMeeting() ? new CmmConfStatus() : null;
    }

    public boolean handleUserCmd(int cmd, long userId) {
        User u = StandInMeeting.user(userId);
        if (u == null || !StandInMeeting.isHostOrCohost()) return false;
        switch (cmd) {
            case CMD_MUTE:
            case CMD_UNMUTE:
                if (u.audioType == 2) return false;
                if (u.muted != (cmd == CMD_MUTE)) InMeetingAudioController.setMuted(u, cmd == CMD_MUTE);
                return true;
            case CMD_ALLOW_TALK:
            case CMD_DISALLOW_TALK:
                if (!CmmUser.isAttendee(u)) return false;
                setAttendeeCanTalk(u, cmd == CMD_ALLOW_TALK);
                return true;
            default:
                return false;
        }
    }

    /** A webinar attendee may talk or no longer; one who may not is muted. */
    public static void setAttendeeCanTalk(User u, boolean canTalk) {
        u.canTalk = canTalk;
        if (!canTalk && !u.muted) InMeetingAudioController.setMuted(u, true);
        SDKMeetingEventSinkUI.getInstance().canTalkChanged(u.id, canTalk, !u.muted);
        SdkConfUIBridge.getInstance().userStatusChanged(canTalk ? CMD_ALLOW_TALK : CMD_DISALLOW_TALK, u.id);
    }

    public boolean handleConfCmd(int cmd) {
        if (cmd == CMD_END_OTHER) {
            // One meeting at a time: start and join refuse while another is on, so none is left to end.
            return false;
        }
        if (!StandInMeeting.isHostOrCohost() || !StandInMeeting.current.webinar) return false;
        switch (cmd) {
            case CMD_ALLOW_VIDEO:
            case CMD_DISALLOW_VIDEO:
                StandInMeeting.current.allowPanelistStartVideo = cmd == CMD_ALLOW_VIDEO;
                SDKMeetingEventSinkUI.getInstance().startVideoAllowed(cmd == CMD_ALLOW_VIDEO);
                return true;
            case CMD_ALLOW_CHAT:
            case CMD_DISALLOW_CHAT:
                StandInMeeting.current.allowAttendeeChat = cmd == CMD_ALLOW_CHAT;
                SdkConfUIBridge.getInstance().confStatusChanged(STATUS_CHAT, 0);
                return true;
            default:
                return false;
        }
    }

    /** Answers the password prompt of a join in progress. */
    public void onUserInputPassword(String name, String password, boolean cancel) {
        if (cancel) StandInMeeting.cancelJoin();
        else StandInMeeting.answerJoinPrompt(name, password);
    }

    public void onUserConfirmToJoin(boolean confirm, String password) {
        if (confirm) StandInMeeting.answerJoinPrompt(null, password);
        else StandInMeeting.cancelJoin();
    }

    /** Answers the webinar's name and email prompt of a join in progress. */
    public void onUserRegisterWebinar(String name, String email, boolean remember) {
        StandInMeeting.answerJoinPrompt(name, null);
    }

    /** Whether the account is the meeting's host or an alternative host. */
    public boolean isUserOriginalorAltHost(String zoomId) {
        if (!StandInMeeting.inMeeting() || zoomId == null || zoomId.isEmpty()) return false;
        for (User u : StandInMeeting.current.users.values()) {
            if (u.host && zoomId.equals(u.email)) return true;
        }
        return false;
    }

    public ZoomQAComponent getQAComponent() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.webinar ? new ZoomQAComponent() : null;
    }

    /** Makes an attendee a panelist; the result comes as conference status 101. */
    public boolean promotePanelist(String jid) {
        User u = StandInMeeting.user(ZoomQAComponent.nodeIdOf(jid));
        if (u == null || !StandInMeeting.isHostOrCohost() || !CmmUser.isAttendee(u)) return false;
        setWebinarRole(u, 1, STATUS_PROMOTE);
        return true;
    }

    /** Makes a panelist an attendee; the result comes as conference status 102. */
    public boolean downgradeToAttendee(String jid) {
        User u = StandInMeeting.user(ZoomQAComponent.nodeIdOf(jid));
        if (u == null || !StandInMeeting.isHostOrCohost() || u.host || u.cohost || u.webinarRole != 1) return false;
        u.videoSending = false;
        setWebinarRole(u, 0, STATUS_DOWNGRADE);
        return true;
    }

    public boolean isAllowAttendeeChat() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.allowAttendeeChat;
    }

    /** This client is a webinar attendee. */
    public boolean isViewOnlyMeeting() {
        return StandInMeeting.inMeeting() && CmmUser.isAttendee(StandInMeeting.me);
    }

    public BOMgr getBOMgr() {
        return mBOMgr;
    }

    private static void setWebinarRole(final User u, int role, int status) {
        u.webinarRole = role;
        u.canTalk = false;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserUpdated(u.id);
            }
        });
        SdkConfUIBridge.getInstance().confStatusChanged(status, 0);
    }
}
