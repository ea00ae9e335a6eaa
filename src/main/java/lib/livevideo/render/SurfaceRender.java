/*
 * Connects a SurfaceView or TextureView to a RenderThread, starting the thread when the view's
 * surface becomes available and stopping it when that surface is destroyed. Size changes are
 * forwarded to the thread as messages. Frames do not pass through here; producers write them into
 * the Surface the thread exposes. startRenderThread and stopRenderThread hold the same lock, so a
 * start and a stop never interleave, and repeated calls to either are harmless.
 */
package lib.livevideo.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import lib.livevideo.common.Logger;

public class SurfaceRender implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    private final static String TAG = SurfaceRender.class.getSimpleName();
    private SurfaceView surfaceView;
    private TextureView textureView;
    private RenderCallback renderCallback = null;
    private RenderThread renderThread = null;
    private int renderMode;
    private Object target;
    private final Object lock = new Object();

    private SurfaceRender(Object view, int scaleType) {
        this(view, scaleType, null);
    }

    /**
     * If the view already has a surface, the thread starts at once and receives the current view
     * size, so such a view still gets a thread. A view of any other type is logged and leaves
     * every field unset.
     */
    private SurfaceRender(Object view, int scaleType, RenderCallback callback) {
        boolean isSurfaceView = view instanceof SurfaceView;
        boolean isTextureView = view instanceof TextureView;

        if (!isSurfaceView && !isTextureView) {
            Logger.error(TAG, "unknown render view type");
            return;
        }
        this.target = view;
        this.renderMode = scaleType;
        this.renderCallback = null;

        if (isSurfaceView) {
            Logger.info(TAG, "create view render on surface view");
            surfaceView = (SurfaceView) view;
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface().isValid()) {
                Logger.info(TAG, "surface view ready");
                startRenderThread();
                renderThread.sendSizeChanged(surfaceView.getWidth(), surfaceView.getHeight());
            }
            holder.addCallback(this);
        } else if (view instanceof TextureView) {
            Logger.info(TAG, "create view render on texture view");
            textureView = (TextureView) view;
            if (textureView.getSurfaceTexture() != null) {
                startRenderThread();
                renderThread.sendSizeChanged(textureView.getWidth(), textureView.getHeight());
            }
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Returns null until a thread exists, and the thread's own Surface stays null until its
     * MSG_INIT has been handled.
     */
    private Surface getSurface() {
        if (renderThread == null) {
            Logger.error(TAG, "surface is not ready");
            return null;
        } else {
            return renderThread.getSurface();
        }
    }

    /**
     * Dropped when no thread exists; the size is not kept here, so it has to be sent again after a
     * restart.
     */
    private void setVideoSize(int width, int height) {
        if (renderThread != null) {
            renderThread.sendVideoSize(width, height);
        }
    }

    private void handleFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || renderThread == null)
            return;

        RenderHandler handler = renderThread.getHandler();
        if (handler == null)
            return;

        long timestamp = System.nanoTime();
    }

    /**
     * awaitReady ensures the handler exists before MSG_INIT is posted. MSG_INIT then runs
     * asynchronously, so this returns before the render surface is set up. A second call while a
     * thread is running only logs.
     */
    private synchronized void startRenderThread() {
        synchronized (lock) {
            if (renderThread == null) {
                renderThread = new RenderThread(
                        target,
                        renderMode);
                renderThread.setName("AndroidViewRender");
                renderThread.start();
                renderThread.awaitReady();

                RenderHandler handler = renderThread.getHandler();
                // set up the render surface on the render thread
                if (handler != null)
                    handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_INIT));

                Logger.info(TAG, "on initRenderThread done");
            } else {
                Logger.info(TAG, "init render called when already init");
            }
        }
    }

    /**
     * The join waits for the thread's GL teardown, so the surface is not
     * released under it. If interrupted, the reference is still cleared.
     */
    private void stopRenderThread() {
        // Holds the same lock as startRenderThread, so a stop waits for any start in progress to
        // finish.
        synchronized (lock) {
            if (renderThread != null) {
                RenderHandler handler = renderThread.getHandler();
                if (handler != null) {
                    // quit the render thread's looper
                    handler.sendMessage(handler.obtainMessage(RenderHandler.MSG_QUIT));
                    try {
                        renderThread.join();
                    } catch (InterruptedException e) {
                        Logger.error(TAG, "thread join has been interrupted");
                    }
                }
                renderThread = null;
            }
        }
    }

    /**
     * The thread is joined before the listeners are detached and the views dropped; after that,
     * lifecycle callbacks no longer reach this object.
     */
    private synchronized void release() {
        stopRenderThread();

        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }

        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(SurfaceRender.this);
            surfaceView = null;
        }
        this.target = null;
    }

    // ======================= system api ============================
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startRenderThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Ignored when no thread is running, so a size reported before the thread starts is lost.
        if (renderThread != null) {
            renderThread.sendSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Returns only after the render thread has quit and released its GL objects.
        stopRenderThread();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startRenderThread();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (renderThread != null) {
            renderThread.sendSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopRenderThread();
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to the app.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public interface RenderCallback {
        void onSurfaceReady();

        void onSurfaceGone();
    }
}
