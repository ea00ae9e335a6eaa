package com.chinamobile.ysx;

/**
 * A user entered or left the waiting room.
 */
public interface YSXInMeetingWaitingRoomListener {
    /**
     * userId is the same id that the waiting room controller methods take.
     */
    void onWatingRoomUserJoin(long userId);

    void onWatingRoomUserLeft(long userId);
}
