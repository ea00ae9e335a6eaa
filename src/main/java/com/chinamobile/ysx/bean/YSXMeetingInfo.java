/*
 * Models a reply about one meeting as a code and a Data record, with Data holding a list of
 * Participants; unlike the other replies in this package it has no Message field. Data carries the
 * id, topic, agenda, number, password, owner and host name, local and UTC start times, end time,
 * host-video flag, duration, status and type, each reached through a plain getter and setter. None
 * of the three classes is Serializable, and getData and getParticipants return null until set.
 */
package com.chinamobile.ysx.bean;

import java.util.List;

public class YSXMeetingInfo {

    private int Code;

    private Data Data;

    public void setData(Data Data) {
         this.Data = Data;
     }
     public Data getData() {
         return Data;
     }

    public void setCode(int Code) {
         this.Code = Code;
     }
     public int getCode() {
         return Code;
     }

    /**
     * Static, so a Data can be built on its own without a YSXMeetingInfo and then attached with
     * setData.
     */
    public static class Data {

        private String Id;

        private String Topic;

        private String Agenda;

        private int MeetingNo;

        /**
         * Held as a plain String and returned by getPassword exactly as stored.
         */
        private String Password;
        
        private String OwnerId;
        
		public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }
    public String getOwnerId() {
        return OwnerId;
    }
        
        private String HostName;
        
        public void setHostName(String HostName) {
            this.HostName = HostName;
        }
        public String getHostName() {
            return HostName;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return Id;
        }

        public void setTopic(String Topic) {
            this.Topic = Topic;
        }

        public String getTopic() {
            return Topic;
        }

        public String getAgenda() {
			return Agenda;
		}

		/**
		 * The parameter is lower-case, so the plain assignment already targets the field without
		 * needing this.
		 */
		public void setAgenda(String agenda) {
			Agenda = agenda;
		}

		public void setMeetingNo(int MeetingNo) {
            this.MeetingNo = MeetingNo;
        }

        public int getMeetingNo() {
            return MeetingNo;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setUTCStartTime(String UTCStartTime) {
            this.UTCStartTime = UTCStartTime;
        }

        public String getUTCStartTime() {
            return UTCStartTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setOpenHostVideo(boolean OpenHostVideo) {
            this.OpenHostVideo = OpenHostVideo;
        }

        public boolean getOpenHostVideo() {
            return OpenHostVideo;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public int getDuration() {
            return Duration;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getStatus() {
            return Status;
        }

        public void setMeetingType(int MeetingType) {
            this.MeetingType = MeetingType;
        }

        public int getMeetingType() {
            return MeetingType;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getPassword() {
            return Password;
        }

        public void setParticipants(List<Participants> Participants) {
            this.Participants = Participants;
        }

        public List<Participants> getParticipants() {
            return Participants;
        }

        /**
         * Declared after the accessors that use them; field order has no effect in Java, so these
         * can move freely.
         */
        private String StartTime;

        private String UTCStartTime;

        private String EndTime;

        private boolean OpenHostVideo;

        private int Duration;


        private int Status;


        private int MeetingType;

        /**
         * Null until setParticipants runs; getParticipants hands back this same list, so edits to
         * it change this record.
         */
        private List<Participants> Participants;


    }

    /**
     * Holds only id, name and mobile number, all Strings that start null; it has no Email, unlike
     * the Participants classes in WebinarMeetingInfo and YSXMeetingList.
     */
    public static class Participants {
        private String Id;
        private String Name;
        private String MobileNo;

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }
        public String getMobileNo() {
            return MobileNo;
        }
        

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

    }

}
