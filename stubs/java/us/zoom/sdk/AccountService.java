// Stands in for the outside meeting SDK: the signed-in account (an unpaid account: no telephone or cloud parts).
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountService {
    /** By account email: the users it may schedule meetings for. */
    static final Map<String, List<Alternativehost>> scheduleFor = new HashMap<>();

    AccountService() {
    }

    public String getAccountName() {
        String email = getAccountEmail();
        return email == null ? null : email.substring(0, email.indexOf('@'));
    }

    public String getAccountEmail() {
        return StandInMeeting.loggedIn ? StandInMeeting.accountEmail : null;
    }

    public MeetingItem.AudioType getDefaultAudioOption() {
        return isTelephonySupported() ? MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY : MeetingItem.AudioType.AUDIO_TYPE_VOIP;
    }

    public boolean isTelephonySupported() {
        return false;
    }

    public boolean isThirdPartyAudioSupported() {
        return false;
    }

    public String getDefaultThirdPartyAudioInfo() {
        return "";
    }

    /** The signed-in user's own meeting is running here (this client hosts it). */
    public boolean isSignedInUserMeetingOn() {
        return StandInMeeting.inMeeting() && StandInMeeting.me.host;
    }

    public synchronized List<Alternativehost> getCanScheduleForUsersList() {
        List<Alternativehost> list = scheduleFor.get(getAccountEmail());
        return list == null ? new ArrayList<Alternativehost>() : new ArrayList<>(list);
    }

    public boolean isLocalRecordingSupported() {
        return true;
    }

    public boolean isCloudRecordingSupported() {
        return false;
    }

    public MeetingItem.AutoRecordType getDefaultAutoRecordType() {
        return MeetingItem.AutoRecordType.AutoRecordType_Disabled;
    }
}
