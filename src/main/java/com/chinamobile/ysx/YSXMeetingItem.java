/*
 * Holds the scheduling settings of one meeting as a serializable implementation of the SDK's
 * MeetingItem interface, with plain fields behind getters and setters. Seven schedule setters
 * (topic, start time, duration, time zone, repeat type, repeat end time and schedule-for email)
 * return false and keep the old value once the item is marked personal, and return true otherwise.
 * Meeting number, unique id, meeting id, recurrence, the personal and webinar flags and the
 * invitation text have package-private setters, so only code in com.chinamobile.ysx can fill them.
 * Write the guarded fields before calling setPersonalMeeting(true), because writes made afterwards
 * are refused.
 */
package com.chinamobile.ysx;

import java.io.Serializable;
import java.util.List;

import us.zoom.sdk.MeetingItem;
import us.zoom.sdk.MobileRTCDialinCountry;

public class YSXMeetingItem implements MeetingItem, Serializable {
    /**
     * Fixed explicitly, so the serialized form is matched by this number rather than by a value
     * computed from the class shape; changing it makes items serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not part of MeetingItem; defaults to false and is left out of toString.
     */
    private boolean isCreateByUser = false;

    private String mTopic; // 会议主题
    private long mMeetingUniqueId;


    private long mMeetingNo; // 会议号
    private String mMeetingId; // 会议id

    private long mStartTime;

    private int mDuration; // 会议时长 单位（分钟）
    private String mPassword; // 会议密码

    private boolean mCanJoinBeforeHost;
    private boolean mUsePmiAsMeetingID;
    private boolean mHostVideoOff;
    private boolean mAttendeeVideoOff;

    /**
     * New items default to VoIP audio and, below, to RepeatType.None (0); autoRecordType has no
     * default and stays null until set.
     */
    private AudioType mAudioType = AudioType.AUDIO_TYPE_VOIP;
    private String thirdPartyAudioInfo;

    private String mScheduleForUserEmail;
    private boolean isOnlySignJoin;

    /**
     * Set only through the package-private setAsRecurringMeeting, independently of mRepeatType.
     */
    private boolean mIsRecurring;
    private int mRepeatType = RepeatType.None;
    private long mRepeatEndTime;

    private String mTimeZoneId;


    private boolean isPersonalMeeting;
    private boolean isWebinarMeeting;

    private String mInvitationEmailContentWithTime;

    private boolean isHostInChinaEnabled;

    private MobileRTCDialinCountry diallinCountry;

    /**
     * Kept by reference as passed to setSpecifiedDomains, so later changes to that list show
     * through getSpecifiedDomains.
     */
    private List<String> specifiedDomains;

    private AutoRecordType autoRecordType;

    public void setCreateByUser(boolean createByUser) {
        isCreateByUser = createByUser;
    }

    public boolean isCreateByUser() {
        return isCreateByUser;
    }

    @Override
    public String getMeetingTopic() {
        return mTopic;
    }

