/*
 * Drives the in-meeting service that YSXSdk hands out through real meeting flows.
 * MeetingServerStandIn plays the other participants and the server side of the meeting, and
 * YsxApiRig logs in and enters a meeting. Each test starts from a restarted server and a fresh
 * rig. The Events recorder is attached as a listener in setUp and detached in tearDown, and it
 * captures every listener callback so that assertions can look for an event with exact arguments.
 * Server-side actions are followed by settle(), which idles the main looper, before state or
 * events are checked.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_SUCCESS;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zipow.videobox.util.E2EMeetingExternalSessionKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MeetingApiServer;
import us.zoom.sdk.EnumComponentType;
import us.zoom.sdk.MeetingServerStandIn;

/** Job Y8: the in-meeting service as a caller gets it from YSXSdk; other participants are played by the server. */
@RunWith(RobolectricTestRunner.class)
public class YSXInMeetingServiceImplTest {
    /**
     * The service under test, fetched after the rig is set up for each test.
     */
    private YSXInMeetingService ims;
    /**
     * Meeting number returned by enter; join() adds participants to this meeting.
     */
    private long number;
    /**
     * One recorder per test instance; listener() always returns the same proxy, so the object
     * given to removeListener is the one given to addListener.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        MeetingServerStandIn.restart();
        YsxApiRig.setUp();
        ims = YSXSdk.getInstance().getInMeetingService();
        ims.addListener(events.listener());
    }

    @After
    public void tearDown() {
        // The listener is detached first, then the meeting is left, then queued main-looper work
        // runs, and only then is the API server stopped.
        ims.removeListener(events.listener());
        YSXSdk.getInstance().getMeetingService().leaveCurrentMeeting(true);
        // Two seconds of simulated main-looper time let callbacks posted while leaving run while
        // the API server still answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingApiServer.stop();
    }

    /** A paid account starts (as host) or joins a scheduled meeting whose password is "pw". */
    private void enter(boolean asHost, String password) throws Exception {
        // The meeting is created with password "pw" and the caller types the given password, so
        // anything but "pw" leaves the caller at the password prompt, which the last test relies
        // on.
        number = YsxApiRig.enter(asHost, "Weekly", "pw", password, false);
    }

    private void enterAndWait(boolean asHost) throws Exception {
        enter(asHost, "pw");
        // Blocks until the service reports a connection; the settle after it delivers join-time
        // events before the test asserts.
        YsxApiRig.waitFor(() -> ims.isMeetingConnected());
        settle();
    }

    private static void settle() {
        // Runs whatever is due on the main looper within the next 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private long join(String name) {
        // The account part is the lower-cased name, so join("Ann") gives account id "ann", as
        // checked through getAccountId; the id is 0 when the server refuses the join.
        long id = MeetingServerStandIn.join(number, name, name.toLowerCase() + "@users.meeting.example");
        settle();
        return id;
    }

    @Test
    public void hostSeesTheUsersAndHandsOutHostAndCohost() throws Exception {
        // another listener comes and goes: the first still hears every event
        Events gone = new Events();
        ims.addListener(gone.listener());
        ims.removeListener(gone.listener());
        enterAndWait(true);
        long me = ims.getMyUserID();
        long ann = join("Ann");
        long bob = join("Bob");

        // The host plus Ann and Bob make three.
        assertEquals(3, ims.getInMeetingUserCount());
        assertTrue(ims.getInMeetingUserList().containsAll(java.util.Arrays.asList(me, ann, bob)));
        assertTrue(ims.isMyself(me) && ims.isHostUser(me) && ims.isMeetingHost());
        // The join event carries a list of ids, and got() compares it with List.equals, so a
        // singleton list holding Ann's boxed id matches.
        assertTrue(events.got("onMeetingUserJoin", Collections.singletonList(ann)));
        YSXInMeetingUserInfo info = ims.getUserInfoById(ann);
        assertEquals("Ann", info.getUserName());
        assertEquals("ann", info.getAccountId());
        assertEquals(me, ims.getMyUserInfo().getUserId());
        assertEquals(YSXInMeetingUserInfo.InMeetingUserRole.USERROLE_HOST, ims.getMyUserInfo().getInMeetingUserRole());
        // An id that belongs to no participant yields null rather than an exception.
        assertNull(ims.getUserInfoById(424242));

        assertEquals(SDKERR_SUCCESS, ims.changeName("Ann B", ann));
        settle();
        assertEquals("Ann B", ims.getUserInfoById(ann).getUserName());
        assertTrue(events.got("onMeetingUserUpdated", ann));
        // An empty name is rejected with INVALID_PARAMETER, and the name stays "Ann B".
        assertEquals(SDKERR_INVALID_PARAMETER, ims.changeName("", ann));

        MeetingServerStandIn.raiseHand(ann, true);
        settle();
        assertTrue(ims.getUserInfoById(ann).isRaisedHand());
        assertTrue(events.got("onLowOrRaiseHandStatusChanged", ann, true));
        // As host, lowering another user's hand succeeds; got() searches the whole history, so
        // both the true and the false events stay visible.
        assertEquals(SDKERR_SUCCESS, ims.lowerHand(ann));
        settle();
        assertFalse(ims.getUserInfoById(ann).isRaisedHand());
        assertTrue(events.got("onLowOrRaiseHandStatusChanged", ann, false));

        assertTrue(ims.canbeCohost(ann));
        assertEquals(SDKERR_SUCCESS, ims.assignCohost(ann));
        // The role is already visible right after assignCohost, with no settle in between.
        assertEquals(YSXInMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST, ims.getUserInfoById(ann).getInMeetingUserRole());
        assertEquals(SDKERR_SUCCESS, ims.revokeCohost(ann));
        // Revoking a second time fails because Ann is no longer co-host.
        assertEquals(SDKERR_INVALID_PARAMETER, ims.revokeCohost(ann));
        settle();
        assertTrue(events.got("onMeetingCoHostChanged", ann));

        assertEquals(SDKERR_SUCCESS, ims.removeUser(bob));
        settle();
        assertTrue(events.got("onMeetingUserLeave", Collections.singletonList(bob)));
        // Handing host to Ann takes the host role away from the caller; the refusals that follow
        // depend on this.
        assertEquals(SDKERR_SUCCESS, ims.makeHost(ann));
        settle();
        assertTrue(events.got("onMeetingHostChanged", ann));
        assertFalse(ims.isMeetingHost());
        assertTrue(ims.isHostUser(ann));
        // no longer host: host-only calls are refused
        assertEquals(SDKERR_NO_PERMISSION, ims.makeHost(ann));
        assertEquals(SDKERR_NO_PERMISSION, ims.lockMeeting(true));
        // the host key takes it back
        assertFalse(ims.claimHostWithHostKey("000"));
        assertTrue(ims.claimHostWithHostKey(MeetingServerStandIn.hostKey(number)));
        assertTrue(ims.isMeetingHost());
    }

