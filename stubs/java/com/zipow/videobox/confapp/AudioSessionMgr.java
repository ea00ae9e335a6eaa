// Stands in for the outside meeting SDK: this client's VoIP audio session.
package com.zipow.videobox.confapp;

import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.StandInMeeting;

public class AudioSessionMgr {

    /** Connects this client's audio over VoIP, or disconnects it. */
    public boolean turnOnOffAudioSession(boolean on) {
        if (!StandInMeeting.inMeeting()) return false;
        int type = on ? 0 : 2;
        if (StandInMeeting.me.audioType != type) InMeetingAudioController.setAudioType(type);
        return true;
    }
}
