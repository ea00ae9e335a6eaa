/*
 * Mutable bean for one chat message: its text, id, sender and receiver display names and ids, and
 * time, each with a getter and setter. Nothing here is validated or derived, so any field can be
 * read before it is set.
 */
package com.chinamobile.ysx;

/**
 * A chat message received in the meeting, copied from the SDK's message.
 */
public class YSXInMeetingChatMessage {
    /**
     * content is null until setContent runs.
     */
    private String content;
    private String msgId;
    private String receiverDisplayName;
    private String senderDisplayName;
    /**
     * receiverUserId defaults to 0 until it is set; senderUserId below behaves the same way.
     */
    private long receiverUserId;
    private long senderUserId;
    /**
     * time is stored as given; its unit is whatever the code that fills it uses.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    public void setReceiverDisplayName(String receiverDisplayName) {
        this.receiverDisplayName = receiverDisplayName;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