    @Test
    public void meetingStateLockChimeInfoAndKeys() throws Exception {
        enterAndWait(true);
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(true));
        assertTrue(ims.isMeetingLocked());
        // While the meeting is locked the server refuses the join and returns 0 instead of a user
        // id.
        assertEquals(0, MeetingServerStandIn.join(number, "Late", "late@users.meeting.example"));
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(false));
        assertTrue(join("Ann") > 0);

        assertTrue(ims.isPlayChimeOn());
        assertEquals(SDKERR_SUCCESS, ims.setPlayChimeOnOff(false));
        assertFalse(ims.isPlayChimeOn());

        assertEquals(number, ims.getCurrentMeetingNumber());
        assertEquals("Weekly", ims.getCurrentMeetingTopic());
        assertEquals(YSXSdk.getInstance().getMeetingService().getCurrentMeetingID(), ims.getCurrentMeetingID());
        assertTrue(ims.getCurrentMeetingUrl().endsWith("/j/" + number));
        // the password, not the URL
        assertEquals("pw", ims.getMeetingPassword());
        assertTrue(ims.getCurrentMeetingInviteEmailContent().contains(ims.getCurrentMeetingUrl()));
        assertFalse(ims.isWebinarMeeting());

        // The key the service holds must equal the first argument of
        // onMeetingSecureKeyNotification and be 32 bytes long.
        byte[] key = ims.getE2EMeetingSecureKey();
        assertEquals(32, key.length);
        assertArrayEquals(key, (byte[]) events.args("onMeetingSecureKeyNotification")[0]);
        Map<EnumComponentType, E2EMeetingExternalSessionKey> keys = new HashMap<>();
        // An empty key map is refused, while one entry for the audio component is accepted.
        assertFalse(ims.handleE2EMeetingExternalSessionKeyReady(keys, false));
        keys.put(EnumComponentType.EnumComponentType_AUDIO, new E2EMeetingExternalSessionKey());
        assertTrue(ims.handleE2EMeetingExternalSessionKeyReady(keys, false));

        ims.leaveCurrentMeeting(true);
        // Leave completion is matched with 0L, because got() uses equals and a Long 0 does not
        // equal an Integer 0.
        YsxApiRig.waitFor(() -> events.got("onMeetingLeaveComplete", 0L));
        assertFalse(ims.isMeetingConnected());
        // Once disconnected, the secure key reads as an empty array, not null.
        assertEquals(0, ims.getE2EMeetingSecureKey().length);
    }

    @Test
    public void outsideAMeetingOrAsAttendeeCallsAreRefused() throws Exception {
        // The server is restarted before the rig setup is re-run, so the first user-list call
        // comes before setup.
        MeetingServerStandIn.restart();
        assertNull(ims.getInMeetingUserList()); // SDK not initialised: the fallback, no crash
        YsxApiRig.setUp();
        // After setup but outside a meeting, calls that need a meeting answer WRONG_USEAGE, the
        // own id reads 0 and the list stays null.
        assertEquals(SDKERR_WRONG_USEAGE, ims.changeName("Me", 1));
        assertEquals(SDKERR_WRONG_USEAGE, ims.raiseMyHand());
        assertNull(ims.getInMeetingUserList());
        assertEquals(0, ims.getMyUserID());

        enterAndWait(false);
        // Entered as attendee, the test takes the first listed user and checks that it is the
        // host.
        long host = ims.getInMeetingUserList().get(0);
        assertTrue(ims.isHostUser(host));
        assertFalse(ims.isMeetingHost());
        // Every host-only action aimed at the host is refused with NO_PERMISSION, and canbeCohost
        // reports false for a caller without rights.
        assertEquals(SDKERR_NO_PERMISSION, ims.lockMeeting(true));
        assertEquals(SDKERR_NO_PERMISSION, ims.setPlayChimeOnOff(false));
        assertEquals(SDKERR_NO_PERMISSION, ims.assignCohost(host));
        assertEquals(SDKERR_NO_PERMISSION, ims.removeUser(host));
        assertEquals(SDKERR_NO_PERMISSION, ims.changeName("Boss", host));
        assertEquals(SDKERR_NO_PERMISSION, ims.lowerHand(host));
        assertFalse(ims.canbeCohost(host));
        // what is one's own is allowed
        assertEquals(SDKERR_SUCCESS, ims.changeName("Me 2", ims.getMyUserID()));
        assertEquals(SDKERR_SUCCESS, ims.raiseMyHand());
        assertTrue(ims.getMyUserInfo().isRaisedHand());
        // the host makes me co-host through the server: now I may lock
        MeetingServerStandIn.makeCohost(ims.getMyUserID(), true);
        settle();
        assertTrue(events.got("onMeetingCoHostChanged", ims.getMyUserID()));
        // With the co-host role, the lock that was refused earlier in this test now succeeds.
        assertEquals(SDKERR_SUCCESS, ims.lockMeeting(true));
    }

    @Test
    public void theSharedEventHandlerAnswersThePasswordPrompt() throws Exception {
        // A second recorder is registered before entering, so the test can check that both
        // listeners receive the same handler object.
        Events second = new Events();
        ims.addListener(second.listener());
        // Typing "wrong" for a meeting whose password is "pw" makes the service raise the password
        // prompt instead of connecting.
        enter(false, "wrong");
        YsxApiRig.waitFor(() -> events.args("onMeetingNeedPasswordOrDisplayName") != null);
        Object[] prompt = events.args("onMeetingNeedPasswordOrDisplayName");
        assertEquals(true, prompt[0]);
        assertEquals(false, prompt[1]);
        // every listener gets the one handler of the service, not the SDK's
        YSXInMeetingEventHandler handler = (YSXInMeetingEventHandler) prompt[2];
        assertSame(handler, second.args("onMeetingNeedPasswordOrDisplayName")[2]);
        assertFalse(ims.isMeetingConnected());
        // With no other meeting running, endOtherMeeting returns false.
        assertFalse(handler.endOtherMeeting());

        // Answering the prompt through the handler with the right password completes the join
        // under the given display name.
        handler.setMeetingNamePassword("Me", "pw");
        YsxApiRig.waitFor(() -> ims.isMeetingConnected());
        assertEquals("Me", ims.getMyUserInfo().getUserName());
        // Removed here because tearDown only removes the shared recorder.
        ims.removeListener(second.listener());
    }

    /** Records each in-meeting event the YSX listener gets, with its arguments. */
    static final class Events implements InvocationHandler {
        /**
         * Every callback in arrival order, each stored as the method name followed by its
         * arguments.
         */
        private final List<Object[]> got = new ArrayList<>();
        /**
         * A dynamic proxy routes every listener method to invoke, so the recorder needs no code
         * per listener method.
         */
        private final YSXInMeetingServiceListener proxy = (YSXInMeetingServiceListener) Proxy.newProxyInstance(
                YSXInMeetingServiceListener.class.getClassLoader(), new Class<?>[]{YSXInMeetingServiceListener.class}, this);

        YSXInMeetingServiceListener listener() {
            return proxy;
        }

        @Override
        public Object invoke(Object p, Method m, Object[] args) {
            // equals, hashCode and toString also arrive here; identity answers let the listener
            // registry match this proxy only by the same reference.
            if (m.getName().equals("equals")) return p == args[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            if (m.getName().equals("toString")) return "Events";
            // For example, onLowOrRaiseHandStatusChanged(ann, true) is stored as {name, ann,
            // true}; a call with no arguments gets null args and is stored as a one-element array.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = m.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            got.add(call);
            // Boolean listener methods get false, because null cannot be unboxed to a primitive
            // return; all other methods get null.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }

        boolean got(String name, Object... args) {
            for (Object[] call : got) {
                // Arguments are compared one by one with equals, so boxed types must match: a Long
                // id never equals an Integer literal.
                if (call[0].equals(name) && java.util.Arrays.equals(java.util.Arrays.copyOfRange(call, 1, call.length), args)) {
                    return true;
                }
            }
            return false;
        }

        /** The arguments of the last such event, or null. */
        Object[] args(String name) {
            // Later matches overwrite earlier ones, so the newest call wins; copyOfRange drops the
            // method name.
            Object[] last = null;
            for (Object[] call : got) {
                if (call[0].equals(name)) last = java.util.Arrays.copyOfRange(call, 1, call.length);
            }
            return last;
        }
    }
}
