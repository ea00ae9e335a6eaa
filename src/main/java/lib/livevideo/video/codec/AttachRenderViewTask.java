package lib.livevideo.video.codec;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs on the UI thread: makes the render thread the listener of its current view's surface and
 * layout. The view is taken when the task is made, since the thread may switch views before the
 * task runs.
 */
final class AttachRenderViewTask implements Runnable {
    private final WeakReference<RenderThread> renderRef;
    private final View view;
    private final SurfaceView surfaceView;
    private final TextureView textureView;

    AttachRenderViewTask(RenderThread renderThread, WeakReference<RenderThread> renderRef) {
        this.renderRef = renderRef;
        this.view = renderThread.view;
        this.surfaceView = renderThread.surfaceView;
        this.textureView = renderThread.textureView;
    }

    @Override
    public void run() {
        RenderThread renderThread = renderRef.get();
        // The thread may be gone before the UI thread runs this; nothing is attached then.
        if (renderThread == null) {
            return;
        }
        // A SurfaceView wins: with both set, the TextureView gets no listener.
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(renderThread);
        } else if (textureView != null) {
            textureView.setSurfaceTextureListener(renderThread);
        }
        // The layout listener is added whichever surface listener was set.
        if (view != null) {
            view.addOnLayoutChangeListener(renderThread);
        }
    }
}
