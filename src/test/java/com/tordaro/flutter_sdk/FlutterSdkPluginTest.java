package com.tordaro.flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;

/** P1: the engine registers FlutterSdkPlugin only; both plugins get the engine and the Activity. */
@RunWith(RobolectricTestRunner.class)
public class FlutterSdkPluginTest {

    @Test
    public void attachRegistersBothPluginsAndHandsOnTheActivity() {
        FlutterEngine engine = new FlutterEngine();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching only FlutterSdkPlugin must be enough for both channels and both view types to
        // be registered.
        engine.attach(new FlutterSdkPlugin(), activity);
        assertTrue(engine.hasChannel("com.tordaro.yunke.live/yunshixun"));
        assertTrue(engine.hasChannel("com.tordaro.flutter_sdk/cclive"));
        assertTrue(engine.hasViewType("com.tordaro.yunke.live/yunkevideoview"));
        assertTrue(engine.hasViewType("com.tordaro.flutter_sdk/cclivesurfaceview"));
        // Both plugins hold the Activity: the volume call reads its audio service and answers.
        assertEquals(Boolean.TRUE, engine.call("com.tordaro.yunke.live/yunshixun", "maxVolume", null).value);
        // A notImplemented answer still shows the cclive channel is wired to a handler; an unknown
        // method is used so nothing else runs.
        assertEquals("notImplemented", engine.call("com.tordaro.flutter_sdk/cclive", "nothing", null).kind);
    }
}
