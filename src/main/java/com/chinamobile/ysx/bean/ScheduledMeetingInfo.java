/*
 * Models a reply about one scheduled meeting as a code, a message and a nested Data record with
 * the meeting's topic, number, id, type, start and end times, host-video flag, duration and
 * status. getData returns null until setData is called, so readers must check it before reaching
 * into the meeting fields.
 */
package com.chinamobile.ysx.bean;

import java.io.Serializable;

public class ScheduledMeetingInfo implements Serializable {

		private int Code;
		private Data Data;
		private String Message;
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
		public void setData(Data Data) {
			 this.Data = Data;
		 }
		 public Data getData() {
			 return Data;
		 }

		
		
	/**
	 * Static so it can be created without an outer ScheduledMeetingInfo, and Serializable because
	 * the outer class holds a Data field, so serializing a reply with non-null Data would
	 * otherwise fail.
	 */
	public static class Data implements Serializable {
		private String Topic;
		private int MeetingNo;
		private String Id;
		private int MeetingType;
		/**
		 * Start and end times are stored as raw text; nothing here parses them or checks them
		 * against Duration.
		 */
		private String StartTime;
		private String EndTime;
		private boolean OpenHostVideo;
		private int Duration;
		private int Status;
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

	}

}
