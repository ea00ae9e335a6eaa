// Stands in for the outside meeting SDK: the status of the current meeting and this client in it.
package com.zipow.videobox.confapp;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.StandInMeeting;

public class CmmConfStatus {

    /** Ends this client's telephone audio. */
    public void hangUp() {
        if (StandInMeeting.inMeeting() && StandInMeeting.me.audioType == 1) InMeetingAudioController.setAudioType(2);
    }

    /** Webinar panelists may not start their video. */
    public boolean isStartVideoDisabled() {
        return StandInMeeting.inMeeting() && !StandInMeeting.current.allowPanelistStartVideo;
    }

    public boolean isMyself(long nodeId) {
        return StandInMeeting.me != null && StandInMeeting.me.id == nodeId;
    }
}
