/*
 * Models a lighter reply about one meeting as a code, a message and a Data record with no
 * participant list and no end time. Data keeps the id, topic, agenda, number, password, owner,
 * host name, local and UTC start times, host-video flag, duration, status and type, each set and
 * read as is. Neither class is Serializable, and getData returns null until setData runs.
 */
package com.chinamobile.ysx.bean;

public class YSXMeetingInfoSimple {

    private int Code;
    private Data Data;
    private String Message;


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

    public void setMessage(String Message) {
         this.Message = Message;
     }
     public String getMessage() {
         return Message;
     }

    /**
     * Static, so it can be created without an outer instance and passed to setData.
     */
    public static class Data {

        private String Id;
        private String Topic;
        private String Agenda;
        /**
         * An int like the other meeting classes here, while SipDeviceInfo keeps its meeting number
         * as a long, so a value taken from there needs a narrowing cast to fit.
         */
        private int MeetingNo;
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

        /**
         * Unlike YSXMeetingInfo.Data, this setter names its parameter Agenda, so it needs this. to
         * reach the field instead of assigning the parameter to itself.
         */
        public void setAgenda(String Agenda) {
            this.Agenda = Agenda;
        }
        public String getAgenda() {
            return Agenda;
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

        /**
         * These fields default to null, false or 0; there is no EndTime, so this record only knows
         * when a meeting starts and how long it runs.
         */
        private String StartTime;
        private String UTCStartTime;
        private boolean OpenHostVideo;
        private int Duration;
        private int Status;
        private int MeetingType;
        
        
        
        
    }
}
