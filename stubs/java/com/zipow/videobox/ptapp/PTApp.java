// Stands in for the outside meeting SDK: its account sign-in.
package com.zipow.videobox.ptapp;

import us.zoom.sdk.StandInMeeting;

public class PTApp {

    private static final PTApp sInstance = new PTApp();

    public static PTApp getInstance() {
        return sInstance;
    }

    public boolean isWebSignedOn() {
        return StandInMeeting.loggedIn;
    }

    /** Sends the sign-in; the result comes as onZoomSDKLoginResult. */
    public int loginZoom(String email, String password, boolean rememberMe) {
        StandInMeeting.login(email, password);
        return 0;
    }
}
