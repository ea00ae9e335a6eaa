package lib.livevideo.render;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The render thread's message handler, run on the main looper: the thread is not started, so no
 * GL runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderHandler2Test {

    @Test
    public void aSizeMessageSetsTheTargetSize() throws Exception {
        RenderThread2 thread = new RenderThread2();
        RenderHandler2 handler = new RenderHandler2(thread);
        handler.sendMessage(handler.obtainMessage(RenderHandler2.MSG_SIZE, 640, 360));
        shadowOf(Looper.getMainLooper()).idle();

        Field height = RenderThread2.class.getDeclaredField("height");
        height.setAccessible(true);
        assertEquals(360, height.getInt(thread));
    }
}
