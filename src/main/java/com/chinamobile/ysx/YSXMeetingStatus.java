package com.chinamobile.ysx;

/**
 * Meeting status as YSX listeners see it. value() is the number reported to the server
 * (3 in meeting, 4 disconnecting, 6 failed).
 */
public enum YSXMeetingStatus {
    /**
     * Numbers come from the field, not ordinal(), so reordering constants keeps value() unchanged.
     */
    MEETING_STATUS_IDLE(0),
    MEETING_STATUS_CONNECTING(1),
    MEETING_STATUS_WAITINGFORHOST(2),
    MEETING_STATUS_INMEETING(3),
    MEETING_STATUS_DISCONNECTING(4),
    MEETING_STATUS_RECONNECTING(5),
    MEETING_STATUS_FAILED(6),
    MEETING_STATUS_IN_WAITING_ROOM(7),
    MEETING_STATUS_UNKNOWN(8),
    /** 试用时长用完 */
    MEETING_STATUS_TRIAL_END(9);

    private final int value;

    YSXMeetingStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
