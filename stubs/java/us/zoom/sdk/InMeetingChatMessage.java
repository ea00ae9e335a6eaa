// Stands in for the outside meeting SDK: a chat message received in the meeting.
package us.zoom.sdk;

import java.util.UUID;

public class InMeetingChatMessage {
    private final long senderUserId, receiverUserId, time;
    private final String senderDisplayName, receiverDisplayName, content, msgId;

    public InMeetingChatMessage(long senderUserId, String senderDisplayName, long receiverUserId,
                                String receiverDisplayName, String content) {
        this.senderUserId = senderUserId;
        this.senderDisplayName = senderDisplayName;
        this.receiverUserId = receiverUserId;
        this.receiverDisplayName = receiverDisplayName;
        this.content = content;
        this.msgId = UUID.randomUUID().toString();
        this.time = System.currentTimeMillis() / 1000;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTime() {
        return time;
    }
}
