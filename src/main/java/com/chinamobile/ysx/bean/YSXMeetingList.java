/*
 * Models a reply listing meetings as a code, a message, a Total count and a list of Data records,
 * each Data holding its own list of Participants. Each Data carries id, topic, agenda, number,
 * owner, host name and mobile number, start and end times, host-video flag, duration, status and
 * type; each Participants carries id, name, mobile number and email. Nothing is computed: every
 * getter returns what its setter stored, and lists stay null until set.
 */
package com.chinamobile.ysx.bean;

import java.util.List;

public class YSXMeetingList {

    private int Code;

    private String Message;

    /**
     * Stored separately from Data and never derived from it, so it can differ from
     * getData().size(); for example a Total of 25 alongside a list of 10 entries is kept exactly
     * as given.
     */
    private int Total;

    /**
     * Null until setData runs; the getter returns this same list rather than a copy, so callers
     * that modify it change this object.
     */
    private List<Data> Data;

    public void setTotal(int Total) {
         this.Total = Total;
     }
     public int getTotal() {
         return Total;
     }

    public void setData(List<Data> Data) {
         this.Data = Data;
     }
     public List<Data> getData() {
         return Data;
     }

    public void setCode(int Code) {
         this.Code = Code;
     }
     public int getCode() {
         return Code;
     }

    public void setMessage(String Message) {
         this.Message = Message;
     }
     public String getMessage() {
         return Message;
     }

    /**
     * Static, so list entries can be created independently of a YSXMeetingList; unlike
     * YSXMeetingInfo.Data it has MobileNo but no Password or UTCStartTime.
     */
    public static class Data {

        private String Id;

        private String Topic;

        private String Agenda;

        private int MeetingNo;
        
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
		 * The lower-case parameter lets the bare assignment reach the field directly.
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

        public void setParticipants(List<Participants> Participants) {
            this.Participants = Participants;
        }

        public List<Participants> getParticipants() {
            return Participants;
        }

        /**
         * Declared below their accessors, which Java permits; these default to null, false or 0
         * until set.
         */
        private String StartTime;

        private String EndTime;

        private boolean OpenHostVideo;

        private int Duration;


        private int Status;


        private int MeetingType;

        /**
         * Null until setParticipants runs; each entry is a YSXMeetingList.Participants, not the
         * like-named class in YSXMeetingInfo, so the two cannot be mixed in one list.
         */
        private List<Participants> Participants;


    }

    /**
     * All four fields are Strings that stay null until set; the class is static, so entries can be
     * built without an outer instance.
     */
    public static class Participants {

        private String Id;

        private String Name;
        private String MobileNo;

        private String Email;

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

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getEmail() {
            return Email;
        }

    }

}
