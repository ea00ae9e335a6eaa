// Stands in for the outside meeting SDK: the context of the meeting being joined or in progress.
package com.zipow.videobox.confapp;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StandInMeeting;
import us.zoom.sdk.StandInMeeting.Meeting;

public class CmmConfContext {

    private static final SDKConfContext sSDKContext = new SDKConfContext();
    private final Meeting mMeeting;

    CmmConfContext(Meeting meeting) {
        mMeeting = meeting;
    }

    /** This client waits in the meeting's waiting room. */
    public boolean inSilentMode() {
        return StandInMeeting.status == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
    }

    /** Webinar attendees may be let talk. */
    public boolean isMMRSupportViewOnlyClient() {
        return mMeeting.webinar;
    }

    public boolean isWebinar() {
        return mMeeting.webinar;
    }

    public SDKConfContext getSDKConfContext() {
        return sSDKContext;
    }
}
