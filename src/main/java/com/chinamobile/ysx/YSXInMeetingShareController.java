package com.chinamobile.ysx;

/**
 * Screen sharing in the current meeting.
 */
public interface YSXInMeetingShareController {

    /**
     * Share events: the sharing user changed (a negative id means sharing stopped), or the
     * receiving status of a user's share changed.
     */
    interface YSXInMeetingShareListener {
        void onShareActiveUser(long userId);

        void onShareUserReceivingStatus(long userId);
    }

    /**
     * Listeners are only ever added; this interface offers no way to remove one.
     */
    void addListener(YSXInMeetingShareListener listener);
}
