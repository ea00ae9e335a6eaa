/*
 * Runs whole room jobs (login, publish, play, attached messages, mixing and audio routing) through
 * LiveVideoRoom and LiveVideoStreamMixer. Server pushes are injected with
 * LiveVideoRoomJNI.sendNativeMessage, and every callback is checked through one shared Events
 * listener. Several tests log in to one room twice with different users, so that the second login
 * shows what the first left published. Microphone permission is granted in setUp, and each test
 * runs between initSDK and unInitSDK.
 */
package lib.livevideo.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.SurfaceView;

import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.jni.Events;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.jni.LiveVideoRoomJava;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixConfig;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixInfo;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The room jobs through LiveVideoRoom and LiveVideoStreamMixer, answered by the native engine
 * stand-in. Arguments go in the order CCLiveEngine passes them: app id, room, user, role.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoRoomTest {

    private Application app;
    private final LiveVideoRoom room = new LiveVideoRoom();
    private final Events events = new Events();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that publishStream answers 0. Without it, a publish fails with 2001.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(LiveVideoRoom.initSDK(app));
        room.setLiveRoomLoginCallback(events);
        room.setLiveRoomPlayStreamCallback(events);
        room.setLiveRoomPublishStreamCallback(events);
        // Unlike the JNI tests, this class also registers Events as the Deceive callback.
        room.setLiveRoomDeceiveCallback(events);
    }

    @After
    public void tearDown() {
        LiveVideoRoom.unInitSDK();
    }

    /**
     * Always uses role 1. The login event is left to the caller because its stream list differs
     * between the first and the second user.
     */
    private void login(String roomId, String userId) throws Exception {
        assertTrue(room.loginRoom("app", roomId, userId, 1));
    }

    /**
     * Waits for the logout answer, so that the next login in the same test is not refused as a
     * second login.
     */
    private void logout() throws Exception {
        room.logoutRoom();
        events.expect("logout 0");
    }

    /**
     * Only the stream id is set on the config. The publish answer must carry code 0.
     */
    private void publish(String streamId) throws Exception {
        LiveRoomUserStreamConfig config = new LiveRoomUserStreamConfig();
        config.setStreamId(streamId);
        assertTrue(room.publishStream(config));
        events.expect("publish " + streamId + " 0");
    }

    /** The server's push: another user starts publishing in the room. */
    private static void remotePublishes(String streamId) throws Exception {
        // Builds one 640x360 stream with type and stat 0, wraps it in a list with type 0, and
        // sends it as code 1210 in group 0x300000. The room reports it as a streams event.
        JSONObject stream = new JSONObject().put("streamName", streamId).put("publishAddress", "")
                .put("width", 640).put("height", 360).put("streamType", 0).put("streamStat", 0);
        LiveVideoRoomJNI.sendNativeMessage(0x300000, 0x20000, 1210,
                new JSONObject().put("type", 0).put("streams", new org.json.JSONArray().put(stream)));
    }

    @Test
    public void initGivesTheEngineVersionAndAStableUid() {
        // The uid must be non-zero, the same for the same app and user, and different for another
        // user.
        assertFalse(LiveVideoRoom.getSDKVersion().isEmpty());
        long uid = LiveVideoRoom.getSDKUid("app", "u1");
        assertTrue(uid != 0);
        assertEquals(uid, LiveVideoRoom.getSDKUid("app", "u1"));
        assertTrue(uid != LiveVideoRoom.getSDKUid("app", "u2"));
    }

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsActivitiesIsResumed() {
        // Between first.pause and the resume of the second activity, no activity is resumed. The
        // check after first.stop still expects foreground. Only when the last remaining activity
        // pauses and stops is the app in the background.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The user opens a second activity of the app; the first one stops after it resumed
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertFalse(LiveVideoRoomJava.isAppInBackground());
        // and goes back: the second one is finished after the first resumed
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        assertFalse(LiveVideoRoomJava.isAppInBackground());

        first.pause().stop();
        assertTrue(LiveVideoRoomJava.isAppInBackground());
    }

    @Test
    public void loginListsTheStreamsPublishedInTheRoomAndLogoutAnswers() throws Exception {
        login("room-list", "u1");
        events.expect("login 0 null");
        publish("u1-cam");
        logout();

        // The stream u1 published is still listed for u2 after u1 logged out, with uid u1 and
        // state 100. The same room object can still stop it.
        login("room-list", "u2");
        events.expect("login 0 [u1-cam]");
        assertEquals("u1", events.lastStreams[0].uid);
        assertEquals(100, events.lastStreams[0].streamState);
        room.stopPublishStream();
        events.expect("publish stopped u1-cam 0");
        logout();
        // Logged out: plays are refused
        assertFalse(room.playStream("u1-cam", new SurfaceView(app)));
    }

    @Test
    public void aStreamAnotherUserPublishesArrivesAndPlays() throws Exception {
        login("room-play", "u1");
        events.expect("login 0 null");
        remotePublishes("u2-cam");
        events.expect("streams 0 [u2-cam]");

        assertTrue(room.playStream("u2-cam", new SurfaceView(app), 1));
        events.expect("play u2-cam 0");
        room.stopPlayStream("u2-cam");
        events.expect("play stopped u2-cam 0");
        logout();
    }

    @Test
    public void publishAnswersAndStops() throws Exception {
        login("room-pub", "u1");
        events.expect("login 0 null");
        publish("u1-pub");
        room.stopPublishStream();
        events.expect("publish stopped u1-pub 0");
        logout();
    }

    @Test
    public void muteReachesTheServersStreamState() throws Exception {
        login("room-mute", "u1");
        events.expect("login 0 null");
        // Video mute is set before the stream is published. The listing later shows 101 instead of
        // the 100 that an unmuted publish gets.
        room.setVideoMute("u1-mute", true);
        publish("u1-mute");
        logout();

        login("room-mute", "u2");
        events.expect("login 0 [u1-mute]");
        // Video muted: the room lists it as audio only
        assertEquals(101, events.lastStreams[0].streamState);
        room.stopPublishStream();
        events.expect("publish stopped u1-mute 0");
        logout();
    }

    @Test
    public void attachedMessagesGoOutOncePublishedAndArriveOnPlayedStreams() throws Exception {
        login("room-msg", "u1");
        events.expect("login 0 null");
        // Sending on a stream that is not yet published is refused. The same call succeeds once
        // the publish answer has arrived.
        assertFalse(room.sendPublishStreamMessage("u1-msg", "hello"));
        publish("u1-msg");
        assertTrue(room.sendPublishStreamMessage("u1-msg", "hello"));

        remotePublishes("u2-msg");
        events.expect("streams 0 [u2-msg]");
        assertTrue(room.playStream("u2-msg", new SurfaceView(app)));
        events.expect("play u2-msg 0");
        // An incoming message arrives as code 109 in group 0x200000, keyed by streamID. The
        // listener of the played stream receives its text.
        LiveVideoRoomJNI.sendNativeMessage(0x200000, 0x20000, 109,
                new JSONObject().put("streamID", "u2-msg").put("msg", "hi there").put("offset", 0));
        events.expect("message u2-msg hi there");

        room.stopPlayStream("u2-msg");
        events.expect("play stopped u2-msg 0");
        room.stopPublishStream();
        events.expect("publish stopped u1-msg 0");
        logout();
    }

    @Test
    public void mixStartsOnceUpdatesWhileRunningAndStops() throws Exception {
        LiveVideoStreamMixer mixer = new LiveVideoStreamMixer();
        mixer.setMixStreamCallback(events);
        LiveVideoStreamMixConfig config = new LiveVideoStreamMixConfig();
        config.width = 1280;
        config.height = 720;
        config.videoBitrateKbps = 1500;
        config.rtmpAddress = "rtmp://mix.example/live/out";
        LiveVideoStreamMixInfo info = new LiveVideoStreamMixInfo();
        info.streamID = "u1-mix";
        info.dstRect = new Rect(0, 0, 1280, 720);
        config.mixStreams = new LiveVideoStreamMixInfo[]{info};
        // Refused because no login has happened yet.
        assertFalse(mixer.startMixStream(config));

        login("room-mix", "u1");
        events.expect("login 0 null");
        assertTrue(mixer.startMixStream(config));
        events.expect("mix 0");
        // While mixing, a start only updates the config and gives no new result
        assertTrue(mixer.startMixStream(config));
        events.expectNone();
        // After stopMixStream, the same config starts afresh and produces a new mix answer.
        mixer.stopMixStream();
        assertTrue(mixer.startMixStream(config));
        events.expect("mix 0");

        // Only the address changes, to an http URL, and the start is refused.
        config.rtmpAddress = "http://mix.example/out";
        assertFalse(mixer.startMixStream(config));
        logout();
    }

    @Test
    public void audioRouteChangesAreReported() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Only changes are reported: from speaker (maybe already on) to earpiece
        room.setAudioRenderRoute(true);
        room.setAudioRenderRoute(false);
        // The route values in this test are compared against AudioManager mode constants.
        // Switching to the earpiece reports the value of MODE_RINGTONE, turns the speakerphone off
        // and sets the mode to MODE_IN_COMMUNICATION.
        events.await("route " + AudioManager.MODE_RINGTONE);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // A wired headset plugged in
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The broadcast is delivered only when the main looper runs, so the looper is idled before
        // the route event is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        events.expect("route " + AudioManager.MODE_IN_CALL);

        // With the headset still plugged in, asking for the speaker reports the value of
        // MODE_NORMAL.
        room.setAudioRenderRoute(true);
        events.expect("route " + AudioManager.MODE_NORMAL);
    }
}
