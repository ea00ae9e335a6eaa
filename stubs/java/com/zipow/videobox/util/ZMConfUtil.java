// Stands in for the outside meeting SDK: its conference helpers.
package com.zipow.videobox.util;

import com.zipow.videobox.confapp.qa.ZoomQABuddy;

import us.zoom.sdk.StandInMeeting;
import us.zoom.sdk.StandInMeeting.User;

public class ZMConfUtil {

    /** The webinar user, or null outside a webinar. */
    public static ZoomQABuddy getZoomQABuddyByNodeId(long nodeId) {
        User u = StandInMeeting.user(nodeId);
        return u == null || !StandInMeeting.current.webinar ? null : new ZoomQABuddy(u);
    }
}
