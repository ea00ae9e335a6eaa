// Stands in for the outside meeting SDK: one user of the current meeting, as its conference layer sees it.
package com.zipow.videobox.confapp;

import us.zoom.sdk.StandInMeeting;
import us.zoom.sdk.StandInMeeting.User;

public class CmmUser {

    private final User mUser;

    CmmUser(User user) {
        mUser = user;
    }

    /** A webinar attendee: neither host, co-host nor panelist. */
    static boolean isAttendee(User u) {
        return StandInMeeting.current != null && StandInMeeting.current.webinar && !u.host && !u.cohost && u.webinarRole == 0;
    }

    public boolean isHost() {
        return mUser.host;
    }

    public boolean isCoHost() {
        return mUser.cohost;
    }

    /** The account the user signed in with (empty for guests). */
    public String getUserZoomID() {
        return mUser.email;
    }

    /** Joined by telephone only. */
    public boolean isPureCallInUser() {
        return mUser.audioType == 1 && !mUser.h323 && mUser.email.isEmpty() && !mUser.videoSending;
    }

    public boolean isH323User() {
        return mUser.h323;
    }

    public long getNodeId() {
        return mUser.id;
    }

    public String getScreenName() {
        return mUser.name;
    }

    public String getEmail() {
        return mUser.email;
    }

    /** Put in the waiting room. */
    public boolean inSilentMode() {
        return StandInMeeting.current != null && StandInMeeting.current.waiting.containsKey(mUser.id);
    }

    public boolean getRaiseHandState() {
        return mUser.raisedHand;
    }

    public String getSmallPicPath() {
        return mUser.avatarPath;
    }

    public boolean isViewOnlyUser() {
        return isAttendee(mUser) && !mUser.canTalk;
    }

    public boolean isViewOnlyUserCanTalk() {
        return isAttendee(mUser) && mUser.canTalk;
    }

    /** No breakout rooms in the stand-in. */
    public boolean isBOModerator() {
        return false;
    }

    public CmmVideoStatus getVideoStatusObj() {
        return new CmmVideoStatus(mUser);
    }

    public CmmAudioStatus getAudioStatusObj() {
        return new CmmAudioStatus(mUser);
    }
}
