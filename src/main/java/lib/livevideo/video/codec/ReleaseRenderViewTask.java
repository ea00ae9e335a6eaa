/*
 * Undoes on the UI thread what AttachRenderViewTask set up: drops the render thread as surface
 * callback or texture listener and as layout listener, using the views captured at construction,
 * so a view switch on the thread before this runs does not redirect the removal.
 */
package lib.livevideo.video.codec;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs on the UI thread: removes the render thread's listeners from the view it had when the task
 * was made.
 */
final class ReleaseRenderViewTask implements Runnable {
    private final WeakReference<RenderThread> renderRef;
    private final View view;
    private final SurfaceView surfaceView;
    private final TextureView textureView;

    ReleaseRenderViewTask(RenderThread renderThread, WeakReference<RenderThread> renderRef) {
        this.renderRef = renderRef;
        this.view = renderThread.view;
        this.surfaceView = renderThread.surfaceView;
        this.textureView = renderThread.textureView;
    }

    @Override
    public void run() {
        RenderThread renderThread = renderRef.get();
        if (renderThread == null) {
            return;
        }
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(renderThread);
        } else if (textureView != null) {
            // A TextureView holds one listener, so setting null clears whatever is set there, not
            // only this thread.
            textureView.setSurfaceTextureListener(null);
        }
        if (view != null) {
            view.removeOnLayoutChangeListener(renderThread);
        }
    }
}
