/*
 * Holds one meeting invitation or meeting action as a plain serializable object: topic, caller
 * IDs, start and send times, meeting number and ID, action and answer codes, audio and video
 * flags, and caller details. Each accessor reads or writes exactly one field, with no checks or
 * conversion. Values are therefore kept exactly as given, and unset fields keep Java defaults
 * (null, 0, false).
 */
package com.chinamobile.ysx.iminterface;

import java.io.Serializable;

public class InviteMeeting implements Serializable {

    private String Topic;         //会议主题;

    /**
     * Both getId/setId and getIds/setIds use this field, so the two pairs are interchangeable. A
     * comma-separated list such as "a,b" is stored as one string and is never split here.
     */
    private String Id;       //发起创建会议的用户ID，可多个，用逗号分隔;

    private String StartTime; //带时区的会议开始时间字符串;

    /**
     * Stored as given; values other than 1 and 2 are not rejected.
     */
    private int MeetingType;  //会议类型： 1.固定会议， 2.即时会议;

    private String SendTime;     //带时区的开会通知发送时间字符串;

    private String UTCSendTime;  //UTC时间+环信服务器时间

    private String UserName;      //被呼叫终端用户呼叫用户名

    private String HeadPath;      //被叫方头像路径

    private boolean DisableAudio;  //进会时是否闭音;

    private boolean DisableVideo;  //进会是否关闭视频；

    private long MeetingNo;  //会议号;

    private String MeetingId;  //会议唯一标识;

    private int Action;   //会议操作命令码（1.主动撤销, 2.邀请,3.移除,4.加入,5.离开, 6.结束）

    /**
     * An unset AnswerCode reads as 0, the value the codes above give to acceptance, so this field
     * alone cannot tell an unset reply from an accepted one.
     */
    private int AnswerCode;  //会议邀请回复码（0.接受，1.拒绝，2.超时未接听，3.服务器错误，4.忙线未接）;

    private boolean IsMeetingEnd;  //是否为会议最后一个人退会，退会使用,true表示是。

    private String Mobile;

    public boolean isDisableAudio() {
        return DisableAudio;
    }

    public boolean isDisableVideo() {
        return DisableVideo;
    }

    /**
     * Reads IsMeetingEnd, whose setter is setMeetingEnd, so the boolean property pair is named
     * meetingEnd.
     */
    public boolean isMeetingEnd() {
        return IsMeetingEnd;
    }

    public String getUTCSendTime() {
        return UTCSendTime;
    }


    public String getId(){ return Id;};

    public void setDisableAudio(boolean disableAudio) {
        DisableAudio = disableAudio;
    }

    public void setDisableVideo(boolean disableVideo) {
        DisableVideo = disableVideo;
    }

    public void setMeetingEnd(boolean meetingEnd) {
        IsMeetingEnd = meetingEnd;
    }

    /**
     * Written only through setOwnerId and kept apart from Id, so setting one leaves the other
     * unchanged.
     */
    private String OwnerId;

    public void setOwnerId(String ownerId){
        this.OwnerId = ownerId;
    }

    public String getOwnerId(){ return OwnerId;};

    public void setUTCSendTime(String UTCSendTime) {
        this.UTCSendTime = UTCSendTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMeetingNo(long meetingNo){
        MeetingNo = meetingNo;
    }

    public long getMeetingNo(){
        return MeetingNo;
    }

    public void setMeetingId(String meetingId){
        MeetingId = meetingId;
    }

    public String getMeetingId(){
        return MeetingId;
    }

    public void setAction(int action){
        Action = action;
    }

    public int getAction(){
        return Action;
    }

    public void setTopic(String topic){
        Topic = topic;
    };

    public String getTopic(){ return Topic; };

    /**
     * Writes the same Id field as setId, so whichever of the two is called last wins.
     */
    public void setIds(String ids){
        Id = ids;
    };

    public String getIds(){
        return Id;
    };

    public void setStartTime(String startTime){
        StartTime = startTime;
    };

    public String getStartTime(){ return StartTime; };

    public void setMeetingType(int meetingType){ MeetingType = meetingType; };

    public int getMeetingType(){
        return MeetingType;
    };

    public void setSendTime(String sendTime){
        SendTime = sendTime;
    };

    public String getSendTime(){
        return SendTime;
    };

    public void setUserName(String userName){
        this.UserName = userName;
    }

    public String getUserName(){
        return this.UserName;
    }

    public void setHeadPath(String headPath){
        this.HeadPath = headPath;
    }

    public String getHeadPath(){
        return this.HeadPath;
    }

    public void setAnswerCode(int answerCode){
        this.AnswerCode = answerCode;
    }

    public int getAnswerCode(){
        return this.AnswerCode;
    }

    public void setMobile(String mobile){this.Mobile = mobile;}

    public String getMobile(){return Mobile;}
}
