/*
 * Runs a dedicated GL thread that draws decoded video into a SurfaceView or TextureView. Frames
 * arrive in one of two ways: a producer writes into a Surface backed by a SurfaceTexture that this
 * thread owns, or callers copy RGBA or YUV bytes into staging buffers. The run method sets up an
 * EGL context with an offscreen surface and the source textures, then loops on a Looper whose
 * ViewRenderHandler turns init, draw, release, size and command messages into calls on this
 * object. View callbacks on the UI thread post those messages, and surface-destroy callbacks block
 * on destroyLock until this thread has released its EGL window surface. Frame data crosses threads
 * under bufferLock: the submit methods fill the staging buffers and newWidth/newHeight, and
 * drawing uploads them and resizes the textures when curWidth/curHeight differ.
 */
package lib.livevideo.video.codec;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import lib.livevideo.gl.EglCore;
import lib.livevideo.gl.EglSurface;
import lib.livevideo.gl.GlDrawer;
import lib.livevideo.gl.GlTexture;
import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.OffscreenSurface;
import lib.livevideo.gl.Viewport;
import lib.livevideo.thread.UiExecutor;
import lib.livevideo.common.Logger;
import lib.livevideo.render.RotationMatrices;

/**
 * One object serves as the frame listener on its own SurfaceTexture, the SurfaceHolder or
 * TextureView callback, and the layout listener. The view-side attach and release tasks receive
 * it, and every callback only posts messages or waits, leaving GL work to the render thread.
 */
