/*
 * Owns a GL context on its own looper thread and draws video frames into a SurfaceView or
 * TextureView. run() prepares the looper, creates the handler and EGL core, then releases
 * awaitReady(); other threads then post setup, size and quit messages through RenderHandler. Setup
 * builds a window surface on the view and an external OES texture wrapped in a SurfaceTexture,
 * whose Surface producers write frames into. Each new frame comes back through onFrameAvailable
 * and is drawn on this thread, and when the looper quits, run() tears down the GL objects on the
 * same thread.
 */
package lib.livevideo.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import java.nio.ByteBuffer;

import lib.livevideo.common.Logger;
import lib.livevideo.gl.EglCore;
import lib.livevideo.gl.EglSurface;
import lib.livevideo.gl.GlDrawer;
import lib.livevideo.gl.GlTexture;
import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.Viewport;

class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
    private final static String TAG = RenderThread.class.getSimpleName();
    /**
     * Guards ready; run() notifies on it and awaitReady() waits on it.
     */
    private final Object lock = new Object();
    private EglSurface eglSurface;
    ByteBuffer pixelBuffer = null;
    private Surface surface = null;

    private GlDrawer drawer2d;
    private GlDrawer drawerOes;

    private EglCore eglCore;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private Object frameLock = new Object();
    private SurfaceTexture surfaceTexture;
    /**
     * 4x4 texture transform that the SurfaceTexture fills for the latest latched frame.
     */
    private float[] transformMatrix;
    /**
     * 0 means no OES texture exists; teardown checks this before deleting.
     */
    private int oesTextureId;
    private int textureId;
    /**
     * Part of the view that frames are drawn into; it starts as a default Viewport and changes
     * only once the video and view sizes are all positive.
     */
    private Viewport viewport;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Picks the viewport rule in updateViewport: 0, 1 or 2. Any other value keeps the previous
     * viewport.
     */
    private int renderMode = 0;
    private boolean ready = false;
    /**
     * Written on the render thread in run() and read from other threads; null until run() has
     * created it.
     */
    private volatile RenderHandler renderHandler;

    static void noop() {
    }

    /**
     * Quits the calling thread's looper, so it must run on this render thread. Looper.loop() in
     * run() then returns and teardown begins.
     */
    static void quitLooper() {
        Looper.myLooper().quit();
    }

    /**
     * A view of neither type leaves both view fields null.
     */
    RenderThread(Object view, int renderMode) {
        transformMatrix = new float[16];
        viewport = new Viewport();
        if (view instanceof SurfaceView) {
            surfaceView = (SurfaceView) view;
        } else if (view instanceof TextureView) {
            textureView = (TextureView) view;
        }
        this.renderMode = renderMode;
    }

    private void setupRender() {
        if (null != surfaceView) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            Surface holderSurface = surfaceHolder.getSurface();
            Logger.info(TAG, "surface: " + holderSurface + " " + holderSurface.isValid());
            eglSurface = new EglSurface(eglCore, holderSurface, false);
        } else if (null != textureView) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            eglSurface = new EglSurface(eglCore, surfaceTexture);
        }

        eglSurface.makeCurrent();

        drawer2d = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));
        drawer2d.setTexCoords(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0});

        {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0); // 1 texture
            textureId = textures[0];
        }

        drawerOes = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_EXT));
        oesTextureId = drawerOes.createTextureObject();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

    private void initTexture2d() {
        drawer2d = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));
        drawer2d.setTexCoords(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0});

        {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0); // 1 texture
            textureId = textures[0];
        }
    }

    private void initOesTexture() {
        drawerOes = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_EXT));
        oesTextureId = drawerOes.createTextureObject();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    private void releaseGl() {
        GlHelper.checkGlError("releaseGL start");
        if (eglSurface != null)
            eglSurface.makeCurrent();

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (drawerOes != null) {
            if (oesTextureId != 0) {
                GlTexture.deleteTexture(oesTextureId);
                oesTextureId = 0;
            }
            drawerOes.release(true);
        }
        if (drawer2d != null) {
            if (textureId != 0) {
                GlTexture.deleteTexture(textureId);
                drawer2d.release(true);
                drawer2d = null;
            }
        }

        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }

        GlHelper.checkGlError("releaseGL done");

        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Returns early while any size is unknown. For example, video 1280x720 with view 0x0 keeps the
     * current viewport until setViewSize delivers a real size. Mode 2 takes only the view size, so
     * the video size has no effect there.
     */
    private void updateViewport() {
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0)
            return;

        switch (renderMode) {
            case 0:
                viewport = GlHelper.fitViewport(
                        videoWidth, videoHeight, viewWidth, viewHeight);
                break;
            case 1:
                viewport = GlHelper.fillViewport(
                        videoWidth, videoHeight, viewWidth, viewHeight);
                break;
            case 2:
                viewport = GlHelper.fullViewport(viewWidth, viewHeight);
                break;
        }
    }

    final Surface getSurface() {
        return surface;
    }

    final void sendSizeChanged(int width, int height) {
        renderHandler.sendSize(width, height);
    }

    /**
     * Runs on the render thread for each frame posted by onFrameAvailable. updateTexImage latches
     * the newest frame into the OES texture and must come before getTransformMatrix, which
     * describes that latched frame. The whole surface is cleared to black first, so areas outside
     * the viewport stay black.
     */
    final void drawFrame(SurfaceTexture texture) {
        texture.updateTexImage();

        eglSurface.makeCurrent();
        texture.getTransformMatrix(transformMatrix);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);

        drawerOes.draw(oesTextureId, transformMatrix);

        eglSurface.swapBuffers();
    }

    final RenderHandler getHandler() {
        return renderHandler;
    }

    /**
     * Reached through MSG_SIZE on the render thread; the new viewport takes effect from the next
     * drawFrame.
     */
    final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updateViewport();
    }

    /**
     * Blocks the caller until run() has created the handler and the EGL core. The while loop
     * covers spurious wakeups, and an interrupt is swallowed, so waiting continues.
     */
    final void awaitReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    /* not expected */
                }
            }
        }
    }

    /**
     * renderHandler is null before run() starts, so call this only after awaitReady().
     */
    final void sendVideoSize(int width, int height) {
        renderHandler.sendVideoSize(width, height);
    }

    final void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateViewport();
    }

    /**
     * Reached through MSG_INIT on the render thread, after run() has created eglCore. It makes the
     * view's window surface current, sets up the 2D drawer with a generated texture, then sets up
     * the OES drawer whose texture backs the SurfaceTexture. The Surface built on it is what
     * getSurface returns, and it stays null until this has run.
     */
    final void setupRenderSurface() {
        if (null != surfaceView) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            Surface holderSurface = surfaceHolder.getSurface();
            Logger.info(TAG, "surface: " + holderSurface + " " + holderSurface.isValid());
            eglSurface = new EglSurface(eglCore, holderSurface, false);
        } else if (null != textureView) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            eglSurface = new EglSurface(eglCore, surfaceTexture);
        }

        eglSurface.makeCurrent();

        drawer2d = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));
        drawer2d.setTexCoords(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0});

        {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0); // 1 texture
            textureId = textures[0];
        }

        drawerOes = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_EXT));
        oesTextureId = drawerOes.createTextureObject();
        surfaceTexture = new SurfaceTexture(oesTextureId);
        // Frame callbacks can arrive on any thread; onFrameAvailable only posts a message, so
        // drawing stays on this thread.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        renderHandler.sendFrame(texture);
    }

    @Override
    public void run() {
        // Looper.prepare must come before the handler is created, because a Handler binds to the
        // looper of the thread that constructs it.
        Looper.prepare();

        renderHandler = new RenderHandler(this);

        eglCore = new EglCore(null, 0);

        // ready is set under the lock only after the handler exists, so callers leaving
        // awaitReady() always see a usable handler.
        synchronized (lock) {
            ready = true;
            lock.notify();
        }
        // Processes messages until MSG_QUIT quits the looper; everything after this runs once, on
        // this thread, which owns the GL context.
        Looper.loop();
        GlHelper.checkGlError("releaseGL start");
        // The window surface is made current so the GL deletes below act on this context.
        if (eglSurface != null)
            eglSurface.makeCurrent();

        // Teardown order is the producer Surface and SurfaceTexture first, then GL textures and
        // drawers, then the window surface, and last the EGL core once nothing is current.
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (drawerOes != null) {
            if (oesTextureId != 0) {
                GlTexture.deleteTexture(oesTextureId);
                oesTextureId = 0;
            }
            drawerOes.release(true);
        }
        if (drawer2d != null) {
            if (textureId != 0) {
                GlTexture.deleteTexture(textureId);
                drawer2d.release(true);
                drawer2d = null;
            }
        }

        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }

        GlHelper.checkGlError("releaseGL done");

        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
    }
}
