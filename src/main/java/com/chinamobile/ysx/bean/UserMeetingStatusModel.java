/*
 * Records one user's live state in a meeting: the meeting type, the user's numeric id and email,
 * and whether the user is in the meeting, has audio or video on, or is host. All flags default to
 * false and the id to 0 until set.
 */
package com.chinamobile.ysx.bean;

import java.io.Serializable;

public class UserMeetingStatusModel implements Serializable {
    private int MeetingType;
    /**
     * A long here, whereas YSXUser keeps UserId as a String, so moving an id between the two needs
     * a parse or format step.
     */
    private long UserId;
    private String Email;
    private boolean IsInMeeting;
    private boolean IsAudioOn;
    private boolean IsVideoOn;
    private boolean IsHost;
    
    
    public void setMeetingType(int MeetingType) {
        this.MeetingType = MeetingType;
    }
    public int getMeetingType() {
        return MeetingType;
    }

    public void setUserId(long UserId) {
        this.UserId = UserId;
    }
    public long getUserId() {
        return UserId;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }
    public String getEmail() {
        return Email;
    }

    public void setIsInMeeting(boolean IsInMeeting) {
        this.IsInMeeting = IsInMeeting;
    }
    public boolean getIsInMeeting() {
        return IsInMeeting;
    }

    public void setIsAudioOn(boolean IsAudioOn) {
        this.IsAudioOn = IsAudioOn;
    }
    public boolean getIsAudioOn() {
        return IsAudioOn;
    }

    public void setIsVideoOn(boolean IsVideoOn) {
        this.IsVideoOn = IsVideoOn;
    }
    public boolean getIsVideoOn() {
        return IsVideoOn;
    }

    public void setIsHost(boolean IsHost) {
        this.IsHost = IsHost;
    }
    public boolean getIsHost() {
        return IsHost;
    }

}
