// Stands in for the outside meeting SDK: start, join and leave meetings, the current meeting, dial-out.
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public class MeetingService {
    private static MeetingService current;
    private InviteRoomSystemHelper inviteRoomSystemHelper;
    private String dialOutNumber, dialOutName;
    private boolean paused;

    MeetingService() {
        current = this;
    }

    static MeetingService current() {
        return current;
    }

    public void addListener(MeetingServiceListener l) {
        StandInMeeting.addListener(MeetingServiceListener.class, l);
    }

    public void removeListener(MeetingServiceListener l) {
        StandInMeeting.removeListener(MeetingServiceListener.class, l);
    }

    public void addDialOutListener(DialOutStatusListener l) {
        StandInMeeting.addListener(DialOutStatusListener.class, l);
    }

    public void removeDialOutListener(DialOutStatusListener l) {
        StandInMeeting.removeListener(DialOutStatusListener.class, l);
    }

    /** Starts a meeting as an API user (id and token), creating it on the server when new. */
    public int startMeeting(Context context, String userId, String token, int userType, String meetingNo,
                            String displayName, StartMeetingOptions opts) {
        // The Context, userType and StartMeetingOptions arguments are ignored in this stub, so
        // options such as no_video or no_audio have no effect here, whereas the SDK applies
        // StartMeetingOptions when it opens the meeting.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) return StandInMeeting.BAD_ARGUMENTS;
        return start(meetingNo, displayName);
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4NormalUser params, StartMeetingOptions opts) {
        if (params == null) return StandInMeeting.BAD_ARGUMENTS;
        if (!ZoomSDK.getInstance().isLoggedIn()) return StandInMeeting.BAD_STATUS;
        return start(params.meetingNo, accountName());
    }

    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions opts) {
        if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.zoomAccessToken)) {
            return StandInMeeting.BAD_ARGUMENTS;
        }
        return start(params.meetingNo, params.displayName);
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4APIUser params, StartMeetingOptions opts) {
        if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.zoomToken)) {
            return StandInMeeting.BAD_ARGUMENTS;
        }
        return start(params.meetingNo, params.displayName);
    }

    private int start(String meetingNo, String displayName) {
        if (StandInMeeting.status != MeetingStatus.MEETING_STATUS_IDLE) return StandInMeeting.BAD_STATUS;
        long number = StandInMeeting.parseNumber(meetingNo);
        if (number < 0) return StandInMeeting.BAD_NUMBER;
        Meeting m = StandInMeeting.meetings.get(number);
        if (m == null) m = StandInMeeting.newMeeting(number, displayName + "'s meeting");
        return StandInMeeting.enter(m, displayName, m.password, true);
    }

    /** Starts a new meeting of the signed-in user, on a number the server picks. */
    public int startInstantMeeting(Context context, InstantMeetingOptions opts) {
        if (!ZoomSDK.getInstance().isLoggedIn()) return StandInMeeting.BAD_STATUS;
        if (StandInMeeting.status != MeetingStatus.MEETING_STATUS_IDLE) return StandInMeeting.BAD_STATUS;
        String name = accountName();
        return StandInMeeting.enter(StandInMeeting.newMeeting(0, name + "'s meeting"), name, null, true);
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions opts) {
        if (params == null) return StandInMeeting.BAD_ARGUMENTS;
        // The JoinMeetingOptions argument is ignored in this stub, so options such as no_video or
        // no_audio change nothing here, unlike the SDK, which applies them when it opens the
        // meeting.
        if (StandInMeeting.status != MeetingStatus.MEETING_STATUS_IDLE) return StandInMeeting.BAD_STATUS;
        long number = StandInMeeting.parseNumber(params.meetingNo);
        if (number < 0) return StandInMeeting.BAD_NUMBER;
        Meeting m = StandInMeeting.meetings.get(number);
        if (m == null) m = new Meeting(number, "");
        // a signed-in user who gives no name joins under the account's name
        String name = TextUtils.isEmpty(params.displayName) && ZoomSDK.getInstance().isLoggedIn() ? accountName() : params.displayName;
        return StandInMeeting.enter(m, name, params.password, false);
    }

    private static String accountName() {
        String email = StandInMeeting.accountEmail;
        return email == null ? "" : email.substring(0, email.indexOf('@'));
    }

    public MeetingStatus getMeetingStatus() {
        return StandInMeeting.status;
    }

    public void leaveCurrentMeeting(boolean end) {
        StandInMeeting.leave(end);
    }

    public void pauseCurrentMeeting() {
        paused = StandInMeeting.inMeeting();
    }

    public void resumeCurrentMeeting() {
        paused = false;
    }

    public boolean isCurrentMeetingPaused() {
        return paused && StandInMeeting.inMeeting();
    }

    /** Brings the meeting back to the front after pause; there is no meeting screen here. */
    public void returnToMeeting(Context context) {
        paused = false;
    }

    public String getCurrentRtcMeetingID() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current.id : "";
    }

    public long getCurrentRtcMeetingNumber() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current.number : 0;
    }

    public String getCurrentMeetingUrl() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current.url() : "";
    }

    public boolean isCurrentMeetingLocked() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.locked;
    }

    public boolean isCurrentMeetingHost() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.host;
    }

    public boolean isDialoutSupported() {
        return StandInMeeting.inMeeting();
    }

    public boolean isInviteRoomSystemSupported() {
        return StandInMeeting.inMeeting();
    }

    public boolean isDialOutInProgress() {
        return dialOutNumber != null;
    }

    /** Calls a phone into the meeting (or, with callMe, this user's own phone); the callee answers through the server. */
    public boolean dialOutUser(String number, String name, boolean isCallMe) {
        if (!StandInMeeting.inMeeting() || dialOutNumber != null || TextUtils.isEmpty(number)
                || !number.replaceFirst("^\\+", "").matches("[0-9]{3,15}")) {
            return false;
        }
        dialOutNumber = number;
        dialOutName = isCallMe ? StandInMeeting.me.name : (TextUtils.isEmpty(name) ? number : name);
        dialOutStatus(1);
        dialOutStatus(2);
        return true;
    }

    public boolean cancelDialOut(boolean isCallMe) {
        if (dialOutNumber == null) return false;
        dialOutNumber = null;
        dialOutStatus(5);
        return true;
    }

    void phoneAnswers(boolean answer) {
        if (dialOutNumber == null || !StandInMeeting.inMeeting()) return;
        String name = dialOutName;
        dialOutNumber = null;
        if (answer) {
            User phone = StandInMeeting.newUser(name, "");
            phone.audioType = 1;
            StandInMeeting.current.users.put(phone.id, phone);
            MeetingServerStandIn.joined(StandInMeeting.current, phone);
        }
        dialOutStatus(answer ? 3 : 4);
    }

    private void dialOutStatus(final int status) {
        StandInMeeting.fire(DialOutStatusListener.class, new StandInMeeting.Event<DialOutStatusListener>() {
            @Override
            public void on(DialOutStatusListener l) {
                l.onDialOutStatusChanged(status);
            }
        });
    }

    /** Takes the microphone back for the meeting's VoIP audio. */
    public boolean tryRetrieveMicrophone() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.audioType == 0;
    }

    public InviteRoomSystemHelper getInviteRoomSystemHelper() {
        if (inviteRoomSystemHelper == null) inviteRoomSystemHelper = new InviteRoomSystemHelper();
        return inviteRoomSystemHelper;
    }
}
