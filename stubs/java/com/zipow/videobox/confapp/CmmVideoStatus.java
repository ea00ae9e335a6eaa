// Stands in for the outside meeting SDK: a user's video.
package com.zipow.videobox.confapp;

import us.zoom.sdk.StandInMeeting.User;

public class CmmVideoStatus {

    private final User mUser;

    CmmVideoStatus(User user) {
        mUser = user;
    }

    public boolean getIsSending() {
        return mUser.videoSending;
    }
}