public class RenderThread extends Thread implements
        SurfaceTexture.OnFrameAvailableListener,
        SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener,
        View.OnLayoutChangeListener {

    static final String TAG = RenderThread.class.getSimpleName();

    /**
     * readyLock guards threadReady. run sets the flag once EGL, the handler and the textures
     * exist, and clears it after the looper quits; awaitReady and onLayoutChange read it.
     */
    private final Object readyLock = new Object();
    private boolean threadReady;
    /**
     * Volatile because run writes it on the render thread while UI and caller threads read it to
     * post messages. It stays null until run creates it.
     */
    private volatile ViewRenderHandler renderHandler;

    private UiExecutor uiExecutor;

    /**
     * eglCore owns the context, and every EglSurface and texture below belongs to it, so
     * releaseEGL frees them before releasing the core.
     */
    private EglCore eglCore;
    private GlDrawer drawer;

    /**
     * The offscreen surface keeps a context current when no window surface exists. Texture
     * creation, uploads and updateTexImage all run against it.
     */
    private OffscreenSurface offscreenSurface;
    /**
     * For sourceType 1 only, this holds three texture names, one each for the Y, U and V planes.
     */
    private int[] yuvTextures;

    /**
     * Non-null only between a successful prepareRenderTarget and the next releaseRenderTarget.
     */
    private EglSurface windowSurface;
    private SurfaceTexture surfaceTexture;

    /**
     * targetReady means windowSurface can be drawn to. targetReleased starts true so
     * awaitRenderTargetReleased returns at once if nothing was ever prepared. targetDestroyed
     * stops prepareRenderTarget from building on a TextureView surface that is going away.
     */
    private boolean targetReady;
    private boolean targetReleased;
    private boolean targetDestroyed = false;
    /**
     * The UI thread waits on this monitor in awaitRenderTargetReleased, and releaseRenderTarget
     * notifies it.
     */
    private final Object destroyLock = new Object();

    /**
     * At most one of surfaceView and textureView is non-null, matching the runtime type of view.
     * updateRenderView swaps all three.
     */
    View view;
    SurfaceView surfaceView;
    TextureView textureView;

    // 0 = surface, 1 = memory YUV, 2 = memory RGBA
    private int sourceType;

    /**
     * renderSurface wraps surfaceTexture and is handed to a producer by getRenderSurface. It stays
     * null for the memory source types.
     */
    private Surface renderSurface;
    /**
     * A value of -1 means no single texture was created, and releaseEGL checks for it before
     * deleting.
     */
    private int textureId = -1;
    /**
     * The rectangle passed to glViewport in drawFrame. updateViewport replaces it only when all
     * sizes are positive.
     */
    private Viewport viewport;

    /**
     * The video size starts at 1x1 so the first offscreen surface has a nonzero size. A view size
     * of 0 makes updateViewport do nothing until a real size arrives.
     */
    private int videoWidth = 1, videoHeight = 1;
    private int viewWidth = 0, viewHeight = 0;
    // 0 = aspect fit, 1 = aspect fill, 2 = fill the view
    private int renderType = 0;
    /**
     * Rotation counts quarter turns, 0 to 3. Values 1 and 3 swap width and height in
     * updateViewport.
     */
    private int rotation = 0;
    /**
     * newWidth/newHeight give the size of the data in the staging buffers and are written by the
     * submit methods under bufferLock. curWidth/curHeight give the size the GL textures are
     * allocated at and change only during uploads.
     */
    private int curWidth, curHeight, newWidth, newHeight;
    private final Object bufferLock = new Object();

    private ByteBuffer rgbBuffer;
    private ByteBuffer yBuffer, uBuffer, vBuffer;
    /**
     * The texture transform given to the drawer. For sourceType 0, each frame refreshes it from
     * the SurfaceTexture; otherwise it stays identity.
     */
    private float[] texMatrix;
    /**
     * When true, drawFrame still clears and swaps, so the view shows a black frame instead of
     * video.
     */
    private boolean skipDraw = false;

    RenderThread(Object view, int renderType, int sourceType) {
        this.targetReady = false;
        // This starts true because no window surface exists yet, so a destroy callback arriving
        // before any prepare does not block.
        this.targetReleased = true;
        this.viewport = new Viewport();

        this.renderSurface = null;

        this.uiExecutor = new UiExecutor();
        // The cast throws ClassCastException if the argument is not a View. Any View that is
        // neither a SurfaceView nor a TextureView leaves both typed fields null, and
        // prepareRenderTarget then never creates a window surface.
        this.view = (View) view;
        if (view instanceof SurfaceView) {
            this.surfaceView = (SurfaceView) view;
        } else if (view instanceof TextureView) {
            this.textureView = (TextureView) view;
        }
        // The attach task is posted to the UI thread even before the render thread starts.
        // Callbacks it triggers reach renderHandler, so they need run to have created it.
        bindToUiThread();

        this.renderType = renderType;
        this.sourceType = sourceType;
        this.texMatrix = new float[16];
        Matrix.setIdentityM(texMatrix, 0);

        String sourceTypeStr;
        switch (this.sourceType) {
            case 1:
                sourceTypeStr = "memory-yuv";
                break;
            case 2:
                sourceTypeStr = "memory-rgba";
                break;
            case 0:
                sourceTypeStr = "surface";
                break;
            default:
                sourceTypeStr = "unknown";
        }

        Logger.info(TAG, "init video decoder render with: %s", sourceTypeStr);
    }

    static void quitLooper() {
        // Quits the looper of whichever thread calls this. Called on the render thread, it ends
        // Looper.loop in run, which then runs the release steps. On a thread without a Looper,
        // myLooper returns null.
        Looper.myLooper().quit();
    }

    /* SurfaceTexture.OnFrameAvailableListener */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // updateTexImage needs the context that owns textureId to be current. drawFrame leaves no
        // context current after each frame, so this call restores one first.
        offscreenSurface.makeCurrent();

        surfaceTexture.updateTexImage();
        // The latched frame's transform is kept in texMatrix, and the draw message posted next
        // passes it to the drawer.
        surfaceTexture.getTransformMatrix(texMatrix);

        renderHandler.sendDraw();
    }

    /* SurfaceHolder */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceCreated");
        // Both messages go to the render looper in order, so the window surface is built before
        // the first draw runs.
        renderHandler.sendInit();
        renderHandler.sendDraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed, send destroyed " + view + " " + this);
        // After this callback returns, the Surface may no longer be usable. The UI thread
        // therefore blocks until the render thread has run releaseRenderTarget and dropped its EGL
        // surface.
        renderHandler.sendRelease();
        awaitRenderTargetReleased();
        Logger.debug(TAG, "surfaceDestroyed done " + view + " " + this);
    }

    /* TextureView.SurfaceTextureListener */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug(TAG, "onSurfaceTextureAvailable " + view + " " + this);
        // A new texture is available, so the destroyed mark from a previous surface is cleared to
        // let prepareRenderTarget build on it.
        targetDestroyed = false;
        renderHandler.sendInit();
        renderHandler.sendDraw();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // This is set before the release is queued so that an init message already waiting on the
        // looper finds the flag and does not build a surface on the dying texture.
        targetDestroyed = true;
        Logger.debug(TAG, "onSurfaceTextureDestroyed send destroyed. " + view + " " + this);
        renderHandler.sendRelease();
        Logger.debug(TAG, "onSurfaceTextureDestroyed wait done " + view + " " + this);
        awaitRenderTargetReleased();
        Logger.debug(TAG, "onSurfaceTextureDestroyed done " + view + " " + this);
        // Returning true leaves releasing the view's SurfaceTexture to the TextureView; this
        // class holds no EGL surface on it once awaitRenderTargetReleased has finished.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void run() {
        // The looper must exist before ViewRenderHandler is constructed on the next lines so that
        // the handler's messages run on this thread.
        Looper.prepare();

        eglCore = new EglCore(null, 0);
        renderHandler = new ViewRenderHandler(this);


        offscreenSurface = new OffscreenSurface(eglCore, videoWidth, videoHeight);
        // Texture creation below needs a current context, and no window surface may exist yet.
        offscreenSurface.makeCurrent();

        if (sourceType == 0) {
            drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_EXT));
            textureId = drawer.createTexture();
            // A SurfaceTexture created on a thread with a Looper delivers onFrameAvailable on that
            // looper, so frame callbacks run on this render thread.
            surfaceTexture = new SurfaceTexture(textureId);
            renderSurface = new Surface(surfaceTexture);

            surfaceTexture.setOnFrameAvailableListener(this);
        } else {
            if (sourceType == 2) {
                drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_2D));
                textureId = drawer.createTexture();
            } else if (sourceType == 1) {
                drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_2D_YUV));
                yuvTextures = new int[3];
                for (int i = 0; i < 3; i++) {
                    yuvTextures[i] = drawer.createTexture();
                }
            }
            // The first two vertices get v=1 and the last two get v=0. This flips the quad
            // vertically for the buffer sources, whose rows are uploaded with the top row first.
            drawer.setTextureCoords(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        }
        Logger.debug(TAG, "new render surface: " + renderSurface);

        // The view may already have a valid surface if its callbacks fired before this thread
        // started. In that case the window surface is built now rather than waiting for a
        // callback.
        prepareIfAvailable();
        // Signal ready
        synchronized (readyLock) {
            threadReady = true;
            readyLock.notifyAll();
        }

        // This blocks, dispatching handler messages, until quitLooper ends the loop.
        Looper.loop();

        synchronized (readyLock) {
            // The flag is cleared first so onLayoutChange stops posting to a handler whose looper
            // has ended.
            threadReady = false;
        }
        // The window surface belongs to eglCore, so it is released before releaseEGL. This also
        // wakes any UI thread blocked in awaitRenderTargetReleased.
        releaseRenderTarget();
        releaseEGL();

        releaseRenderViewOnUi();
    }

    private void copyFrame(ByteBuffer src, int w, int h) {
        if (sourceType == 2) {
            // RGBA takes 4 bytes per pixel; w * h << 2 parses as (w * h) * 4. Both buffers must be
            // heap-backed, since array() is used.
            System.arraycopy(src.array(), src.arrayOffset(), rgbBuffer.array(), rgbBuffer.arrayOffset(), w * h << 2);
        } else if (sourceType == 1) {
            System.arraycopy(src.array(), src.arrayOffset(), yBuffer.array(), yBuffer.arrayOffset(), w * h);
            // Packed I420 layout: Y takes w*h bytes, then U and V take w*h/4 each. For 640x480, Y
            // is 307200 bytes, U starts at 307200 and V at 384000, each 76800 bytes long.
            System.arraycopy(src.array(), src.arrayOffset() + w * h, uBuffer.array(), uBuffer.arrayOffset(), w * h / 4);
            System.arraycopy(src.array(), src.arrayOffset() + w * h + w * h / 4, vBuffer.array(), vBuffer.arrayOffset(), w * h / 4);
        }
    }

    private void copyPlanarFrame(ByteBuffer ySrc, ByteBuffer uSrc, ByteBuffer vSrc,
                                 int w, int uStride, int vStride, int h) {
        if (ySrc.hasArray() && uSrc.hasArray() && vSrc.hasArray()) {
            // If all the buffers we are given are backed by arrays, we can copy them very efficiently.
            System.arraycopy(ySrc.array(), ySrc.arrayOffset(), yBuffer.array(), yBuffer.arrayOffset(), w * h);
            // Each chroma plane is copied as h/2 rows of its stride. For a stride of 320 and
            // h=480, that is 320 * 240 = 76800 bytes.
            System.arraycopy(uSrc.array(), uSrc.arrayOffset(), uBuffer.array(), uBuffer.arrayOffset(), uStride * h / 2);
            System.arraycopy(vSrc.array(), vSrc.arrayOffset(), vBuffer.array(), vBuffer.arrayOffset(), vStride * h / 2);
        } else { // Slower path when at least one of the input buffers is not backed by an array.
            // The relative get advances each source buffer's position by the number of bytes read.
            ySrc.get(yBuffer.array(), yBuffer.arrayOffset(), w * h);
            uSrc.get(uBuffer.array(), uBuffer.arrayOffset(), uStride * h / 2);
            vSrc.get(vBuffer.array(), vBuffer.arrayOffset(), vStride * h / 2);
        }
    }

    private void uploadRgbTexture(int nw, int nh) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // glTexImage2D both allocates the texture storage and fills it from rgbBuffer, which must
        // hold nw*nh*4 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                nw, nh, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbBuffer);
    }

    private void allocYuvTextures(int nw, int nh) {
        // Y texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0]);
        // Passing null allocates storage without data; loadFrameTextures later fills it with
        // glTexSubImage2D. Each plane is bound on its own texture unit, 0 to 2.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                nw, nh, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);

        // U texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1]);

        // Chroma planes are half size in each axis, and integer division rounds down; 641x481
        // gives 320x240.
        nw /= 2;
        nh /= 2;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                nw, nh, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);

        // V texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE,
                nw, nh, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
    }

    private void allocBuffers(int nw, int nh) {
        if (sourceType == 2) {
            // Each reallocation replaces the previous buffer, so any frame data not yet uploaded
            // is dropped. The sizes match the packed layout that submitFrame copies.
            this.rgbBuffer = ByteBuffer.allocateDirect(nw * nh << 2);
        } else if (sourceType == 1) {
            this.yBuffer = ByteBuffer.allocateDirect(nw * nh);
            this.uBuffer = ByteBuffer.allocateDirect(nw * nh / 4);
            this.vBuffer = ByteBuffer.allocateDirect(nw * nh / 4);
        }
    }

    private void awaitRenderTargetReleased() {
        Logger.debug(TAG, "onSurfaceTextureDestroyed wait done 0 " + view + " " + this);
        synchronized (destroyLock) {
            Logger.debug(TAG, "onSurfaceTextureDestroyed wait done 1 " + view + " " + this);
            // The loop guards against spurious wakeups. Interrupts are ignored so the UI thread
            // does not return while the render thread still holds the EGL surface.
            while (!targetReleased) {
                Logger.debug(TAG, "onSurfaceTextureDestroyed wait done 2 " + view + " " + this);
                try {
                    Logger.debug(TAG, "onSurfaceTextureDestroyed wait done 3 " + view + " " + this + " " + Thread.currentThread());
                    destroyLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            Logger.debug(TAG, "onSurfaceTextureDestroyed wait done 3" + view + " " + this);
        }
    }

    private void prepareIfAvailable() {
        Logger.debug(TAG, "check target available " + view);
        if (surfaceView != null) {
            Logger.debug(TAG, "target surface view: " + surfaceView);
            SurfaceHolder holder = surfaceView.getHolder();
            // If the surface is not valid yet, only a log line results. drawFrame calls this again
            // on each draw until the target is ready.
            if (holder.getSurface().isValid()) {
                int w = surfaceView.getWidth(), h = surfaceView.getHeight();
                // prepareRenderTarget already sets the view size; setViewSize here repeats it with
                // the size read before the call.
                prepareRenderTarget();
                setViewSize(w, h);
            } else {
                Logger.error(TAG, "surface holder not ready: " + holder.getSurface());
            }
        }

        if (textureView != null) {
            if (textureView.isAvailable()) {
                Logger.debug(TAG, "texture view: " + view + " texture: " + textureView.getSurfaceTexture());
                int w = textureView.getWidth(), h = textureView.getHeight();
                prepareRenderTarget();
                setViewSize(w, h);
            } else {
                Logger.error(TAG, "texture view not available, " + textureView);
            }
        }
    }

    /**
     * This rebuilds the offscreen surface and source textures on the existing eglCore, following
     * the same steps as run.
     */
    private void initRenderSource() {
        offscreenSurface = new OffscreenSurface(eglCore, videoWidth, videoHeight);
        offscreenSurface.makeCurrent();

        if (sourceType == 0) {
            drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_EXT));
            textureId = drawer.createTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            renderSurface = new Surface(surfaceTexture);

            surfaceTexture.setOnFrameAvailableListener(this);
        } else {
            if (sourceType == 2) {
                drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_2D));
                textureId = drawer.createTexture();
            } else if (sourceType == 1) {
                drawer = new GlDrawer(new GlTexture(GlTexture.TextureType.TEXTURE_2D_YUV));
                yuvTextures = new int[3];
                for (int i = 0; i < 3; i++) {
                    yuvTextures[i] = drawer.createTexture();
                }
            }
            drawer.setTextureCoords(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        }
        Logger.debug(TAG, "new render surface: " + renderSurface);
    }

    private void prepareRenderTarget() {
        // A TextureView whose surface was destroyed is never built on, even from a retry already
        // queued.
        if (targetDestroyed) {
            Logger.debug(TAG, "try prepareRenderTargetEGL when destroyed " + view + " " + this);
            return;
        }

        Logger.debug(TAG, "on prepareRenderTargetEGL " + view + " " + this + " " + Thread.currentThread());
        try {
            // Repeated init messages, such as one from surfaceCreated and one from
            // prepareIfAvailable, do nothing once a surface exists.
            if (targetReady) {
                Logger.debug(TAG, "on prepareRenderTargetEGL " + view + " " + this + " " + Thread.currentThread() + "already available");
                return;
            }

            if (surfaceView != null) {
                SurfaceHolder holder = surfaceView.getHolder();
                windowSurface = new EglSurface(eglCore, holder.getSurface(), false);
                windowSurface.makeCurrent();
                setViewSize(surfaceView.getWidth(), surfaceView.getHeight());

                Logger.debug(TAG, "new windowSurface on surface view");
            } else if (textureView != null) {
                SurfaceTexture texture = textureView.getSurfaceTexture();
                windowSurface = new EglSurface(eglCore, texture);
                windowSurface.makeCurrent();
                Logger.debug(TAG, "new windowSurface on texture view " + this.view);

                setViewSize(textureView.getWidth(), textureView.getHeight());
            }
            targetReady = true;
            // From here until releaseRenderTarget, destroy callbacks block until the window
            // surface is released.
            targetReleased = false;
            Logger.debug(TAG, "on prepareRenderTargetEGL done " + view + " " + this + " " + Thread.currentThread());
        } catch (Exception e) {
            Logger.error(TAG, "prepareRenderTargetEGL failed: " + e.getLocalizedMessage() + " " + view + " " + this);
            if (!targetReady) {
                // Window surface creation can fail while the view's surface is still settling.
                // This retries the init through the handler after 66 ms instead of giving up.
                renderHandler.scheduleInit(66);
                Logger.error(TAG, "prepareRenderTargetEGL failed delayed send message ");
            }
        }
    }

    private void releaseRenderTarget() {
        Logger.debug(TAG, "releaseRenderTargetEGL " + view + " " + this);
        // The flag is cleared before the surface is released, so later draws take the prepare path
        // rather than touching the released windowSurface.
        targetReady = false;

        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        synchronized (destroyLock) {
            // This is set and notified under the same monitor awaitRenderTargetReleased waits on,
            // so a waiter cannot miss the wakeup.
            targetReleased = true;
            destroyLock.notifyAll();
        }
        Logger.debug(TAG, "releaseRenderTargetEGL done " + view + " " + this);
    }

    private void releaseEGL() {
        Logger.debug(TAG, "release EGL");

        if (offscreenSurface != null) {
            // The deletes below need the owning context current. After drawFrame, no context is
            // current.
            offscreenSurface.makeCurrent();
        }

        if (renderSurface != null) {
            renderSurface.release();
            renderSurface = null;
        }

        if (surfaceTexture != null) {
            // The listener is cleared before release so no frame callback reaches this object
            // after teardown.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (textureId != -1) {
            GlTexture.deleteTexture(textureId);
        }

        // The null check inside the loop skips the YUV deletes for the surface and RGBA sources,
        // which never create yuvTextures.
        for (int i = 0; i < 3; ++i) {
            if (yuvTextures != null && yuvTextures[i] != -1) {
                GlTexture.deleteTexture(yuvTextures[i]);
            }
        }

        if (drawer != null) {
            drawer.release(true);
            drawer = null;
        }

        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }

        if (eglCore != null) {
            // The core is released only after every surface and texture tied to it, with no
            // context current.
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
    }

    private void bindToUiThread() {
        WeakReference<RenderThread> renderRef = new WeakReference<>(this);
        // The view-side attach runs on the UI thread through uiExecutor; this method itself only
        // posts the task.
        this.uiExecutor.post(new AttachRenderViewTask(this, renderRef));
    }

    private void releaseRenderViewOnUi() {
        Logger.debug(TAG, "releaseRenderViewInUIThread begin " + view + " " + this + " " + Thread.currentThread());
        WeakReference<RenderThread> renderRef = new WeakReference<>(this);
        // Posted from the render thread at the end of run, and from the caller thread in
        // updateRenderView to detach the old view.
        uiExecutor.post(new ReleaseRenderViewTask(this, renderRef));
        Logger.debug(TAG, "releaseRenderViewInUIThread done " + view + " " + this + " " + Thread.currentThread());
    }

    private void loadFrameTextures() {
        // Uploads use the offscreen surface's context because the window surface may be absent,
        // and drawFrame leaves nothing current between frames.
        offscreenSurface.makeCurrent();
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GlHelper.checkGlError("loadImageTexture");

        // Holding bufferLock keeps a submit method from reallocating or refilling the staging
        // buffers mid-upload.
        synchronized (bufferLock) {
            if (sourceType == 2) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

                // glTexSubImage2D can only write within existing storage. When the submitted size
                // differs, as in a change from 1280x720 to 640x360, the texture is reallocated
                // first at the new size.
                if (curWidth != newWidth || curHeight != newHeight) {
                    Logger.info(TAG, "resize rgb texture from: [%d x %d] to [%d x %d]", curWidth, curHeight, newWidth, newHeight);
                    curWidth = newWidth;
                    curHeight = newHeight;
                    uploadRgbTexture(curWidth, curHeight);
                }
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0,
                        curWidth, curHeight,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                        rgbBuffer);
            } else if (sourceType == 1) {
                if (curWidth != newWidth || curHeight != newHeight) {
                    Logger.info(TAG, "resize yuv texture from: [%d x %d] to [%d x %d]", curWidth, curHeight, newWidth, newHeight);
                    curWidth = newWidth;
                    curHeight = newHeight;
                    allocYuvTextures(curWidth, curHeight);
                }
                // Y texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0]);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0,
                        curWidth, curHeight,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        yBuffer);

                // U texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1]);
                // Chroma uploads use half the luma size, matching the storage allocated by
                // allocYuvTextures.
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0,
                        curWidth / 2, curHeight / 2,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        uBuffer);

                // V texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2]);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        0, 0,
                        curWidth / 2, curHeight / 2,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        vBuffer);
            }
        }
    }

    /**
     * This performs the same RGBA steps as loadFrameTextures but takes no lock and makes no
     * context current, so a caller has to do both.
     */
    private void uploadRgbFrame() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        if (curWidth != newWidth || curHeight != newHeight) {
            Logger.info(TAG, "resize rgb texture from: [%d x %d] to [%d x %d]", curWidth, curHeight, newWidth, newHeight);
            curWidth = newWidth;
            curHeight = newHeight;
            uploadRgbTexture(curWidth, curHeight);
        }
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                0, 0,
                curWidth, curHeight,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                rgbBuffer);
    }

    /**
     * This performs the same YUV steps as loadFrameTextures without the lock or context switch,
     * which a caller must provide.
     */
    private void uploadYuvFrame() {
        if (curWidth != newWidth || curHeight != newHeight) {
            Logger.info(TAG, "resize yuv texture from: [%d x %d] to [%d x %d]", curWidth, curHeight, newWidth, newHeight);
            curWidth = newWidth;
            curHeight = newHeight;
            allocYuvTextures(curWidth, curHeight);
        }
        // Y texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[0]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                0, 0,
                curWidth, curHeight,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                yBuffer);

        // U texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[1]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                0, 0,
                curWidth / 2, curHeight / 2,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                uBuffer);

        // V texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[2]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                0, 0,
                curWidth / 2, curHeight / 2,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                vBuffer);
    }

    private void updateViewport() {
        Viewport port = null;

        // Any unknown size leaves the previous viewport in place rather than computing one from
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        int vw = videoWidth, vh = videoHeight;

        // A quarter turn swaps the content's aspect: a 1920x1080 video at rotation 1 is fitted as
        // 1080x1920.
        if (rotation == 1 || rotation == 3) {
            vw = videoHeight;
            vh = videoWidth;
        }

        switch (renderType) {
            case 0:
                port = GlHelper.aspectFitViewport(vw, vh, viewWidth, viewHeight);
                break;
            case 1:
                port = GlHelper.aspectFillViewport(vw, vh, viewWidth, viewHeight);
                break;
            case 2:
                port = GlHelper.fillViewport(viewWidth, viewHeight);
                break;
            default:
                // An unrecognised renderType keeps the existing viewport.
                return;
        }

        viewport = port;
    }

    final void awaitReady() {
        synchronized (readyLock) {
            // The loop guards against spurious wakeups, and an interrupt does not end the wait.
            while (!threadReady) {
                try {
                    readyLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    final void sendCommand(int command) {
        // The int command is boxed as the message object; the handler decides what it does on the
        // render thread.
        renderHandler.sendMessage(renderHandler.obtainMessage(ViewRenderHandler.MSG_COMMAND, command));
    }

    final void setFrameSize(int w, int h) {
        // The size change is posted rather than applied here, so setVideoSize and updateViewport
        // run on the render thread.
        renderHandler.sendVideoSize(w, h);
    }

    final void updateRenderView(Object targetView) {
        Logger.debug(TAG, "on update render view " + view + " to " + targetView + " " + this);
        // Called from outside the render looper, so the old target's release is queued there, ahead
        // of the draws below, rather than done here while a draw may be using it.
        renderHandler.sendRelease();
        // This detaches the old view on the UI thread before the fields below point at the new
        // one.
        releaseRenderViewOnUi();

        view = (View) targetView;
        // A destroyed mark left over from the old TextureView would otherwise stop
        // prepareRenderTarget for the new view.
        targetDestroyed = false;
        surfaceView = null;
        textureView = null;

        if (targetView instanceof SurfaceView) {
            this.surfaceView = (SurfaceView) targetView;
        } else if (targetView instanceof TextureView) {
            this.textureView = (TextureView) targetView;
        }
        bindToUiThread();
        // The first draw finds targetReady false, so it runs prepareIfAvailable and returns; the
        // second can then draw to the new view.
        renderHandler.sendDraw();
        renderHandler.sendDraw();
    }

    final void submitFrame(ByteBuffer frame, int w, int h) {
        synchronized (this.bufferLock) {
            // When a frame size differs from the last, the staging buffers are reallocated and the
            // new size is posted so the viewport follows. The texture is resized at the next
            // upload.
            if (w != newWidth || h != newHeight) {
                newWidth = w;
                newHeight = h;
                allocBuffers(w, h);
                renderHandler.sendVideoSize(w, h);
            }

            if (sourceType == 2) {
                // The same packed RGBA or I420 layout as copyFrame applies, and the frame must be
                // heap-backed since array() is used.
                System.arraycopy(frame.array(), frame.arrayOffset(), rgbBuffer.array(), rgbBuffer.arrayOffset(), w * h << 2);
            } else if (sourceType == 1) {
                System.arraycopy(frame.array(), frame.arrayOffset(), yBuffer.array(), yBuffer.arrayOffset(), w * h);
                System.arraycopy(frame.array(), frame.arrayOffset() + w * h, uBuffer.array(), uBuffer.arrayOffset(), w * h / 4);
                System.arraycopy(frame.array(), frame.arrayOffset() + w * h + w * h / 4, vBuffer.array(), vBuffer.arrayOffset(), w * h / 4);
            }
            // The draw is posted for each submitted frame, and the draw uploads whatever the
            // buffers hold at that time.
            renderHandler.sendDraw();
        }
    }

    final void submitYuvFrame(ByteBuffer ySrc, ByteBuffer uSrc, ByteBuffer vSrc,
                              int w, int uStride, int vStride, int h) {
        synchronized (this.bufferLock) {
            if (w != newWidth || h != newHeight) {
                newWidth = w;
                newHeight = h;
                allocBuffers(w, h);
                renderHandler.sendVideoSize(w, h);
            }

            // The array path ignores each source's position, while the get path reads from the
            // current position onward.
            if (ySrc.hasArray() && uSrc.hasArray() && vSrc.hasArray()) {
                // If all the buffers we are given are backed by arrays, we can copy them very efficiently.
                System.arraycopy(ySrc.array(), ySrc.arrayOffset(), yBuffer.array(), yBuffer.arrayOffset(), w * h);
                System.arraycopy(uSrc.array(), uSrc.arrayOffset(), uBuffer.array(), uBuffer.arrayOffset(), uStride * h / 2);
                System.arraycopy(vSrc.array(), vSrc.arrayOffset(), vBuffer.array(), vBuffer.arrayOffset(), vStride * h / 2);
            } else { // Slower path when at least one of the input buffers is not backed by an array.
                ySrc.get(yBuffer.array(), yBuffer.arrayOffset(), w * h);
                uSrc.get(uBuffer.array(), uBuffer.arrayOffset(), uStride * h / 2);
                vSrc.get(vBuffer.array(), vBuffer.arrayOffset(), vStride * h / 2);
            }

            renderHandler.sendDraw();
        }
    }

    final void setSkipDraw(boolean skip) {
        // drawFrame reads this on the render thread and still clears and swaps while it is set.
        this.skipDraw = skip;
    }

    final void setRotation(int rotation) {
        Logger.info(TAG, "on render rotation changed, from: %d ot %d", this.rotation, rotation);

        this.rotation = rotation;
        float[] matrix;
        // The surface and buffer sources use separate matrix sets. A value outside 1 to 3 keeps
        // the rotation-0 set.
        if (sourceType == 0) {
            matrix = RotationMatrices.SURFACE_ROTATION_0;
            if (this.rotation == 1) {
                matrix = RotationMatrices.SURFACE_ROTATION_90;
            } else if (this.rotation == 2) {
                matrix = RotationMatrices.SURFACE_ROTATION_180;
            } else if (this.rotation == 3) {
                matrix = RotationMatrices.SURFACE_ROTATION_270;
            }
        } else {
            matrix = RotationMatrices.BUFFER_ROTATION_0;
            if (this.rotation == 1) {
                matrix = RotationMatrices.BUFFER_ROTATION_90;
            } else if (this.rotation == 2) {
                matrix = RotationMatrices.BUFFER_ROTATION_180;
            } else if (this.rotation == 3) {
                matrix = RotationMatrices.BUFFER_ROTATION_270;
            }
        }

        if (drawer != null) {
            // These coordinates replace those set in run. A drawer is null only before run has
            // created it.
            drawer.setTextureCoords(matrix);
        }

        // A quarter turn changes the fitted aspect, so the viewport is recomputed.
        updateViewport();
    }

    final void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;

        updateViewport();
    }

    final ViewRenderHandler getHandler() {
        return renderHandler;
    }

    final void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;

        updateViewport();
    }

    final void requestPrepare() {
        // This is the entry point the handler uses on the render thread for init messages,
        // including the delayed retry.
        prepareRenderTarget();
    }

    final void onTargetDestroyed() {
        Logger.debug(TAG, "onRenderTargetDestroyed " + view + " " + this);
        // This runs on the render thread from a release message, and releaseRenderTarget wakes the
        // UI thread waiting in a destroy callback.
        releaseRenderTarget();
    }

    final Surface getRenderSurface() {
        // The result is null before run has set up a surface source, for the memory source types,
        // and after releaseEGL.
        if (renderSurface == null) {
            Logger.error(TAG, "get render surface null");
        }

        return renderSurface;
    }

    final void drawFrame() {
        try {
            // Until a window surface exists, each draw tries to build one and drops its frame.
            if (!targetReady) {
                prepareIfAvailable();
                return;
            }

            if (sourceType != 0) {
                // Buffer sources are uploaded first against the offscreen context. Surface sources
                // were already latched in onFrameAvailable.
                loadFrameTextures();
            }

            windowSurface.makeCurrent();

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // Clearing to black fills any area outside the viewport, such as bars from aspect fit.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);

            if (!skipDraw) {
                if (sourceType == 1) {
                    drawer.drawYuvTextures(yuvTextures, texMatrix);
                } else {
                    drawer.drawTexture(textureId, texMatrix);
                }
            }

            windowSurface.swapBuffers();
            // Leaving no context current lets onFrameAvailable and the uploads switch to the
            // offscreen surface cleanly.
            eglCore.makeNothingCurrent();

        } catch (Exception e) {
            Logger.error(TAG, "Exception when onRenderFrame: " + view + " " + this);
            Logger.error(TAG, "" + e.getMessage());

            Logger.error(TAG, "try reinit render source " + view);
            // After an error the window surface is dropped. Of the two draws that follow, the
            // first rebuilds it through prepareIfAvailable and the second draws.
            releaseRenderTarget();
            Logger.error(TAG, "reinit send frame available " + view);
            renderHandler.sendDraw();
            renderHandler.sendDraw();
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only actual size changes are forwarded; moves that keep the size are ignored.
        if (view.getWidth() != oldRight - oldLeft || view.getHeight() != oldBottom - oldTop) {

            // Checking threadReady under readyLock means messages are only posted while the
            // handler exists and its looper has not ended.
            synchronized (this.readyLock) {
                if (!this.threadReady) {
                    return;
                }
                // The new width and height travel as arg1 and arg2, and the handler applies them
                // on the render thread before the queued redraw.
                renderHandler.sendMessage(renderHandler.obtainMessage(ViewRenderHandler.MSG_VIEW_SIZE, view.getWidth(), view.getHeight()));
                renderHandler.sendDraw();
            }
        }
    }
}
