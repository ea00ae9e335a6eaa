/*
 * Drives LiveVideoRoom with messages injected through LiveVideoRoomJNI.sendNativeMessage and
 * checks what reaches one Events listener, which serves as the login, play and publish callback.
 * Each test runs between initSDK in setUp and unInitSDK in tearDown. Most tests end by logging out
 * and waiting for the logout answer.
 */
package lib.livevideo.jni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.SurfaceView;

import lib.livevideo.common.Logger;
import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.liveroom.LiveVideoRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the room jobs rest on: login arguments and state, stream ids, the mic permission
 * gate and remote state changes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoRoomJNITest {

    private Application app;
    private final LiveVideoRoom room = new LiveVideoRoom();
    /**
     * One Events object takes all three callback kinds, so each expected string starts with the
     * event kind, such as login, play, publish or state.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Asserted here so that a failed SDK start stops the test at once rather than in a later
        // login.
        assertTrue(LiveVideoRoom.initSDK(app));
        room.setLiveRoomLoginCallback(events);
        room.setLiveRoomPlayStreamCallback(events);
        room.setLiveRoomPublishStreamCallback(events);
    }

    @After
    public void tearDown() {
        LiveVideoRoom.unInitSDK();
    }

    /**
     * Injects a message as if the native side raised it. The middle part is fixed at 0x20000,
     * which LiveMessageTest reads as action_callback, so callers choose only the major group, the
     * code and its JSON.
     */
    private static void push(int major, int code, JSONObject json) {
        LiveVideoRoomJNI.sendNativeMessage(major, 0x20000, code, json);
    }

    @Test
    public void loginNeedsEveryIdAndARoleOfOneToThreeAndIsRefusedTwice() throws Exception {
        // Roles 0 and 4 lie just outside the accepted 1 to 3. The next three lines each blank or
        // null one id while keeping a valid role.
        assertFalse(room.loginRoom("app", "r-rules", "u1", 0));
        assertFalse(room.loginRoom("app", "r-rules", "u1", 4));
        assertFalse(room.loginRoom("", "r-rules", "u1", 1));
        assertFalse(room.loginRoom("app", "", "u1", 1));
        assertFalse(room.loginRoom("app", "r-rules", null, 1));

        assertTrue(room.loginRoom("app", "r-rules", "u1", 3));
        // This login is refused while the first one is still unanswered, before its login event
        // has been taken.
        assertFalse(room.loginRoom("app", "r-rules", "u1", 3));
        events.expect("login 0 null");
        // Once the login has been answered, a login to a different room is refused as well.
        assertFalse(room.loginRoom("app", "r-other", "u1", 3));
        // Stream ids: letters, digits, '_' and '-' only
        assertFalse(room.playStream("a b", new SurfaceView(app)));

        room.logoutRoom();
        events.expect("logout 0");
    }

    @Test
    public void loginLogsTheRoomAndUserButNotTheToken() throws Exception {
        // The first argument holds a token-like value. The log is drained before logout, so only
        // the login's own lines are checked. The room, user and role must appear in brackets, and
        // the token must not appear.
        assertTrue(room.loginRoom("tok-4711", "r-log", "u1", 1));
        events.expect("login 0 null");
        String log = Logger.drainRecent(Integer.MAX_VALUE);
        room.logoutRoom();
        events.expect("logout 0");
        assertTrue(log.contains("[r-log], [u1], [1]"));
        assertFalse(log.contains("tok-4711"));
    }

    @Test
    public void aFailedLoginReportsNoStreamsAndLeavesTheRoom() throws Exception {
        assertTrue(room.loginRoom("app", "r-fail", "u1", 2));
        events.expect("login 0 null");
        // A code 1201 message in group 0x300000 with status 7 gives a second login callback
        // carrying 7 and no streams. After it, isLoggedIn is false and plays are refused.
        push(0x300000, 1201, new JSONObject().put("status", 7));
        events.expect("login 7 null");
        assertFalse(LiveVideoRoomJNI.isLoggedIn());
        assertFalse(room.playStream("s1", new SurfaceView(app)));
        // The handle-2 logout is not answered
        events.expectNone();
    }

    @Test
    public void publishingWithoutMicPermissionFailsWith2001() throws Exception {
        // The denial shows only in the callback: publishStream still returns true, and the failure
        // arrives as code 2001 for the stream.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(room.loginRoom("app", "r-mic", "u1", 1));
        events.expect("login 0 null");
        LiveRoomUserStreamConfig config = new LiveRoomUserStreamConfig();
        config.setStreamId("u1-nomic");
        assertTrue(room.publishStream(config));
        events.expect("publish u1-nomic 2001");
        room.logoutRoom();
        events.expect("logout 0");
    }

    @Test
    public void aRemoteMuteIsReportedOnlyWhenItChanges() throws Exception {
        assertTrue(room.loginRoom("app", "r-state", "u1", 1));
        events.expect("login 0 null");
        assertTrue(room.playStream("u2-state", new SurfaceView(app)));
        events.expect("play u2-state 0");
        // Status 203 is sent twice in a row, then 204. Exactly two state events are expected, so
        // the repeated 203 must produce nothing.
        JSONObject videoMuted = new JSONObject().put("streamID", "u2-state").put("status", 203);
        push(0x200000, 111, videoMuted);
        push(0x200000, 111, videoMuted);
        push(0x200000, 111, new JSONObject().put("streamID", "u2-state").put("status", 204));
        events.expect("state u2-state 203");
        events.expect("state u2-state 204");

        room.stopPlayStream("u2-state");
        events.expect("play stopped u2-state 0");
        room.logoutRoom();
        events.expect("logout 0");
    }
}
