/*
 * Plain data holder for one meeting participant: identity (id, name, email, account id, avatar
 * path), raised-hand, waiting-room and role state, and three nested status objects for video,
 * audio and webinar talk permission. The nested classes are inner, not static, so each is created
 * from a YSXInMeetingUserInfo instance. Their setters are package-private, so only code in
 * com.chinamobile.ysx can change status, while other callers read it through the public getters.
 * Each instance starts with its own fresh status objects, which the set*Status methods replace as
 * a whole.
 */
package com.chinamobile.ysx;

public class YSXInMeetingUserInfo {

    /**
     * A new object's role is null until setInMeetingUserRole is called; USERROLE_NONE is not
     * applied by default.
     */
    public enum InMeetingUserRole {
        USERROLE_NONE,
        USERROLE_HOST,
        USERROLE_COHOST,
        USERROLE_PANELIST,
        USERROLE_BREAKOUTROOM_MODERATOR,
        USERROLE_ATTENDEE
    }

    /**
     * Int codes, also returned by the static getters at the end. AudioStatus.audioType is a long,
     * so comparing it with these widens the int, for example 1 becomes 1L.
     */
    public static final int Audio_Type_VoIP = 0;
    public static final int Audio_Type_Telephony = 1;
    public static final int Audio_Type_None = 2;

    private String userName;
    private String email;
    private long userId;
    /**
     * Written by both setRaisedHandState and setRaisedHand, which do the same thing.
     */
    private boolean isRaisedHand;

    private String accountId;

    private String avatarPath;
    private boolean isInWaitingRoom;
    private InMeetingUserRole inMeetingUserRole;
    /**
     * Created per instance like video and audio status, so the talk permission can be written.
     */
    private WebinarAttendeeStatus webinarAttendeeStatus = new WebinarAttendeeStatus();
    /**
     * Non-null from construction, but setVideoStatus and setAudioStatus accept any value,
     * including null, which getVideoStatus and getAudioStatus would then return.
     */
    private VideoStatus videoStatus = new VideoStatus();
    private AudioStatus audioStatus = new AudioStatus();


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRaisedHandState(boolean value) {
        isRaisedHand = value;
    }

    public boolean isRaisedHand() {
        return isRaisedHand;
    }
    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }


    public boolean isInWaitingRoom() {
        return isInWaitingRoom;
    }

    public InMeetingUserRole getInMeetingUserRole() {
        return inMeetingUserRole;
    }

    public WebinarAttendeeStatus getWebinarAttendeeStatus() {
        return webinarAttendeeStatus;
    }

    public void setRaisedHand(boolean raisedHand) {
        isRaisedHand = raisedHand;
    }

    public void setInWaitingRoom(boolean inWaitingRoom) {
        isInWaitingRoom = inWaitingRoom;
    }

    public void setInMeetingUserRole(InMeetingUserRole inMeetingUserRole) {
        this.inMeetingUserRole = inMeetingUserRole;
    }

    public void setWebinarAttendeeStatus(WebinarAttendeeStatus webinarAttendeeStatus) {
        this.webinarAttendeeStatus = webinarAttendeeStatus;
    }
    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    /**
     * Building one needs an enclosing YSXInMeetingUserInfo, as in outer.new VideoStatus();
     * isSending starts false.
     */
    public class VideoStatus {
        private boolean isSending;

        public VideoStatus() {

        }

        public boolean isSending() {
            return isSending;
        }

        void setSending(boolean sending) {
            isSending = sending;
        }

    }

    /**
     * isAllowTalk starts false, so a fresh participant reads as not allowed to talk until
     * same-package code calls setAllowTalk(true).
     */
    public class WebinarAttendeeStatus {
        private boolean isAllowTalk = false;

        public WebinarAttendeeStatus(){

        }

        public boolean isAllowTalk() {
            return isAllowTalk;
        }

        void setAllowTalk(boolean allowTalk) {
            isAllowTalk = allowTalk;
        }
    }

    public void setAudioStatus(AudioStatus audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public class AudioStatus {
        private boolean isMuted;
        private boolean isTalking;
        /**
         * Defaults to 0, which equals Audio_Type_VoIP, so a status whose type was never set reads
         * as VoIP.
         */
        private long audioType;


        public AudioStatus(){

        }

        public boolean isMuted() {
            return isMuted;
        }

        void setMuted(boolean muted) {
            isMuted = muted;
        }

        public boolean isTalking() {
            return isTalking;
        }

        void setTalking(boolean talking) {
            isTalking = talking;
        }

        public long getAudioType() {
            return audioType;
        }

        void setAudioType(long audioType) {
            this.audioType = audioType;
        }
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    public static int getAudio_Type_VoIP() {
        return Audio_Type_VoIP;
    }

    public static int getAudio_Type_None() {
        return Audio_Type_None;
    }

    public static int getAudio_Type_Telephony() {
        return Audio_Type_Telephony;
    }
}
