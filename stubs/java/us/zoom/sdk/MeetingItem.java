// Stands in for the outside meeting SDK: a scheduled meeting as the caller describes it.
package us.zoom.sdk;

import java.util.List;

public interface MeetingItem {
    enum AudioType {
        AUDIO_TYPE_VOIP, AUDIO_TYPE_TELEPHONY, AUDIO_TYPE_VOIP_AND_TELEPHONEY, AUDIO_TYPE_THIRD_PARTY_AUDIO
    }

    enum AutoRecordType {
        AutoRecordType_Disabled, AutoRecordType_LocalRecord, AutoRecordType_CloudRecord
    }

    String getMeetingTopic();

    boolean setMeetingTopic(String topic);

    long getStartTime();

    boolean setStartTime(long startTime);

    int getDurationInMinutes();

    boolean setDurationInMinutes(int durationInMinutes);

    String getPassword();

    void setPassword(String password);

    boolean getCanJoinBeforeHost();

    void setCanJoinBeforeHost(boolean canJoinBeforeHost);

    boolean isUsePmiAsMeetingID();

    void setUsePmiAsMeetingID(boolean usePmiAsMeetingID);

    String getTimeZoneId();

    boolean setTimeZoneId(String timeZoneId);

    boolean isHostVideoOff();

    void setHostVideoOff(boolean hostVideoOff);

    boolean isAttendeeVideoOff();

    void setAttendeeVideoOff(boolean attendeeVideoOff);

    AudioType getAudioType();

    void setAudioType(AudioType audioType);

    String getThirdPartyAudioInfo();

    void setThirdPartyAudioInfo(String info);

    long getMeetingNumber();

    long getMeetingUniqueId();

    boolean isRecurringMeeting();

    int getRepeatType();

    boolean setRepeatType(int repeatType);

    long getRepeatEndTime();

    boolean setRepeatEndTime(long repeatEndTime);

    String getMeetingId();

    boolean isPersonalMeeting();

    boolean isWebinarMeeting();

    String getInvitationEmailContentWithTime();

    boolean isOnlySignUserCanJoin();

    void setOnlySignUserCanJoin(boolean isOnlySignUserCanJoin);

    void setSpecifiedDomains(List<String> domains);

    List<String> getSpecifiedDomains();

    String getScheduleForHostEmail();

    boolean setScheduleForHostEmail(String scheduleForUserEmail);

    AutoRecordType getAutoRecordType();

    void setAutoRecordType(AutoRecordType autoRecordType);

    void setHostInChinaEnabled(boolean enabled);

    boolean isHostInChinaEnabled();

    void setAvailableDialinCountry(MobileRTCDialinCountry country);

    MobileRTCDialinCountry getAvailableDialinCountry();
}
