/*
 * Exercises CCLiveEngine under Robolectric by driving its public API, feeding engine messages in
 * through LiveVideoRoomJNI.sendNativeMessage, and checking two outputs: the ICCLiveCallback calls,
 * recorded as text lines in a queue, and the HTTP requests LiveApiServer receives. setUp starts
 * the API server, grants the audio permission, logs out and destroys any engine an earlier test
 * left, and picks a fresh room name; tearDown cleans up the engine a test stored. await is the
 * point where tests synchronise: it runs main-looper posts while polling the queue, so callbacks
 * posted to the main thread get delivered.
 */
package com.cc.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cc.live.camera.SurfaceViewCameraCapture;
import com.cc.live.camera.textureview.CameraV1;
import com.cc.live.constants.CCLiveConstants;
import com.cc.live.exception.UncaughtExceptionHandler;
import com.cc.live.repository.CrashLogRepo;
import com.cc.live.util.PreferenceUtils;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import lib.livevideo.jni.LiveVideoRoomJNI;
import standin.LiveApiServer;

/**
 * Jobs C1-C11 through CCLiveEngine, with the native engine stand-in and the telemetry API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CCLiveEngineTest {
    /**
     * Static so it keeps counting across the tests of this class; each test gets its own room, and
     * API requests are matched by room text so one test's reports are not taken for another's.
     */
    private static int rooms;
    /**
     * Filled by the callback proxy on whatever thread calls it; await removes lines as it reads
     * them, and mixStreamChecksAndResult inspects whatever is still left at its end.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Application app;
    private LiveApiServer api;
    /**
     * Null until a test stores an engine; tearDown only logs out and destroys a non-null one.
     */
    private CCLiveEngine engine;
    private String room;

    /** Every ICCLiveCallback call as one line: method name and arguments (stream infos by id). */
    private final ICCLiveCallback callback = (ICCLiveCallback) Proxy.newProxyInstance(
            ICCLiveCallback.class.getClassLoader(), new Class<?>[]{ICCLiveCallback.class}, (proxy, method, args) -> {
                // Example: onStreamAddedCallback with one stream remote1 becomes
                // "onStreamAddedCallback remote1;", which is why expected lines for stream arrays
                // end in a semicolon.
                StringBuilder line = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    line.append(' ');
                    if (arg instanceof CCStreamInfo[]) {
                        for (CCStreamInfo info : (CCStreamInfo[]) arg) line.append(info.streamId).append(';');
                    } else {
                        // Other arguments print through toString, so an int code 0 gives "0" and a
                        // boolean gives "true" or "false".
                        line.append(arg);
                    }
                }
                events.add(line.toString());
                // Null is returned for every call, which a callback method with a primitive return
                // type could not take.
                return null;
            });

    @Before
    public void setUp() throws Exception {
        api = LiveApiServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An engine left by an earlier test is logged out and destroyed first.
        CCLiveEngine left = CCLiveEngine.initEngin(app, "app1", "key1");
        left.logoutRoom();
        left.destroy();
        // Clears the static APP_ID so no value set during an earlier test carries into this one.
        CCLiveConstants.APP_ID = "";
        // Pre-increment gives room1_t for the first test run in this JVM, room2_t for the next.
        room = "room" + (++rooms) + "_t";
    }

    @After
    public void tearDown() throws InterruptedException {
        if (engine != null) {
            // the logout result (and a publish stop before it) is handled before destroy drops the callbacks
            boolean in = engine.getConnectionState(app) == 2;
            engine.logoutRoom();
            if (in) await("onLogoutCallback");
            engine.destroy();
        }
    }

    /** Waits (at most 5 s, running main-looper posts) for the next callback starting with prefix. */
    private String await(String prefix) throws InterruptedException {
        // The 5 s limit is wall-clock time; each round runs the main looper and then waits up to
        // 20 ms for a line.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String line = events.poll(20, TimeUnit.MILLISECONDS);
            // Lines not matching the prefix are taken off the queue and dropped, so a later await
            // cannot see a callback an earlier await skipped.
            if (line != null && line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no " + prefix + " in time");
    }

    private void login() throws Exception {
        engine = CCLiveEngine.initEngin(app, "app1", "key1");
        // A return of 0 only means the request was accepted; the login outcome comes later as
        // onLoginCallback, which must start with code 0.
        assertEquals(0, engine.loginRoom(room, "user1", 1, callback));
        await("onLoginCallback 0");
    }

    private void publish(String streamId) throws Exception {
        CCStreamConfig config = new CCStreamConfig();
        config.setVideoResolution(640, 360);
        config.setVideoFPS(15);
        config.setVideoBitrate(800);
        assertEquals(0, engine.publishStream(streamId, config));
        // The whole line is compared, so a result for another stream id or with a nonzero code
        // fails here.
        assertEquals("onStreamPublishedCallback " + streamId + " 0", await("onStreamPublishedCallback"));
    }

    @Test
    public void initChecksCodesAndCrashLogSwitches() throws Exception {
        // initEngin gives null, not an engine, for an empty key or an empty app id.
        assertNull("empty key", CCLiveEngine.initEngin(app, "app1", ""));
        assertNull("empty id", CCLiveEngine.initEngin(app, "", "key1"));

        // A crash kept in an earlier run is uploaded at init when upload is on.
        PreferenceUtils.init(app);
        // This stored user id is expected to travel in the crash upload body, checked after the
        // upload arrives.
        PreferenceUtils.getInstance().setStringValue("APP_USER_ID", "crashed-user");
        // Saves a crash record now so that the init below finds one kept from an earlier run.
        new CrashLogRepo().saveLogInfo(new IllegalStateException("boom"));
        // Kept so the process-wide handler can be put back in finally after recording replaces it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CCLiveEngine.crashLogUploadEnable(true);
        CCLiveEngine.crashLogRecordeEnable(true);
        try {
            engine = CCLiveEngine.initEngin(app, "app1", "key1");
            // Recording installs the SDK's handler (which ends the process, so it is taken off).
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
        } finally {
            // The handler is put back and both switches turned off even if the assertion fails, so
            // later tests neither record nor upload crashes.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            CCLiveEngine.crashLogRecordeEnable(false);
            CCLiveEngine.crashLogUploadEnable(false);
        }
        // Waits up to 5 s for a request to the crash-log path whose body contains the saved
        // exception text.
        LiveApiServer.Request upload = api.await("client/log/crash", 5000, "IllegalStateException: boom");
        assertNotNull(upload);
        assertTrue(upload.body.contains("crashed-user"));

        assertEquals("2.0.0", engine.getSDKVersion());
        assertEquals(0, engine.getConnectionState(app));
        // While an engine exists, initEngin returns that same engine and ignores the new id and
        // key.
        assertSame(engine, CCLiveEngine.initEngin(app, "other", "other"));
        engine.destroy();
        // After destroy a new engine is created; it is stored in engine so tearDown cleans it up.
        CCLiveEngine again = CCLiveEngine.initEngin(app, "app1", "key1");
        assertNotSame(engine, again);
        engine = again;
    }

    @Test
    public void loginReportsStreamsAndLogoutReachesTheApp() throws Exception {
        login();
        // Logging in moves the reported connection state to 2.
        assertEquals("onConnectStateCallBack 2", await("onConnectStateCallBack 2"));
        assertEquals(2, engine.getConnectionState(app));
        // Another user publishes: the server pushes the stream list update.
        JSONObject stream = new JSONObject().put("streamName", "remote1").put("publishAddress", "")
                .put("width", 640).put("height", 360).put("streamType", 0).put("streamStat", 0);
        LiveVideoRoomJNI.sendNativeMessage(0x300000, 0, 1210,
                new JSONObject().put("type", 0).put("streams", new JSONArray().put(stream)));
        // The update carries one stream, so the added callback lists only remote1.
        assertEquals("onStreamAddedCallback remote1;", await("onStreamAddedCallback"));

        engine.logoutRoom();
        assertEquals("onLogoutCallback 0", await("onLogoutCallback"));
        // Logout is reported twice, its result first and then the connection state going to 0.
        assertEquals("onConnectStateCallBack 0", await("onConnectStateCallBack"));
        // Telemetry of the call and of its result reached the API.
        assertNotNull(api.await("client/event/call", 5000, "room.login", room));
        assertNotNull(api.await("client/event/callback", 5000, "登陆结果回调", room));
    }

    @Test
    public void reconnectFailureIsReportedWhenTheConnectionStaysDown() throws Exception {
        login();
        // A 1 s timeout, so the failure falls within the 2 s of main-looper time advanced below.
        engine.setTimeOut(1000);
        // This native message is expected to put the engine into reconnecting, shown by
        // onReConnecting.
        LiveVideoRoomJNI.sendNativeMessage(0x300000, 0, 1207, new JSONObject().put("status", 1));
        await("onReConnecting");
        // Real time passes first, then the looper clock is moved 2 s ahead, past the 1 s timeout,
        // so delayed posts due by then run.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("onReconnectServerFailed");
    }

    @Test
    public void loginRejectsBadIdsWithCodes() throws Exception {
        engine = CCLiveEngine.initEngin(app, "app1", "key1");
        // Each bad id is refused with its own code returned at once: for the user id, empty gives
        // 50005, a space 50027 and 257 characters 50006; for the room id, empty gives 50007, the
        // character # 50026 and 257 characters 50008.
        assertEquals(50005, engine.loginRoom(room, "", 1, callback));
        assertEquals(50027, engine.loginRoom(room, "user 1", 1, callback));
        assertEquals(50006, engine.loginRoom(room, new String(new char[257]).replace('\0', 'u'), 1, callback));
        assertEquals(50007, engine.loginRoom("", "user1", 1, callback));
        assertEquals(50026, engine.loginRoom("room#", "user1", 1, callback));
        assertEquals(50008, engine.loginRoom(new String(new char[257]).replace('\0', 'r'), "user1", 1, callback));
        // Role 4 gives 50000; role 1, used everywhere else, is accepted.
        assertEquals("role", 50000, engine.loginRoom(room, "user1", 4, callback));
        // Each refusal is reported to the API.
        assertNotNull(api.await("client/event/errorcode", 5000, "50027", room));
    }

    @Test
    public void errorCodesKeptOfflineAreUploadedWhenTheNetworkIsBack() throws Exception {
        engine = CCLiveEngine.initEngin(app, "app1", "key1");
        // Saved so finally can restore it; the engine is expected to send its reports to the base
        // url in this property.
        String url = System.getProperty("cclive.api");
        int closed;
        // Binding port 0 picks a free port; after the socket closes nothing listens there, so a
        // report sent to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("cclive.api", "http://127.0.0.1:" + closed);
        try {
            assertEquals(50027, engine.loginRoom(room, "user 1", 1, callback));
            long end = System.currentTimeMillis() + 5000;
            // Polls up to 5 s of real time until the failed report has been kept in the
            // ERROR_CODE_LOG preference.
            while (PreferenceUtils.getInstance().getStringValue("ERROR_CODE_LOG").isEmpty()
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } finally {
            System.setProperty("cclive.api", url);
        }
        // A connectivity broadcast is expected to make the engine send the kept codes again, now
        // to the restored url.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull(api.await("client/log/errorcode", 5000, "50027", room));
    }

    @Test
    public void tokenLoginIsRefusedByTheTokenCheck() throws Exception {
        // With app id app-1 and an 80-character key, loginRoom returns 0, the key goes to the
        // token-check path, and the login result arrives with 50028.
        String token = new String(new char[80]).replace('\0', 't');
        engine = CCLiveEngine.initEngin(app, "app-1", token);
        assertEquals(0, engine.loginRoom(room, "user1", 1, callback));
        assertEquals("onLoginCallback 50028 0", await("onLoginCallback"));
        assertNotNull(api.await("client/token/check", 5000, token));
    }

    @Test
    public void playStreamInAllFormsAndStop() throws Exception {
        // Before any login playStream returns false; login() below gets this same engine from
        // initEngin.
        assertTrue("not logged in", !CCLiveEngine.initEngin(app, "app1", "key1").playStream("s0", null));
        login();
        SurfaceView view = new SurfaceView(app);
        // Each playStream form is checked by the stream id in its play result.
        assertTrue(engine.playStream("s1", view, 2));
        assertEquals("onStreamPlayCallback s1 0", await("onStreamPlayCallback"));
        assertTrue(engine.playStream("s2", "key", view));
        assertEquals("onStreamPlayCallback s2 0", await("onStreamPlayCallback"));
        // Changing the view of a stream being played returns true.
        assertTrue(engine.updatePlayStreamView("s1", new SurfaceView(app)));
        engine.stopPlayStream("s1");
        assertEquals("onPlayStreamStoppedCallback s1 0", await("onPlayStreamStoppedCallback"));
    }

    @Test
    public void publishStreamChecksAndResult() throws Exception {
        engine = CCLiveEngine.initEngin(app, "app1", "key1");
        CCStreamConfig config = new CCStreamConfig();
        // Without a login, an empty id (50009), an id with a space (50011) and an overlong rtmp
        // address (50012) still get their own codes, so those checks come before the login check
        // that gives 50004.
        assertEquals("not logged in", 50004, engine.publishStream("p1", config));
        assertEquals(50009, engine.publishStream("", config));
        assertEquals(50011, engine.publishStream("p 1", config));
        config.setRtmpAddress("rtmp://" + new String(new char[1020]).replace('\0', 'a'));
        assertEquals(50012, engine.publishStream("p1", config));
        login();
        publish("p1");
        engine.stopPublishStream();
        assertEquals("onPublishStreamStoppedCallback p1 0", await("onPublishStreamStoppedCallback"));
    }

    @Test
    public void mixStreamChecksAndResult() throws Exception {
        login();
        CCStreamMixConfigItem item = new CCStreamMixConfigItem();
        item.setStreamId("p1");
        item.setDstRect(new Rect(0, 0, 320, 180));
        CCStreamMixConfig config = new CCStreamMixConfig();
        config.setMixStreams(new CCStreamMixConfigItem[]{item});
        config.setOutputWidth(640);
        config.setOutputHeight(360);
        config.setOutputVideoBitrate(800);
        config.setRtmpAddress("rtmp://mix.example/live");
        // With everything set but the output stream id, the mix is refused with 50014.
        assertEquals(50014, engine.startMixStream(config));
        config.setOutputStremId("mix1");
        // With the id set but nothing published yet, the refusal is 50024.
        assertEquals("not publishing", 50024, engine.startMixStream(config));
        publish("p1");
        CCStreamMixConfig empty = new CCStreamMixConfig();
        empty.setOutputStremId("mix1");
        // A config holding only the output id, no streams, address or size, gives 50017.
        assertEquals(50017, engine.startMixStream(empty));
        CCStreamMixConfigItem[] nine = new CCStreamMixConfigItem[9];
        Arrays.fill(nine, item);
        CCStreamMixConfig big = new CCStreamMixConfig();
        big.setOutputStremId("mix1");
        big.setRtmpAddress("rtmp://mix.example/live");
        big.setMixStreams(nine);
        // Nine items, with an address but no output size, give 50023.
        assertEquals(50023, engine.startMixStream(big));

        assertEquals(0, engine.startMixStream(config));
        assertEquals("onMixStreamCallback 0", await("onMixStreamCallback"));
        assertEquals("rtmp://mix.example/live/mix1", config.getRtmpAddress());
        // The started mix is re-sent once (its update); a further success does not send it again.
        assertNotNull(api.await("client/event/call", 5000, "update.mix", room));
        // A further native result gives a second onMixStreamCallback 0, but, as the count at the
        // end shows, no second update.mix report.
        LiveVideoRoomJNI.sendNativeMessage(0x300000, 0, 1300, new JSONObject().put("status", 0));
        await("onMixStreamCallback 0");
        engine.stopMixStream();
        // A played stream turning after the stop does not start the stopped mix again.
        LiveVideoRoomJNI.sendNativeMessage(0x200000, 0, 112, new JSONObject().put("streamID", "p1").put("rotation", 1));
        // Sleeps and then runs the main looper, so anything this message would start has time to
        // happen before its absence is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Both mix results were already taken off by await, so any onMixStreamCallback line left
        // here came after the stop.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("onMixStreamCallback")));
        // Exactly one update.mix request for this room over the whole test.
        assertEquals(1, api.received("client/event/call").stream().filter(r -> r.body.contains("update.mix") && r.body.contains(room)).count());
    }

    @Test
    public void localCameraOnSurfaceView() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Robolectric's camera list gets id 0 facing back and id 1 facing front.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        login();
        publish("p1");
        SurfaceView view = new SurfaceView(app);
        engine.setLocalView(view);
        // The holder does not create a surface by itself; calling surfaceCreated on each
        // registered callback starts the preview.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(view.getHolder());
        }
        assertEquals("front camera first", 1, ShadowCamera.getLastOpenedCameraId());
        // switchCamera(1) opens camera 0, the back one, and is reported to the API under its event
        // text.
        engine.switchCamera(1);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(api.await("client/event/call", 5000, "切换后置摄像头", room));
        engine.setMirror("p1", 1);
        engine.onPause();
        engine.resume();
        SurfaceView preview = new SurfaceView(app);
        engine.updateCameraPreview(preview);
        // GLSurfaceView and TextureView previews start once their surfaces exist, which needs GL.
        engine.setLocalView(new GLSurfaceView(app));
        engine.takePublishStreamSnapshot();
        TextureView textureView = new TextureView(app);
        engine.setLocalView(textureView);
        engine.onPause();
        // Logging out closes the SurfaceView's camera, and the TextureView's next layout finds no renderer left.
        engine.resume();
        // The first callback on the preview's holder is cast to SurfaceViewCameraCapture; the cast
        // fails if updateCameraPreview registered something else first.
        SurfaceViewCameraCapture capture = (SurfaceViewCameraCapture) shadowOf(preview).getFakeSurfaceHolder().getCallbacks().iterator().next();
        capture.surfaceCreated(preview.getHolder());
        // Reads the private mCamera field to reach the Camera that logout must release.
        Camera camera = ((CameraV1) ReflectionHelpers.getField(capture, "mCamera")).getCamera();
        engine.logoutRoom();
        assertTrue(shadowOf(camera).isReleased());
        // Nothing is asserted here; the layout pass only has to run without throwing.
        textureView.getViewTreeObserver().dispatchOnGlobalLayout();
        // Removes the cameras added at the start so later tests see none.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void externalFrameIsPushedAndReportedOncePerLogin() throws Exception {
        login();
        publish("p1");
        CCVideoFrame frame = new CCVideoFrame();
        // A 4 by 4 RGBA frame: 4 bytes per pixel gives 64 bytes in all and 16 bytes per row.
        frame.format = CCVideoFrame.FORMAT_RGBA;
        frame.buf = new byte[4 * 4 * 4];
        frame.stride = 16;
        frame.height = 4;
        assertTrue(engine.pushExternalVideo(frame));
        assertTrue(engine.pushExternalVideo(frame));
        assertNotNull(api.await("client/event/call", 5000, "push.frame", room));
        // Waits long enough for a second report to arrive if one were sent, then counts only this
        // room's push.frame requests.
        Thread.sleep(300);
        assertEquals(1, api.received("client/event/call").stream().filter(r -> r.body.contains("push.frame") && r.body.contains(room)).count());
    }

    @Test
    public void muteAndAttachedMessageReachPlayersOfTheStream() throws Exception {
        login();
        // Before publishing, an attached message gives 50025; after publishing, an empty message
        // gives 50013.
        assertEquals("not publishing", 50025, engine.sendStreamAttachMessage("p1", "hi"));
        publish("p1");
        assertEquals(50013, engine.sendStreamAttachMessage("p1", ""));
        // This client plays its own published stream, so mute and message events for p1 come back
        // to its callback.
        assertTrue(engine.playStream("p1", new SurfaceView(app)));
        await("onStreamPlayCallback p1 0");
        engine.setMicMute("p1", true);
        assertEquals("onUserMuteAudio p1 true", await("onUserMuteAudio"));
        engine.setVideoMute("p1", true);
        assertEquals("onUserMuteVideo p1 true", await("onUserMuteVideo"));
        assertEquals(0, engine.sendStreamAttachMessage("p1", "hi"));
        // The message text and code 0 arrive with the stream id.
        assertEquals("onCustomMsgReceiveCallBack p1 hi 0", await("onCustomMsgReceiveCallBack"));
    }

    @Test
    public void audioRouteChangeIsReported() throws Exception {
        login();
        // Only changes are reported: earpiece first, so that the speaker is one.
        engine.setAudioRenderRoute(false);
        engine.setAudioRenderRoute(true);
        // The change to the speaker comes back as onAudioRouteChanged with 0.
        await("onAudioRouteChanged 0");
    }
}
