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
public class TextureRenderHandlerTest {

    @Test
    public void aSizeMessageSetsTheTargetSize() throws Exception {
        TextureRenderThread thread = new TextureRenderThread();
        // The handler runs on the main looper, so idling it delivers the message in this thread.
        TextureRenderHandler handler = new TextureRenderHandler(thread);
        // arg1 is 640 and arg2 is 360; only the height is read back.
        handler.sendMessage(handler.obtainMessage(TextureRenderHandler.MSG_SIZE, 640, 360));
        shadowOf(Looper.getMainLooper()).idle();

        // Read by reflection, so renaming the private field breaks this test.
        Field height = TextureRenderThread.class.getDeclaredField("height");
        height.setAccessible(true);
        assertEquals(360, height.getInt(thread));
    }
}
