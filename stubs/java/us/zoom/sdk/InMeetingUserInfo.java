// Stands in for the outside meeting SDK: a view of one meeting user.
package us.zoom.sdk;

public class InMeetingUserInfo {
    public enum InMeetingUserRole {
        USERROLE_NONE, USERROLE_HOST, USERROLE_COHOST, USERROLE_PANELIST, USERROLE_ATTENDEE
    }

    public class VideoStatus {
        public boolean isSending() {
            return user.videoSending;
        }
    }

    public class AudioStatus {
        public boolean isMuted() {
            return user.muted;
        }

        public boolean isTalking() {
            return user.talking;
        }

        public long getAudioType() {
            return user.audioType;
        }
    }

    private final StandInMeeting.User user;

    public InMeetingUserInfo(StandInMeeting.User user) {
        this.user = user;
    }

    public long getUserId() {
        return user.id;
    }

    public String getUserName() {
        return user.name;
    }

    public String getEmail() {
        return user.email;
    }

    public boolean isRaisedHand() {
        return user.raisedHand;
    }

    public String getAvatarPath() {
        return user.avatarPath;
    }

    public boolean isH323User() {
        return user.h323;
    }

    public VideoStatus getVideoStatus() {
        return new VideoStatus();
    }

    public AudioStatus getAudioStatus() {
        return new AudioStatus();
    }

    public InMeetingUserRole getInMeetingUserRole() {
        if (user.host) return InMeetingUserRole.USERROLE_HOST;
        if (user.cohost) return InMeetingUserRole.USERROLE_COHOST;
        StandInMeeting.Meeting m = StandInMeeting.current;
        if (m != null && m.webinar) {
            return user.webinarRole == 1 ? InMeetingUserRole.USERROLE_PANELIST : InMeetingUserRole.USERROLE_ATTENDEE;
        }
        return InMeetingUserRole.USERROLE_NONE;
    }
}
