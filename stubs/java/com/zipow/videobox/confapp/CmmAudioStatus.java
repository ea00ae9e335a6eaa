// Stands in for the outside meeting SDK: a user's audio.
package com.zipow.videobox.confapp;

import us.zoom.sdk.StandInMeeting.User;

public class CmmAudioStatus {

    private final User mUser;

    CmmAudioStatus(User user) {
        mUser = user;
    }

    /** 0 VoIP, 1 telephone, 2 none. */
    public long getAudiotype() {
        return mUser.audioType;
    }

    public boolean getIsMuted() {
        return mUser.muted;
    }

    public boolean getIsTalking() {
        return mUser.talking;
    }
}
