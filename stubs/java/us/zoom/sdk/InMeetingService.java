// Stands in for the outside meeting SDK: the meeting this client is in (users, host, lock, chime, info, keys).
package us.zoom.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public class InMeetingService {
    private InMeetingAudioController audioController;
    private InMeetingVideoController videoController;
    private InMeetingAnnotationController annotationController;
    private InMeetingQAController qaController;
    private InMeetingWaitingRoomController waitingRoomController;
    private InMeetingShareController shareController;

    InMeetingService() {
    }

    public void addListener(InMeetingServiceListener l) {
        StandInMeeting.addListener(InMeetingServiceListener.class, l);
    }

    public void removeListener(InMeetingServiceListener l) {
        StandInMeeting.removeListener(InMeetingServiceListener.class, l);
    }

    private static Meeting meeting() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current : null;
    }

    private static User me() {
        return StandInMeeting.inMeeting() ? StandInMeeting.me : null;
    }

    // ---- users

    public List<Long> getInMeetingUserList() {
        Meeting m = meeting();
        return m == null ? null : new ArrayList<>(m.users.keySet());
    }

    public int getInMeetingUserCount() {
        Meeting m = meeting();
        return m == null ? 0 : m.users.size();
    }

    public long getMyUserID() {
        User me = me();
        return me == null ? 0 : me.id;
    }

    public InMeetingUserInfo getMyUserInfo() {
        User me = me();
        return me == null ? null : new InMeetingUserInfo(me);
    }

    public InMeetingUserInfo getUserInfoById(long userId) {
        User u = StandInMeeting.user(userId);
        return u == null ? null : new InMeetingUserInfo(u);
    }

    public boolean isHostUser(long userId) {
        User u = StandInMeeting.user(userId);
        return u != null && u.host;
    }

    public boolean isMyself(long userId) {
        User me = me();
        return me != null && me.id == userId;
    }

    public boolean isMeetingHost() {
        User me = me();
        return me != null && me.host;
    }

    public boolean canbeCohost(long userId) {
        User u = StandInMeeting.user(userId);
        return isMeetingHost() && u != null && u != StandInMeeting.me && !u.host && !u.h323 && u.audioType != 1
                && !(StandInMeeting.current.webinar && u.webinarRole == 0);
    }

    public MobileRTCSDKError changeName(String name, final long userId) {
        MobileRTCSDKError e = StandInMeeting.error(false);
        if (e != null) return e;
        User u = StandInMeeting.user(userId);
        if (u == null || TextUtils.isEmpty(name)) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (u != StandInMeeting.me && !StandInMeeting.isHostOrCohost()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        u.name = name;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserUpdated(userId);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError makeHost(final long userId) {
        MobileRTCSDKError e = hostOnly(userId);
        if (e != null) return e;
        User u = StandInMeeting.user(userId);
        StandInMeeting.me.host = false;
        u.host = true;
        u.cohost = false;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingHostChanged(userId);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError assignCohost(final long userId) {
        MobileRTCSDKError e = hostOnly(userId);
        if (e != null) return e;
        if (!canbeCohost(userId)) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        StandInMeeting.user(userId).cohost = true;
        fireCohost(userId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError revokeCohost(long userId) {
        MobileRTCSDKError e = hostOnly(userId);
        if (e != null) return e;
        User u = StandInMeeting.user(userId);
        if (!u.cohost) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        u.cohost = false;
        fireCohost(userId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    private static void fireCohost(final long userId) {
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingCoHostChanged(userId);
            }
        });
    }

    /** Null when this client is the host and the user is another one in the meeting. */
    private static MobileRTCSDKError hostOnly(long userId) {
        MobileRTCSDKError e = StandInMeeting.error(true);
        if (e != null) return e;
        if (!StandInMeeting.me.host) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        User u = StandInMeeting.user(userId);
        if (u == null || u == StandInMeeting.me) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        return null;
    }

    public MobileRTCSDKError removeUser(final long userId) {
        MobileRTCSDKError e = StandInMeeting.error(true);
        if (e != null) return e;
        User u = StandInMeeting.user(userId);
        if (u == null || u == StandInMeeting.me || u.host) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        InMeetingShareController.share(userId, false);
        StandInMeeting.current.users.remove(userId);
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserLeave(Collections.singletonList(userId));
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError raiseMyHand() {
        MobileRTCSDKError e = StandInMeeting.error(false);
        if (e != null) return e;
        return hand(StandInMeeting.me, true);
    }

    public MobileRTCSDKError lowerHand(long userId) {
        MobileRTCSDKError e = StandInMeeting.error(false);
        if (e != null) return e;
        User u = StandInMeeting.user(userId);
        if (u == null) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (u != StandInMeeting.me && !StandInMeeting.isHostOrCohost()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        return hand(u, false);
    }

    private static MobileRTCSDKError hand(final User u, final boolean raise) {
        u.raisedHand = raise;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onLowOrRaiseHandStatusChanged(u.id, raise);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean claimHostWithHostKey(String hostKey) {
        Meeting m = meeting();
        if (m == null || TextUtils.isEmpty(hostKey) || !hostKey.equals(m.hostKey)) return false;
        if (StandInMeeting.me.host) return true;
        for (User u : m.users.values()) u.host = false;
        StandInMeeting.me.host = true;
        StandInMeeting.me.cohost = false;
        final long id = StandInMeeting.me.id;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingHostChanged(id);
            }
        });
        return true;
    }

    public long activeShareUserID() {
        Meeting m = meeting();
        return m == null ? 0 : m.shareUserId;
    }

    // ---- meeting state

    public boolean isMeetingConnected() {
        return StandInMeeting.inMeeting();
    }

    public boolean isMeetingLocked() {
        Meeting m = meeting();
        return m != null && m.locked;
    }

    public MobileRTCSDKError lockMeeting(boolean lock) {
        MobileRTCSDKError e = StandInMeeting.error(true);
        if (e != null) return e;
        StandInMeeting.current.locked = lock;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isPlayChimeOn() {
        Meeting m = meeting();
        return m != null && m.chime;
    }

    public MobileRTCSDKError setPlayChimeOnOff(boolean on) {
        MobileRTCSDKError e = StandInMeeting.error(true);
        if (e != null) return e;
        StandInMeeting.current.chime = on;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public void leaveCurrentMeeting(boolean end) {
        StandInMeeting.leave(end);
    }

    public boolean isWebinarMeeting() {
        Meeting m = meeting();
        return m != null && m.webinar;
    }

    /** A meeting with a user whose email is of another domain than this user's. */
    public boolean isExternalMeeting() {
        Meeting m = meeting();
        if (m == null) return false;
        String mine = domainOf(StandInMeeting.me.email);
        for (User u : m.users.values()) {
            String d = domainOf(u.email);
            if (!d.isEmpty() && !d.equalsIgnoreCase(mine)) return true;
        }
        return false;
    }

    public boolean isInternalMeeting() {
        return StandInMeeting.inMeeting() && !isExternalMeeting();
    }

    /** No meeting here runs on a failover server. */
    public boolean isFailoverMeeting() {
        // Fixed at false in this stub, whereas the SDK reports whether the current meeting really
        // runs on a failover server.
        return false;
    }

    private static String domainOf(String email) {
        return email == null || email.indexOf('@') < 0 ? "" : email.substring(email.indexOf('@') + 1);
    }

    public String getCurrentMeetingTopic() {
        Meeting m = meeting();
        return m == null ? null : m.topic;
    }

    public String getCurrentMeetingID() {
        Meeting m = meeting();
        return m == null ? null : m.id;
    }

    public long getCurrentMeetingNumber() {
        Meeting m = meeting();
        return m == null ? 0 : m.number;
    }

    public String getCurrentMeetingUrl() {
        Meeting m = meeting();
        return m == null ? null : m.url();
    }

    public String getMeetingPassword() {
        Meeting m = meeting();
        return m == null ? null : m.password;
    }

    public String getCurrentMeetingInviteEmailSubject() {
        Meeting m = meeting();
        return m == null ? null : "Invitation: " + m.topic;
    }

    public String getCurrentMeetingInviteEmailContent() {
        Meeting m = meeting();
        if (m == null) return null;
        return StandInMeeting.me.name + " invites you to the meeting \"" + m.topic + "\".\n"
                + "Join: " + m.url() + "\nMeeting number: " + m.number
                + (TextUtils.isEmpty(m.password) ? "" : "\nPassword: " + m.password) + "\n";
    }

    // ---- end-to-end keys

    public byte[] getE2EMeetingSecureKey() {
        Meeting m = meeting();
        return m == null ? new byte[0] : m.secureKey.clone();
    }

    /** Accepts the session keys of the meeting's parts (the stand-in carries no media to use them on); false when not in a meeting or none given. */
    public boolean handleE2EMeetingExternalSessionKeyReady(Map<EnumComponentType, E2EMeetingExternalSessionKey> keys, boolean senderOnly) {
        return StandInMeeting.inMeeting() && keys != null && !keys.isEmpty();
    }

    // ---- screens of the SDK (this stand-in has none: the calls are taken and nothing is shown)

    public void showZoomParticipantsUI(Activity activity, int requestCode) {
    }

    public void showZoomQAUI(Activity activity, int requestCode) {
    }

    // ---- controllers

    public synchronized InMeetingAudioController getInMeetingAudioController() {
        if (audioController == null) audioController = new InMeetingAudioController();
        return audioController;
    }

    public synchronized InMeetingVideoController getInMeetingVideoController() {
        if (videoController == null) videoController = new InMeetingVideoController();
        return videoController;
    }

    public synchronized InMeetingAnnotationController getInMeetingAnnotationController() {
        if (annotationController == null) annotationController = new InMeetingAnnotationController();
        return annotationController;
    }

    public synchronized InMeetingQAController getInMeetingQAController() {
        if (qaController == null) qaController = new InMeetingQAController();
        return qaController;
    }

    public synchronized InMeetingWaitingRoomController getInMeetingWaitingRoomController() {
        if (waitingRoomController == null) waitingRoomController = new InMeetingWaitingRoomController();
        return waitingRoomController;
    }

    public synchronized InMeetingShareController getInMeetingShareController() {
        if (shareController == null) shareController = new InMeetingShareController();
        return shareController;
    }
}
