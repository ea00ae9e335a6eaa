/*
 * Holds one device record as a mutable bean: a meeting number, a send time kept as text, a numeric
 * device type, an address, a result text and a device name, each read and written through a plain
 * getter and setter pair.
 */
package com.chinamobile.ysx.auther;

import java.io.Serializable;

public class SipDeviceInfo implements Serializable{
	
	/**
	 * Every field starts at 0 or the empty string, so each getter returns a non-null value until a
	 * setter stores null.
	 */
	private long meetingNo=0;
	private String sendTime="";
	private int deviceType = 0;
	private String ip = "";
	private String result = "";
	private String DeviceName = "";
	

	

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		this.DeviceName = deviceName;
	}



	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}


	public void setIp(String ip){
		this.ip=ip;
	}
	
	public String getIp(){
		return ip;
	}
	public void setDeviceType(int type){
		deviceType = type;
	}
	
	public int getDeviceType(){
		return deviceType;
	}
	
	public void setSendTime(String time){
		sendTime = time;
	}
	
	public String getSendTime(){
		return sendTime;
	}
	
	public void setMeetingNo(long no){
		this.meetingNo=no;
	}
	
	public long getMeetingNo(){
		return meetingNo;
	}
	
	
	
}
