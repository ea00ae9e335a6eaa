/*
 * Models a reply about one webinar as a code, a message and a Data record, with Data holding a
 * list of Participants. Data carries the meeting's id, topic, agenda and number, its owner, host
 * name and mobile number, local and UTC start times, end time, host-video and mute-on-join flags,
 * duration, status and type. Every accessor stores or returns its field as is; nothing is derived,
 * and getData and getParticipants return null until their setters run. All three types are
 * Serializable, so a whole reply can be written out in one pass provided the stored list
 * implementation is serializable too.
 */
package com.chinamobile.ysx.bean;

import java.io.Serializable;
import java.util.List;

public class WebinarMeetingInfo implements Serializable {

    private int Code;

    private Data Data;

    private String Message;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return this.Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public Data getData() {
        return this.Data;
    }

    /**
     * Unlike Participants, Data is an inner class: each instance keeps a hidden reference to the
     * WebinarMeetingInfo that made it, can only be created as outer.new Data() or from inside an
     * instance, and serializing it also writes that outer object.
     */
    public class Data implements Serializable {

        private String Id;

        private String Topic;

        private String Agenda;

        /**
         * An int, so meeting numbers above 2147483647 cannot be held here; SipDeviceInfo uses a
         * long for its meeting number.
         */
        private int MeetingNo;


        private String OwnerId;

        public void setOwnerId(String OwnerId) {
            this.OwnerId = OwnerId;
        }

        public String getOwnerId() {
            return this.OwnerId;
        }

        private String HostName;

        public void setHostName(String HostName) {
            this.HostName = HostName;
        }

        public String getHostName() {
            return this.HostName;
        }

        private String MobileNo;

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getMobileNo() {
            return this.MobileNo;
        }


        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return this.Id;
        }

        public void setTopic(String Topic) {
            this.Topic = Topic;
        }

        public String getTopic() {
            return this.Topic;
        }

        public void setAgenda(String Agenda) {
            this.Agenda = Agenda;
        }

        public String getAgenda() {
            return this.Agenda;
        }

        public void setMeetingNo(int MeetingNo) {
            this.MeetingNo = MeetingNo;
        }

        public int getMeetingNo() {
            return this.MeetingNo;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getStartTime() {
            return this.StartTime;
        }

        public void setUTCStartTime(String UTCStartTime) {
            this.UTCStartTime = UTCStartTime;
        }

        public String getUTCStartTime() {
            return this.UTCStartTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getEndTime() {
            return this.EndTime;
        }

        public void setOpenHostVideo(boolean OpenHostVideo) {
            this.OpenHostVideo = OpenHostVideo;
        }

        public boolean getOpenHostVideo() {
            return this.OpenHostVideo;
        }

        public void setMuteVideoJoin(boolean MuteVideoJoin) {
            this.MuteVideoJoin = MuteVideoJoin;
        }

        public boolean getMuteVideoJoin() {
            return this.MuteVideoJoin;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public int getDuration() {
            return this.Duration;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getStatus() {
            return this.Status;
        }

        public void setMeetingType(int MeetingType) {
            this.MeetingType = MeetingType;
        }

        public int getMeetingType() {
            return this.MeetingType;
        }

        public void setParticipants(List<Participants> Participants) {
            this.Participants = Participants;
        }

        public List<Participants> getParticipants() {
            return this.Participants;
        }

        private String StartTime;

        /**
         * Kept alongside StartTime as a separate string; no code here converts one into the other,
         * so both must be set to stay consistent.
         */
        private String UTCStartTime;

        private String EndTime;

        private boolean OpenHostVideo;

        /**
         * Read through getMuteVideoJoin, so bean tools name the property muteVideoJoin; like the
         * other flags it is false until set.
         */
        private boolean MuteVideoJoin;

        private int Duration;


        private int Status;


        private int MeetingType;

        /**
         * Null until setParticipants runs; the getter returns the stored list itself, so changes
         * made through it show up in this Data.
         */
        private List<Participants> Participants;


    }

    /**
     * Static, so the JSON parser can build each participant inside Data.
     */
    public static class Participants implements Serializable {

        /**
         * Every participant field is a String that starts null; unlike YSXMeetingInfo.Participants
         * this class also carries an Email.
         */
        private String Id;

        private String Name;

        private String MobileNo;

        private String Email;

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return this.Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return this.Name;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getMobileNo() {
            return this.MobileNo;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getEmail() {
            return this.Email;
        }

    }

}