    @Override
    public boolean setMeetingTopic(String topic) {
        // A personal meeting rejects the change: false is returned and mTopic keeps its old value.
        // The same check guards the other six schedule setters below.
        if(isPersonalMeeting) {
            return false;
        }
        mTopic = topic;
        return true;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public boolean setStartTime(long startTime) {
        if(isPersonalMeeting) {
            return false;
        }
        mStartTime = startTime;
        return true;
    }

    @Override
    public int getDurationInMinutes() {
        return mDuration;
    }

    @Override
    public boolean setDurationInMinutes(int durationInMinutes) {
        if(isPersonalMeeting) {
            return false;
        }
        mDuration = durationInMinutes;
        return true;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public void setPassword(String password) {
        // Unlike the schedule setters, the password and the boolean options are written even for a
        // personal meeting.
        mPassword = password;
    }

    @Override
    public boolean getCanJoinBeforeHost() {
        return mCanJoinBeforeHost;
    }

    @Override
    public void setCanJoinBeforeHost(boolean canJoinBeforeHost) {
        mCanJoinBeforeHost = canJoinBeforeHost;
    }

    @Override
    public boolean isUsePmiAsMeetingID() {
        return mUsePmiAsMeetingID;
    }

    @Override
    public void setUsePmiAsMeetingID(boolean usePmiAsMeetingID) {
        mUsePmiAsMeetingID = usePmiAsMeetingID;
    }

    @Override
    public String getTimeZoneId() {
        return mTimeZoneId;
    }

    @Override
    public boolean setTimeZoneId(String timeZoneId) {
        if(isPersonalMeeting) {
            return false;
        }
        mTimeZoneId = timeZoneId;
        return true;
    }

    @Override
    public boolean isHostVideoOff() {
        return mHostVideoOff;
    }

    @Override
    public void setHostVideoOff(boolean hostVideoOff) {
        mHostVideoOff = hostVideoOff;
    }

    @Override
    public boolean isAttendeeVideoOff() {
        return mAttendeeVideoOff;
    }

    @Override
    public void setAttendeeVideoOff(boolean attendeeVideoOff) {
        mAttendeeVideoOff = attendeeVideoOff;
    }

    @Override
    public AudioType getAudioType() {
        return mAudioType;
    }

    @Override
    public void setAudioType(AudioType audioType) {
        mAudioType = audioType;
    }

    @Override
    public String getThirdPartyAudioInfo() {
        return thirdPartyAudioInfo;
    }

    @Override
    public void setThirdPartyAudioInfo(String info) {
        thirdPartyAudioInfo = info;
    }

    @Override
    public long getMeetingNumber() {
        return mMeetingNo;
    }

    /**
     * Package-private: callers outside com.chinamobile.ysx can read the meeting number but not set
     * it.
     */
    void setMeetingNumber(long meetingNumber) {
        mMeetingNo = meetingNumber;
    }

    @Override
    public long getMeetingUniqueId() {
        return mMeetingUniqueId;
    }

    void setMeetingUniqueId(long meetingUniqueId) {
        mMeetingUniqueId = meetingUniqueId;
    }

    @Override
    public boolean isRecurringMeeting() {
        return mIsRecurring;
    }

    void setAsRecurringMeeting(boolean recurring) {
        mIsRecurring = recurring;
    }

    @Override
    public int getRepeatType() {
        return mRepeatType;
    }

    @Override
    public boolean setRepeatType(int repeatType) {
        // Any int is stored, because nothing checks it against the RepeatType constants; a value
        // of 9 would be kept as is.
        if(isPersonalMeeting) {
            return false;
        }
        mRepeatType = repeatType;
        return true;
    }

    @Override
    public long getRepeatEndTime() {
        return mRepeatEndTime;
    }

    @Override
    public boolean setRepeatEndTime(long repeatEndTime) {
        if(isPersonalMeeting) {
            return false;
        }
        mRepeatEndTime = repeatEndTime;
        return true;
    }

    @Override
    public String getMeetingId() {
        return mMeetingId;
    }

    void setMeetingId(String id) {
        mMeetingId = id;
    }

    @Override
    public boolean isPersonalMeeting() {
        return isPersonalMeeting;
    }

    /**
     * Setting true makes the seven guarded setters return false from then on; setting false again
     * lets them write.
     */
    void setPersonalMeeting(boolean isPMI) {
        isPersonalMeeting = isPMI;
    }

    @Override
    public boolean isWebinarMeeting() {
        return isWebinarMeeting;
    }

    void setWebinarMeeting(boolean isWebinar) {
        isWebinarMeeting = isWebinar;
    }

    @Override
    public String getInvitationEmailContentWithTime() {
        return mInvitationEmailContentWithTime;
    }

    void setInvitationEmailContentWithTime(String content) {
        mInvitationEmailContentWithTime = content;
    }

    @Override
    public boolean isOnlySignUserCanJoin() {
        return isOnlySignJoin;
    }

    @Override
    public void setOnlySignUserCanJoin(boolean isOnlySignUserCanJoin) {
        isOnlySignJoin = isOnlySignUserCanJoin;
    }

    @Override
    public void setSpecifiedDomains(List<String> domains) {
        specifiedDomains = domains;
    }

    @Override
    public List<String> getSpecifiedDomains() {
        return specifiedDomains;
    }

    @Override
    public String getScheduleForHostEmail() {
        return mScheduleForUserEmail;
    }

    @Override
    public boolean setScheduleForHostEmail(String scheduleForUserEmail) {
        if(isPersonalMeeting) {
            return false;
        }
        mScheduleForUserEmail = scheduleForUserEmail;
        return true;
    }

    @Override
    public AutoRecordType getAutoRecordType() {
        return autoRecordType;
    }

    @Override
    public void setAutoRecordType(AutoRecordType autoRecordType) {
        this.autoRecordType = autoRecordType;
    }

    @Override
    public void setHostInChinaEnabled(boolean enabled) {
        isHostInChinaEnabled = enabled;
    }

    @Override
    public boolean isHostInChinaEnabled() {
        return isHostInChinaEnabled;
    }

    @Override
    public void setAvailableDialinCountry(MobileRTCDialinCountry mobileRTCDialinCountry) {
        diallinCountry = mobileRTCDialinCountry;
    }

    @Override
    public MobileRTCDialinCountry getAvailableDialinCountry() {
        return diallinCountry;
    }

    @Override
    public String toString() {
        // Lists fourteen fields on one line; the audio, repeat, domain, recording and dial-in
        // settings are not included.
        return "mTopic:" + mTopic
                + " mMeetingNo:" + mMeetingNo
                + " mMeetingId:" + mMeetingId
                + " mStartTime:" + mStartTime
                + " mDuration:" + mDuration
                + " mTimeZoneId:" + mTimeZoneId
                + " mIsRecurring:" + mIsRecurring
                + " mPassword:" + mPassword
                + " mCanJoinBeforeHost:" + mCanJoinBeforeHost
                + " mUsePmiAsMeetingID:" + mUsePmiAsMeetingID
                + " mHostVideoOff:" + mHostVideoOff
                + " mAttendeeVideoOff:" + mAttendeeVideoOff
                + " isPersonalMeeting:" + isPersonalMeeting
                + " isWebinarMeeting:" + isWebinarMeeting
                ;
    }

    /**
     * Plain int constants 0 to 5, used by getRepeatType and setRepeatType, with None as the
     * default of new items.
     */
    public interface RepeatType {
        int None = 0;
        int EveryDay = 1;
        int EveryWeek = 2;
        int Every2Weeks = 3;
        int EveryMonth = 4;
        int EveryYear = 5;
    }
}
