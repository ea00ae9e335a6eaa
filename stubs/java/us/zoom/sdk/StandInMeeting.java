// Stands in for the outside meeting SDK: the state it and its server keep (accounts, meetings, users), posting, fan-out.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInMeeting {

    /** Start and join results (the meeting error numbers of the SDK). */
    public static final int OK = 0, BAD_NUMBER = 1, NOT_EXIST = 9, LOCKED = 12, BAD_ARGUMENTS = 99, BAD_STATUS = 101;

    public interface Event<T> {
        void on(T listener);
    }

    public static class User {
        public final long id;
        public String name, email, avatarPath = "";
        public boolean host, cohost, h323, muted, talking, videoSending, raisedHand, canTalk;
        /** 0 VoIP, 1 telephone, 2 no audio. */
        public int audioType;
        /** In a webinar: 0 attendee, 1 panelist, 2 host. */
        public int webinarRole;

        User(long id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email == null ? "" : email;
        }
    }

    public static class Meeting {
        public final long number;
        public final String id = UUID.randomUUID().toString();
        public String topic, password = "", hostKey;
        public boolean started, locked, chime = true, waitingRoomOnEntry, webinar, muteOnEntry;
        public boolean allowAttendeeChat = true, allowPanelistStartVideo = true;
        public long shareUserId, spotlightUserId, pinnedUserId;
        public final LinkedHashMap<Long, User> users = new LinkedHashMap<>();
        public final LinkedHashMap<Long, User> waiting = new LinkedHashMap<>();
        public byte[] secureKey = new byte[32];

        Meeting(long number, String topic) {
            this.number = number;
            this.topic = topic;
            SecureRandom random = new SecureRandom();
            random.nextBytes(secureKey);
            hostKey = String.valueOf(100000 + random.nextInt(900000));
        }

        public String url() {
            return "https://" + ZoomSDK.getInstance().getDomain() + "/j/" + number;
        }
    }

    /** The server's meetings by number. */
    static final Map<Long, Meeting> meetings = new HashMap<>();
    /** The server's accounts: email to password. */
    static final Map<String, String> accounts = new HashMap<>();

    public static Meeting current;
    public static User me;
    public static MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    public static boolean loggedIn;
    public static String accountEmail;

    private static long nextUserId = 16778240L;
    private static long nextNumber = 8100000001L;
    private static String joinName, joinPassword;
    private static final Map<Class<?>, List<Object>> listeners = new HashMap<>();
    private static Handler handler;

    private StandInMeeting() {
    }

    public static synchronized void post(Runnable r) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public static synchronized <T> void addListener(Class<T> type, T l) {
        if (l == null) return;
        List<Object> list = listeners.get(type);
        if (list == null) listeners.put(type, list = new ArrayList<>());
        if (!list.contains(l)) list.add(l);
    }

    public static synchronized <T> void removeListener(Class<T> type, T l) {
        List<Object> list = listeners.get(type);
        if (list != null) list.remove(l);
    }

    /** Posts one callback on the main looper to each listener of the type that is registered then. */
    public static <T> void fire(final Class<T> type, final Event<T> e) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Object> all;
                synchronized (StandInMeeting.class) {
                    List<Object> list = listeners.get(type);
                    all = list == null ? new ArrayList<>() : new ArrayList<>(list);
                }
                for (Object l : all) e.on(type.cast(l));
            }
        });
    }

    public static boolean inMeeting() {
        return status == MeetingStatus.MEETING_STATUS_INMEETING && current != null && me != null;
    }

    public static User user(long id) {
        return inMeeting() ? current.users.get(id) : null;
    }

    public static boolean isHostOrCohost() {
        return inMeeting() && (me.host || me.cohost);
    }

    /** Null when the call is allowed: in a meeting, and host or co-host when needHost. */
    public static MobileRTCSDKError error(boolean needHost) {
        if (!ZoomSDK.getInstance().isInitialized()) return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        if (!inMeeting()) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        if (needHost && !isHostOrCohost()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        return null;
    }

    static synchronized User newUser(String name, String email) {
        return new User(nextUserId++, name, email);
    }

    static synchronized Meeting newMeeting(long number, String topic) {
        if (number <= 0) number = nextNumber++;
        Meeting m = new Meeting(number, topic);
        meetings.put(number, m);
        return m;
    }

    static long parseNumber(String no) {
        if (TextUtils.isEmpty(no) || !TextUtils.isDigitsOnly(no) || no.length() > 12) return -1;
        return Long.parseLong(no);
    }

    // ---- sign-in

    /** The server signs an account in: a known email needs its password; an unknown one is provisioned. */
    public static void login(String email, String password) {
        int result;
        if (!ZoomSDK.getInstance().isInitialized()) {
            result = 102;
        } else if (TextUtils.isEmpty(email) || !email.contains("@") || TextUtils.isEmpty(password)) {
            result = 6;
        } else {
            synchronized (StandInMeeting.class) {
                String known = accounts.get(email);
                // An email this server has not seen is signed up here with the given password and
                // then signed in, unlike the real Zoom service, which rejects a sign-in for an
                // account it does not have.
                if (known == null) accounts.put(email, known = password);
                result = known.equals(password) ? 0 : 6;
                if (result == 0) {
                    loggedIn = true;
                    accountEmail = email;
                }
            }
        }
        final long r = result;
        fire(ZoomSDKAuthenticationListener.class, new Event<ZoomSDKAuthenticationListener>() {
            @Override
            public void on(ZoomSDKAuthenticationListener l) {
                l.onZoomSDKLoginResult(r);
            }
        });
    }

    // ---- meeting status

    static void setStatus(final MeetingStatus s, final int error) {
        status = s;
        fire(MeetingServiceListener.class, new Event<MeetingServiceListener>() {
            @Override
            public void on(MeetingServiceListener l) {
                l.onMeetingStatusChanged(s, error, 0);
            }
        });
    }

    /** Starts meeting m as its host (creating nothing), or joins it; CONNECTING now, the rest posted. */
    static int enter(final Meeting m, final String name, final String password, final boolean asHost) {
        if (status != MeetingStatus.MEETING_STATUS_IDLE) return BAD_STATUS;
        current = m;
        me = null;
        joinName = name;
        joinPassword = password;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
        post(new Runnable() {
            @Override
            public void run() {
                connect(asHost);
            }
        });
        return OK;
    }

    private static void connect(boolean asHost) {
        final Meeting m = current;
        if (m == null || status != MeetingStatus.MEETING_STATUS_CONNECTING) return;
        if (!asHost) {
            if (meetings.get(m.number) != m) {
                fail(NOT_EXIST);
                return;
            }
            if (m.locked) {
                fail(LOCKED);
                return;
            }
            final boolean needPassword = !TextUtils.isEmpty(m.password) && !m.password.equals(joinPassword);
            final boolean needName = TextUtils.isEmpty(joinName);
            if (needPassword || needName) {
                fireInMeeting(new Event<InMeetingServiceListener>() {
                    @Override
                    public void on(InMeetingServiceListener l) {
                        l.onMeetingNeedPasswordOrDisplayName(needPassword, needName, null);
                    }
                });
                return;
            }
        }
        me = newUser(joinName, accountEmail);
        if (asHost) {
            for (User u : m.users.values()) u.host = false;
            me.host = true;
            m.started = true;
        }
        if (!m.started) {
            setStatus(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, 0);
        } else if (m.waitingRoomOnEntry && !asHost) {
            m.waiting.put(me.id, me);
            setStatus(MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM, 0);
        } else {
            admitMe();
        }
    }

    /** Answers the password / display-name prompt of a join in progress. */
    public static void answerJoinPrompt(String name, String password) {
        if (status != MeetingStatus.MEETING_STATUS_CONNECTING || me != null) return;
        if (!TextUtils.isEmpty(name)) joinName = name;
        if (password != null) joinPassword = password;
        post(new Runnable() {
            @Override
            public void run() {
                connect(false);
            }
        });
    }

    /** Gives up a join that waits for a prompt, for the host, or in the waiting room. */
    public static void cancelJoin() {
        if (status == MeetingStatus.MEETING_STATUS_IDLE || inMeeting()) return;
        if (current != null && me != null) current.waiting.remove(me.id);
        current = null;
        me = null;
        setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
    }

    private static void fail(int error) {
        current = null;
        me = null;
        setStatus(MeetingStatus.MEETING_STATUS_FAILED, error);
        setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
    }

    /** This client enters the meeting room (after start, join, the host starting, or the waiting room). */
    static void admitMe() {
        final Meeting m = current;
        m.waiting.remove(me.id);
        MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
        me.muted = (m.muteOnEntry && !me.host) || (settings != null && settings.flag("muteOnJoin"));
        me.videoSending = settings == null || settings.flag("forceStartVideo")
                || !(settings.flag("videoOffOnJoin") || settings.flag("forceStopVideo"));
        m.users.put(me.id, me);
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING, 0);
        final List<Long> ids = new ArrayList<>(m.users.keySet());
        final byte[] key = m.secureKey.clone();
        fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserJoin(ids);
            }
        });
        fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingSecureKeyNotification(key);
            }
        });
    }

    /** This client leaves; as host with end, the meeting ends for everyone. */
    static void leave(final boolean end) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE || status == MeetingStatus.MEETING_STATUS_DISCONNECTING) return;
        if (!inMeeting()) {
            cancelJoin();
            return;
        }
        final Meeting m = current;
        final User self = me;
        InMeetingShareController.share(self.id, false);
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0);
        post(new Runnable() {
            @Override
            public void run() {
                m.users.remove(self.id);
                if (m.shareUserId == self.id) m.shareUserId = 0;
                if (end && self.host) {
                    m.users.clear();
                    m.waiting.clear();
                    m.started = false;
                } else if (self.host && !m.users.isEmpty()) {
                    m.users.values().iterator().next().host = true;
                }
                self.host = false;
                self.cohost = false;
                current = null;
                me = null;
                fireInMeeting(new Event<InMeetingServiceListener>() {
                    @Override
                    public void on(InMeetingServiceListener l) {
                        l.onMeetingLeaveComplete(0);
                    }
                });
                setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
            }
        });
    }

    public static void fireInMeeting(Event<InMeetingServiceListener> e) {
        fire(InMeetingServiceListener.class, e);
    }

    /** Forgets every meeting, account and sign-in: the server restarts (tests begin with it). */
    static synchronized void reset() {
        meetings.clear();
        accounts.clear();
        current = null;
        me = null;
        status = MeetingStatus.MEETING_STATUS_IDLE;
        loggedIn = false;
        accountEmail = null;
        handler = null;
    }
}
