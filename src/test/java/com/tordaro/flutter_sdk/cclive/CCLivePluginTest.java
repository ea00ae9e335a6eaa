package com.tordaro.flutter_sdk.cclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.cc.live.constants.CCLiveConstants;
import com.cc.live.sdk.CCLiveEngine;
import com.tordaro.flutter_sdk.FlutterSdkPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import lib.livevideo.jni.LiveVideoRoomJNI;
import standin.LiveApiServer;

/** P13-P15: the cclive channel and the cclivesurfaceview view as the Flutter engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class CCLivePluginTest {
    private static final String CHANNEL = "com.tordaro.flutter_sdk/cclive";
    /**
     * This counter is static, so it keeps counting across the per-test instances JUnit creates and
     * gives the rooms plugin1, plugin2 and so on; reported() filters on the room, so an event left
     * from an earlier test cannot satisfy a later wait.
     */
    private static int rooms;
    /**
     * This is an instance field, so every test gets its own engine with its own channels, views
     * and recorded platform calls.
     */
    private final FlutterEngine engine = new FlutterEngine();
    private Activity activity;
    private LiveApiServer api;
    private String room;

    @Before
    public void setUp() throws Exception {
        api = LiveApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // APP_ID is static, so it is reset before each test rather than left as an earlier test
        // set it.
        CCLiveConstants.APP_ID = "";
        room = "plugin" + (++rooms);
        engine.attach(new FlutterSdkPlugin(), activity);
    }

    @After
    public void tearDown() throws Exception {
        // the logout result is handled before the engine drops its callbacks
        CCLiveEngine live = CCLivePlugin.getLiveEngine();
        // The engine logs out only when it is in state 2, the state initAndLogin waits for; a test
        // that never logged in, or has already logged out, goes straight to destroy.
        if (live.getConnectionState(activity) == 2) {
            live.logoutRoom();
            reported("登出房间结果回调");
        }
        live.destroy();
    }

    /**
     * Checks the condition before the clock, so a condition that is already true returns at once
     * without running the looper; otherwise it fails with "timed out" after about 5 s of 20 ms
     * rounds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits until the engine has reported a successful callback event of this room to the live API. */
    private void reported(String text) throws Exception {
        // Polls the API server for a client/event/callback request whose body carries this desc
        // text, the value "0" and this test's room; any non-null answer ends the wait.
        waitFor(() -> api.await("client/event/callback", 0,
                "\"desc\":\"" + text + "\"", "\"value\":\"0\"", "\"room\":\"" + room + "\"") != null);
    }

    /**
     * Pairs alternating arguments as key and value, so map("roomId", room, "uid", "user1", "role",
     * 1) gives three entries. A repeated key keeps its last value, and an odd count throws on the
     * final key.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Any reply kind other than success, such as error or notImplemented, fails the test here, so
     * callers only ever see the returned value.
     */
    private Object call(String method, Object args) {
        FlutterEngine.Reply reply = engine.call(CHANNEL, method, args);
        assertEquals("success", reply.kind);
        return reply.value;
    }

    private void initAndLogin() throws Exception {
        HashMap<String, String> keys = new HashMap<>();
        keys.put("appId", "app1");
        keys.put("appKey", "key1");
        assertEquals(Boolean.TRUE, call("initEngine", keys));
        assertEquals(Boolean.TRUE, call("loginRoom", map("roomId", room, "uid", "user1", "role", 1)));
        // A TRUE reply from loginRoom does not by itself mean the room is connected, so the method
        // also waits for connection state 2, which the tests and tearDown rely on.
        waitFor(() -> CCLivePlugin.getLiveEngine().getConnectionState(activity) == 2);
    }

    @Test
    public void initEngineMakesTheEngine() throws Exception {
        HashMap<String, String> keys = new HashMap<>();
        keys.put("appId", "app1");
        keys.put("appKey", "key1");
        assertEquals(Boolean.TRUE, call("initEngine", keys));
        // the engine the plugin keeps is the one CCLiveEngine made for the Activity's application
        assertSame(CCLiveEngine.initEngin(activity.getApplication(), "other", "other"), CCLivePlugin.getLiveEngine());
    }

    @Test
    public void loginRoomStreamAddedToDartAndLogout() throws Exception {
        initAndLogin();
        // another user publishes: the server pushes the stream list update
        JSONObject stream = new JSONObject().put("streamName", "remote1").put("publishAddress", "")
                .put("width", 640).put("height", 360).put("streamType", 0).put("streamStat", 0);
        // Feeds a stream-list update in through the native message entry point, as the server
        // would; the one stream it carries is named remote1.
        LiveVideoRoomJNI.sendNativeMessage(0x300000, 0, 1210,
                new JSONObject().put("type", 0).put("streams", new JSONArray().put(stream)));
        // Only the first recorded onStreamAddedCallback is examined, and it must carry exactly the
        // list ["remote1"]; while there is none, the wait goes on.
        waitFor(() -> {
            for (MethodCall c : engine.getPlatformCalls()) {
                if (c.method.equals("onStreamAddedCallback")) return c.arguments.equals(Collections.singletonList("remote1"));
            }
            return false;
        });
        assertEquals(Boolean.TRUE, call("logoutRoom", null));
        reported("登出房间结果回调");
    }

    @Test
    public void surfaceViewPlaysOnAttachAndStopsOnDetach() throws Exception {
        initAndLogin();
        // The view id 7 is only a handle, and the later disposeView(7) uses the same one; no
        // stream-list update is pushed in this test before the view asks for remote1.
        engine.createView("com.tordaro.flutter_sdk/cclivesurfaceview", 7, map("streamId", "remote1"));
        // the engine reports the play result, and later the stop result, to the live API
        reported("播流结果回调");
        engine.disposeView(7);
        reported("停止播流结果回调");
    }
}
