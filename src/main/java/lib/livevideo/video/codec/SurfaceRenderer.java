package lib.livevideo.video.codec;

import android.view.Surface;

import lib.livevideo.video.VideoFrame;

/**
 * Draws pushed frames into an encoder's input surface on a Drawer thread. Each
 * startRendering() puts the last frame on the surface once, so the caller sets the frame rate.
 */
final class SurfaceRenderer {

    /**
     * Null after release(); the other methods then throw NullPointerException.
     */
    private Drawer drawer;

    /**
     * fillMode: 0 aspect fill, 1 aspect fit, 2 stretch. Returns once the thread can take
     * messages.
     */
    SurfaceRenderer(Surface surface, int fps, int fillMode, DrawFailureListener listener) {
        drawer = new Drawer(surface, fillMode, listener);
        drawer.setName("SurfaceRenderer");
        drawer.start();
        drawer.awaitReady();
    }

    /**
     * Size of the surface, i.e. the encode size.
     */
    void setViewport(int width, int height) {
        drawer.setViewSize(width, height);
    }

    /**
     * Only queued; nothing reaches the surface until startRendering().
     */
    void drawFrame(VideoFrame frame) {
        drawer.sendFrame(frame);
    }

    void startRendering() {
        drawer.requestDraw();
    }

    /**
     * While paused black frames are sent.
     */
    void setPaused(boolean paused) {
        drawer.setBlankFrames(paused);
    }

    /**
     * flip: 0 none, 1 horizontal, 2 vertical, 3 both.
     */
    void setDrawMode(int flip) {
        drawer.setRequestedFlip(flip);
    }

    /**
     * Quits the thread and waits for it to release its EGL objects.
     */
    void release() {
        // A second call does nothing, since drawer is null after the first.
        if (drawer != null) {
            drawer.getHandler().requestQuit();
            try {
                // An interrupt ends the wait early; drawer is dropped either way.
                drawer.join();
            } catch (InterruptedException ignored) {
            }
            drawer = null;
        }
    }
}
