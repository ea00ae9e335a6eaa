// Stands in for the outside meeting SDK's server: what other participants, hosts, phones and room systems do.
package us.zoom.sdk;

import java.util.Collections;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public final class MeetingServerStandIn {

    private MeetingServerStandIn() {
    }

    /** The server restarts: no meetings, accounts or sign-in; the SDK is not initialised. */
    public static void restart() {
        StandInMeeting.reset();
        ZoomSDK.getInstance().reset();
        PreMeetingService.scheduled.clear();
        AccountService.scheduleFor.clear();
        InviteRoomSystemHelper.clearDevices();
        ZoomSDK.apps.clear();
    }

    /** An app the server knows: init with this key and secret (or a JWT signed with the secret) succeeds. */
    public static void registerApp(String appKey, String appSecret) {
        ZoomSDK.apps.put(appKey, appSecret);
    }

    /** The user of hostEmail lets the account of accountEmail schedule meetings for them. */
    public static void allowScheduleFor(String accountEmail, String hostEmail, String firstName, String lastName) {
        java.util.List<Alternativehost> list = AccountService.scheduleFor.get(accountEmail);
        if (list == null) AccountService.scheduleFor.put(accountEmail, list = new java.util.ArrayList<>());
        list.add(new Alternativehost(hostEmail, firstName, lastName, "", 1000000000L + Math.abs(hostEmail.hashCode() % 1000000000L)));
    }

    /** A meeting exists on the server, not started yet; number 0 picks one. Returns its number. */
    public static long openMeeting(long number, String topic, String password) {
        Meeting m = StandInMeeting.newMeeting(number, topic);
        m.password = password == null ? "" : password;
        return m.number;
    }

    public static String hostKey(long number) {
        Meeting m = StandInMeeting.meetings.get(number);
        return m == null ? null : m.hostKey;
    }

    /** Turns the meeting into a webinar (attendees, panelists). */
    public static void setWebinar(long number, boolean webinar) {
        Meeting m = StandInMeeting.meetings.get(number);
        if (m != null) m.webinar = webinar;
    }

    /** A host starts the meeting (opening it when new); this client, if it waits for the host there, goes in. Returns the host's id. */
    public static long hostStarts(long number, String name, String email) {
        Meeting m = StandInMeeting.meetings.get(number);
        if (m == null) m = StandInMeeting.newMeeting(number, name + "'s meeting");
        User host = StandInMeeting.newUser(name, email);
        host.host = true;
        host.webinarRole = 2;
        for (User u : m.users.values()) u.host = false;
        m.started = true;
        m.users.put(host.id, host);
        if (m == StandInMeeting.current && StandInMeeting.status == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
            StandInMeeting.admitMe();
        } else {
            joined(m, host);
        }
        return host.id;
    }

    /** Another participant joins (into the waiting room when it is on). Returns the id, 0 if it cannot. */
    public static long join(long number, String name, String email) {
        Meeting m = StandInMeeting.meetings.get(number);
        if (m == null || !m.started || m.locked) return 0;
        final User u = StandInMeeting.newUser(name, email);
        if (m.waitingRoomOnEntry) {
            m.waiting.put(u.id, u);
            waitingRoom(m, u.id, true);
        } else {
            m.users.put(u.id, u);
            joined(m, u);
        }
        return u.id;
    }

    /** The host lets a user wait in the waiting room into the meeting (this client too). */
    public static void admit(long userId) {
        Meeting m = StandInMeeting.current;
        if (m == null || !m.waiting.containsKey(userId)) return;
        if (StandInMeeting.me != null && StandInMeeting.me.id == userId) {
            StandInMeeting.admitMe();
            return;
        }
        User u = m.waiting.remove(userId);
        waitingRoom(m, userId, false);
        m.users.put(userId, u);
        joined(m, u);
    }

    public static void leave(long userId) {
        Meeting m = meetingOf(userId);
        if (m == null) return;
        if (m.waiting.remove(userId) != null) {
            waitingRoom(m, userId, false);
            return;
        }
        if (m == StandInMeeting.current) InMeetingShareController.share(userId, false);
        final User u = m.users.remove(userId);
        if (m.shareUserId == userId) m.shareUserId = 0;
        if (u.host && !m.users.isEmpty()) {
            final User next = m.users.values().iterator().next();
            next.host = true;
            if (m == StandInMeeting.current) fire(new Event<InMeetingServiceListener>() {
                @Override
                public void on(InMeetingServiceListener l) {
                    l.onMeetingHostChanged(next.id);
                }
            });
        }
        if (m == StandInMeeting.current) fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserLeave(Collections.singletonList(u.id));
            }
        });
    }

    public static void video(final long userId, boolean sending) {
        User u = user(userId);
        if (u == null) return;
        u.videoSending = sending;
        fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onUserVideoStatusChanged(userId);
            }
        });
    }

    public static void raiseHand(final long userId, final boolean raised) {
        User u = user(userId);
        if (u == null) return;
        u.raisedHand = raised;
        fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onLowOrRaiseHandStatusChanged(userId, raised);
            }
        });
    }

    public static void makeCohost(final long userId, boolean cohost) {
        User u = user(userId);
        if (u == null || u.host) return;
        u.cohost = cohost;
        fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingCoHostChanged(userId);
            }
        });
    }

    /** A participant sends a chat message to everyone (toUserId 0) or to one user. */
    public static void chat(long fromUserId, long toUserId, String content) {
        User from = user(fromUserId);
        if (from == null) return;
        User to = toUserId == 0 ? null : user(toUserId);
        final InMeetingChatMessage msg = new InMeetingChatMessage(from.id, from.name, toUserId,
                to == null ? "" : to.name, content);
        if (toUserId != 0 && (StandInMeeting.me == null || StandInMeeting.me.id != toUserId)) return;
        fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onChatMessageReceived(msg);
            }
        });
    }

    /** The phone called by dialOutUser answers (joins the meeting) or not. */
    public static void phoneAnswers(boolean answer) {
        MeetingService.current().phoneAnswers(answer);
    }

    /** A room system the server knows (H.323 0, SIP 1); it answers call-outs and pairs with its code. */
    public static void addRoomSystem(String name, String ip, String e164num, int deviceType, int encrypt, String pairingCode) {
        InviteRoomSystemHelper.addDevice(name, ip, e164num, deviceType, encrypt, pairingCode);
    }

    /** The room system called by callOutRoomSystem answers (joins as an H.323 user) or not. */
    public static void roomSystemAnswers(boolean answer) {
        InviteRoomSystemHelper.current().answer(answer);
    }

    // ---- helpers

    /** A participant of the meeting this client is in. */
    static User user(long userId) {
        return StandInMeeting.user(userId);
    }

    static Meeting meetingOf(long userId) {
        for (Meeting m : StandInMeeting.meetings.values()) {
            if (m.users.containsKey(userId) || m.waiting.containsKey(userId)) return m;
        }
        return null;
    }

    /** A user (not this client) entered meeting m. */
    static void joined(Meeting m, final User u) {
        if (m != StandInMeeting.current || !StandInMeeting.inMeeting()) return;
        fire(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserJoin(Collections.singletonList(u.id));
            }
        });
    }

    private static void waitingRoom(Meeting m, final long userId, final boolean join) {
        if (m != StandInMeeting.current || !StandInMeeting.inMeeting()) return;
        StandInMeeting.fire(InMeetingWaitingRoomController.InMeetingWaitingRoomListener.class,
                new Event<InMeetingWaitingRoomController.InMeetingWaitingRoomListener>() {
                    @Override
                    public void on(InMeetingWaitingRoomController.InMeetingWaitingRoomListener l) {
                        if (join) l.onWatingRoomUserJoin(userId);
                        else l.onWatingRoomUserLeft(userId);
                    }
                });
    }

    private static void fire(Event<InMeetingServiceListener> e) {
        if (StandInMeeting.inMeeting()) StandInMeeting.fireInMeeting(e);
    }

    // ---- share, annotation, Q&A and webinar talk (in-meeting controllers)

    /** A user of the current meeting starts or stops sharing the screen. */
    public static void share(long userId, boolean on) {
        InMeetingShareController.share(userId, on);
    }

    /** The user sharing turns the viewers' annotation off or on. */
    public static void disableViewerAnnotation(boolean disabled) {
        InMeetingAnnotationController.setViewerDisabled(disabled);
    }

    /** A webinar participant asks a question; returns its id (null outside a webinar). */
    public static String askQuestion(long userId) {
        return InMeetingQAController.ask(userId);
    }

    public static void answerQuestion(String questionId) {
        InMeetingQAController.answer(questionId);
    }

    /** The host changes a Q&A permission: InMeetingQAController.ANONYMOUS, VIEW_ALL, VOTE_UP or COMMENT. */
    public static void qaPermission(int kind, boolean allowed) {
        InMeetingQAController.permission(kind, allowed);
    }

    /** The webinar host lets an attendee (this client too) talk, or no longer. */
    public static void allowTalk(long userId, boolean canTalk) {
        User u = StandInMeeting.user(userId);
        if (u == null || !StandInMeeting.current.webinar || u.host || u.cohost || u.webinarRole != 0) return;
        com.zipow.videobox.confapp.ConfMgr.setAttendeeCanTalk(u, canTalk);
    }
}
