// Stands in for the outside meeting SDK: the Q&A side of a webinar, which names users by JID.
package com.zipow.videobox.confapp.qa;

import us.zoom.sdk.StandInMeeting;

public class ZoomQAComponent {

    private static final String JID_SUFFIX = "@qa.conf";

    public String getUserJIDByNodeID(long nodeId) {
        return StandInMeeting.user(nodeId) == null ? null : nodeId + JID_SUFFIX;
    }

    /** The user a JID names, or 0. */
    public static long nodeIdOf(String jid) {
        if (jid == null || !jid.endsWith(JID_SUFFIX)) return 0;
        try {
            return Long.parseLong(jid.substring(0, jid.length() - JID_SUFFIX.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
