package lib.livevideo.video.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

import java.lang.reflect.Field;

import lib.livevideo.common.RollingAverage;
import lib.livevideo.gl.Viewport;
import lib.livevideo.video.VideoCodecParameters;
import lib.livevideo.video.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The codec paths that run without GL or a codec: where the decoder's picture lands in the view
 * and what its view is left to release (the thread is not started), an encoder whose codec
 * could not be made, and the window of the encoder's bitrate filter.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderThreadViewportTest {

    private static Viewport viewportOf(RenderThread thread) throws Exception {
        Field f = RenderThread.class.getDeclaredField("viewport");
        f.setAccessible(true);
        return (Viewport) f.get(thread);
    }

    private static void assertViewport(int x, int y, int w, int h, Viewport v) {
        assertEquals("x", x, v.x);
        assertEquals("y", y, v.y);
        assertEquals("width", w, v.width);
        assertEquals("height", h, v.height);
    }

    @Test
    public void fitLetterboxesAndQuarterTurnSwapsTheVideoSize() throws Exception {
        // Mode 0 is fit, 1 fill and 2 stretch, as these tests show.
        RenderThread thread = new RenderThread(new SurfaceView(RuntimeEnvironment.getApplication()), 0, 1);
        thread.setVideoSize(1280, 720);
        thread.setViewSize(720, 1280);
        // A landscape video in a portrait view is centred with bars above and below.
        assertViewport(0, 437, 720, 405, viewportOf(thread));

        // Turned by 90 degrees it is portrait and fills the view.
        thread.setRotation(1);
        // A quarter turn makes the video 720x1280, the view's own aspect, so it fills the view.
        assertViewport(0, 0, 720, 1280, viewportOf(thread));
        // A half turn keeps the landscape size and the bars return.
        thread.setRotation(2);
        assertViewport(0, 437, 720, 405, viewportOf(thread));
    }

    @Test
    public void fillCropsAndStretchUsesTheView() throws Exception {
        RenderThread fill = new RenderThread(new SurfaceView(RuntimeEnvironment.getApplication()), 1, 1);
        fill.setVideoSize(1280, 720);
        fill.setViewSize(720, 1280);
        // The video covers the view; its sides are cut off.
        assertViewport(-777, 0, 2275, 1280, viewportOf(fill));

        RenderThread stretch = new RenderThread(new SurfaceView(RuntimeEnvironment.getApplication()), 2, 1);
        stretch.setVideoSize(1280, 720);
        stretch.setViewSize(720, 1280);
        // Stretch ignores the video's aspect and takes the view size.
        assertViewport(0, 0, 720, 1280, viewportOf(stretch));
    }

    @Test
    public void destroyedViewTextureIsReleasedByTheView() throws Exception {
        RenderThread thread = new RenderThread(new TextureView(RuntimeEnvironment.getApplication()), 0, 1);
        // Set by hand because the thread is not started and so never creates its handler.
        Field handler = RenderThread.class.getDeclaredField("renderHandler");
        handler.setAccessible(true);
        handler.set(thread, new ViewRenderHandler(thread));
        // No window surface is left on it when the callback returns, so the view releases it.
        assertTrue(thread.onSurfaceTextureDestroyed(new SurfaceTexture(0)));
    }

    private static BaseHardwareVideoEncoderImpl encoderWithoutCodec() {
        // No codec can be made here, so the encoder runs its paths with no codec.
        return new BaseHardwareVideoEncoderImpl(new VideoCodecParameters(64, 48, 15, 300, 600, 100, 0, 0));
    }

    @Test
    public void encoderWithoutCodecRefusesFramesAndGoesAudioOnly() {
        BaseHardwareVideoEncoderImpl encoder = encoderWithoutCodec();
        // Frames are refused when there is no codec.
        assertFalse(encoder.pushExternalVideoFrame(new VideoFrame()));
        // Switching to audio only must not throw without a codec.
        encoder.setIsAudioOnlyMode(true);
    }

    @Test
    public void encoderRestartKeepsOnePoolOfBuffers() {
        BaseHardwareVideoEncoderImpl encoder = encoderWithoutCodec();
        int pooled = encoder.bufferPool.size();
        encoder.restartWithSize(32, 24);
        encoder.restartWithSize(64, 48);
        // Restarting reuses the pool instead of adding buffers, so its size stays the same.
        assertEquals(pooled, encoder.bufferPool.size());
    }

    @Test
    public void theEncoderBitrateFilterAveragesOverTheWindowItIsGiven() {
        // Window 2: after 1, 3, 5 only 3 and 5 count, average 4.
        RollingAverage average = new RollingAverage(2);
        average.add(1);
        average.add(3);
        average.add(5);
        // The last two samples
        assertEquals(4.0, average.average(), 0.0);
        // A new window starts empty
        average.setWindowSize(3);
        average.add(6);
        assertEquals(6.0, average.average(), 0.0);
    }
}
