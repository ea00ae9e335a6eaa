/*
 * Host-side waiting-room interface: it checks whether the feature and its on-entry flag are
 * supported, lists waiting users by id, looks up one user's info, and admits users or moves them
 * into the waiting room. Join and leave events reach the listeners added here.
 */
package com.chinamobile.ysx;

import java.util.List;

/**
 * Waiting room of the current meeting (host side).
 */
public interface YSXInMeetingWaitingRoomController {
    void addListener(YSXInMeetingWaitingRoomListener listener);

    void removeListener(YSXInMeetingWaitingRoomListener listener);

    boolean isSupportWaitingRoom();

    boolean isSupportWaitingRoomUponEntryFeature();

    boolean isWaitingRoomOnEntryFlagOn();

    YSXMobileRTCSDKError enableWaitingRoomOnEntry(boolean enable);

    /**
     * Returns only user ids; getWaitingRoomUserInfoByID fetches the details for one of them.
     */
    List<Long> getWaitingRoomUserLst();

    YSXInMeetingUserInfo getWaitingRoomUserInfoByID(long userId);

    YSXMobileRTCSDKError admitToMeeting(long userId);

    YSXMobileRTCSDKError putInWaitingRoom(long userId);
}
