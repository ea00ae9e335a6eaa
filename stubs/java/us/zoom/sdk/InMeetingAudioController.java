// Stands in for the outside meeting SDK: this client's audio in the current meeting, and the host's audio controls.
package us.zoom.sdk;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public class InMeetingAudioController {

    public enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted,
        MobileRTCMicrophoneError_FeedbackDetected,
        MobileRTCMicrophoneError_MicUnavailable
    }

    /** The meeting whose host muted everyone without letting them unmute themselves. */
    private static Meeting sSelfUnmuteBlocked;
    private boolean mLoudSpeaker = true;

    public boolean isMyAudioMuted() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.muted;
    }

    public boolean canUnmuteMyAudio() {
        if (!isAudioConnected()) return false;
        User me = StandInMeeting.me;
        if (me.host || me.cohost) return true;
        // a webinar attendee talks only when let; others unless the host muted all and kept them muted
        if (StandInMeeting.current.webinar && me.webinarRole == 0) return me.canTalk;
        return sSelfUnmuteBlocked != StandInMeeting.current;
    }

    public MobileRTCSDKError muteMyAudio(boolean mute) {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!isAudioConnected()) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        if (!mute && !canUnmuteMyAudio()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        setMuted(StandInMeeting.me, mute);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isAudioConnected() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.audioType != 2;
    }

    public MobileRTCSDKError disconnectAudio() {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!isAudioConnected()) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        setAudioType(2);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError connectAudioWithVoIP() {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (StandInMeeting.me.audioType == 0) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        setAudioType(0);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean canSwitchAudioOutput() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.audioType == 0;
    }

    public MobileRTCSDKError setLoudSpeakerStatus(boolean on) {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!canSwitchAudioOutput()) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        mLoudSpeaker = on;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean getLoudSpeakerStatus() {
        return canSwitchAudioOutput() && mLoudSpeaker;
    }

    /** Mutes every participant but the hosts; allowUnmuteBySelf false keeps them from unmuting. */
    public MobileRTCSDKError muteAllAttendeeAudio(boolean allowUnmuteBySelf) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        sSelfUnmuteBlocked = allowUnmuteBySelf ? null : StandInMeeting.current;
        for (User u : StandInMeeting.current.users.values()) {
            if (!u.host && !u.cohost && !u.muted) setMuted(u, true);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError unmuteAllAttendeeAudio() {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        sSelfUnmuteBlocked = null;
        for (User u : StandInMeeting.current.users.values()) {
            if (!u.host && !u.cohost && u.muted && u.audioType != 2) setMuted(u, false);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError setMuteOnEntry(boolean on) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        StandInMeeting.current.muteOnEntry = on;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isMuteOnEntryOn() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.muteOnEntry;
    }

    /** Sets a user's mute and tells the listeners (the host's mute/unmute commands use it too). */
    public static void setMuted(User u, boolean muted) {
        u.muted = muted;
        if (muted) u.talking = false;
        final long id = u.id;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onUserAudioStatusChanged(id);
            }
        });
    }

    /** This client's audio: 0 VoIP, 1 telephone, 2 none. */
    public static void setAudioType(int type) {
        final User me = StandInMeeting.me;
        me.audioType = type;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onUserAudioTypeChanged(me.id);
            }
        });
    }
}
