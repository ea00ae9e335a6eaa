// Stands in for the outside meeting SDK: a webinar user as the Q&A side sees it.
package com.zipow.videobox.confapp.qa;

import us.zoom.sdk.StandInMeeting.User;

public class ZoomQABuddy {

    private final User mUser;

    public ZoomQABuddy(User user) {
        mUser = user;
    }

    public long getNodeID() {
        return mUser.id;
    }

    public String getName() {
        return mUser.name;
    }

    public String getEmail() {
        return mUser.email;
    }

    public boolean getRaiseHandStatus() {
        return mUser.raisedHand;
    }

    /** 0 attendee, 1 panelist, 2 host. */
    public int getRole() {
        return mUser.host || mUser.cohost ? 2 : mUser.webinarRole;
    }

    public boolean isAttendeeCanTalk() {
        return getRole() == 0 && mUser.canTalk;
    }
}
