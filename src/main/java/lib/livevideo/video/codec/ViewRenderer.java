package lib.livevideo.video.codec;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Shows a decoder's output in a SurfaceView or TextureView through a RenderThread. target is the
 * thread's source: 0 the decoder renders into getSurface(), 1 I420 planes come through drawFrame.
 */
final class ViewRenderer {

    private RenderThread renderThread;

    /**
     * The picture is fitted into the view. Returns once the thread can take messages.
     */
    ViewRenderer(Object view, int fps, int target) {
        renderThread = new RenderThread(view, 0, target);
        renderThread.setName("ViewRenderer");
        renderThread.start();
        // Blocks the caller until the thread's looper is ready, so the calls below can post to it
        // at once.
        renderThread.awaitReady();
    }

    Surface getSurface() {
        // With target 0 the decoder is configured with this surface.
        return renderThread.getRenderSurface();
    }

    void setSize(int width, int height) {
        renderThread.setFrameSize(width, height);
    }

    /**
     * rotation: 0, 1, 2, 3 for 0, 90, 180, 270 degrees.
     */
    void setDrawMode(int rotation) {
        renderThread.setRotation(rotation);
    }

    void drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int yStride, int uStride, int vStride, int sliceHeight) {
        renderThread.submitYuvFrame(y, u, v, yStride, uStride, vStride, sliceHeight);
    }

    /**
     * While paused the view shows black.
     */
    void setPaused(boolean paused) {
        renderThread.setSkipDraw(paused);
    }

    void setSurface(Object view) {
        renderThread.updateRenderView(view);
    }

    /**
     * Quits the thread and waits for it to release the view's surface and its EGL objects.
     */
    void release() {
        // A second call does nothing, since renderThread is null after the first.
        if (renderThread != null) {
            // The quit goes through the thread's own handler so the looper ends on that thread and
            // it can release what it made before join returns.
            renderThread.sendCommand(ViewRenderHandler.COMMAND_QUIT);
            try {
                renderThread.join();
            } catch (InterruptedException ignored) {
            }
            renderThread = null;
        }
    }
}
