/*
 * Runs a dedicated looper thread that takes video frames, puts each one into an RGBA texture
 * inside an offscreen EGL surface, and later draws that texture to the caller's window surface
 * through a flip matrix and a scale-mode viewport. The handler is null until run creates it, so
 * callers must wait in awaitReady before sendFrame, requestDraw or getHandler. MSG_FRAME leads to
 * drawFrame, which picks the texture or buffer path. Both paths rebuild all EGL and GL state
 * through reinit when the frame changes shape. MSG_DRAW leads to renderOutput, which presents the
 * last stored texture, while the setters only write fields that the next draw reads.
 */
package lib.livevideo.video.codec;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

import lib.livevideo.common.CrashReporter;
import lib.livevideo.common.Logger;
import lib.livevideo.gl.EglCore;
import lib.livevideo.gl.EglSurface;
import lib.livevideo.gl.GlDrawer;
import lib.livevideo.gl.GlTexture;
import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.OffscreenSurface;
import lib.livevideo.gl.Viewport;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.render.RotationMatrices;
import lib.livevideo.video.VideoFrame;

public class Drawer extends Thread {

    private final String tag = Drawer.class.getSimpleName();

    /**
     * Written once in run on the looper thread and read from other threads, hence volatile; null
     * until awaitReady has returned.
     */
    private volatile DrawerHandler handler;

    private final Object lock = new Object();

    /**
     * Guarded by lock: set true only after handler exists, and false again once the loop has
     * ended.
     */
    private boolean ready = false;

    /**
     * Previous presentation time in nanoseconds; 0 means none yet, and it is used only to log a
     * clock that fails to increase.
     */
    private long lastTimeNanos = 0;

    private EglCore eglCore = null;

    /**
     * Receives frame uploads, while windowSurface wraps the caller's Surface for output; both are
     * built on the same eglCore.
     */
    private OffscreenSurface offscreen = null;
    private Surface surface;
    private EglSurface windowSurface = null;

    /**
     * sourceDrawer renders an incoming texture into the framebuffer, and flipDrawer renders the
     * stored texture to the window.
     */
    private GlDrawer sourceDrawer = null;
    private GlDrawer flipDrawer = null;
    /**
     * Set whenever frame or view size changes so the next renderOutput recomputes viewport.
     */
    private boolean matrixDirty = true;

    private Viewport viewport = new Viewport();

    private int textureIds[] = null;

    /**
     * Two framebuffer names are generated but only fboIds[0] gets the texture; outputTextureId is
     * textureIds[0], or -1 after release.
     */
    private int fboIds[] = null;
    private int outputTextureId = -1;

    private Viewport frameRect = new Viewport();

    /**
     * The shared context of the last texture frame, compared by reference to detect a context
     * switch.
     */
    private EGLContext eglContext = null;

    private boolean initialized = false;
    /**
     * Holds the frame stride, not its visible width, so row padding is part of the texture.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int textureFormat = -1;
    /**
     * Staging buffer for buffer frames, stride*height*4 bytes after each reinit.
     */
    private ByteBuffer dataBuf = null;
    private boolean blankFrames = false;

    private int flip = 0;
    /**
     * Written by other threads through setRequestedFlip and copied into flip only at the next
     * renderOutput.
     */
    private int requestedFlip = 0;
    // 0: aspect fill, 1: aspect keep, 2: stretch
    private int scaleMode = 0;

    /**
     * Stays null with the one-argument constructor; the handler checks before calling it.
     */
    DrawFailureListener listener;

    Drawer(Surface surface, DrawFailureListener listener) {
        this.surface = surface;
        this.listener = listener;
    }

    Drawer(Surface surface) {
        this.surface = surface;
    }

    Drawer(Surface surface, int scaleMode, DrawFailureListener listener) {
        this.surface = surface;
        this.listener = listener;
        this.scaleMode = scaleMode;
    }

    /**
     * Maps 0 to 3 onto the four flip matrices; any other value is logged and drawn unflipped.
     */
    private float[] flipMatrix(int f) {
        switch (f) {
            case 0:
                return RotationMatrices.FLIP_NONE;
            case 1:
                return RotationMatrices.FLIP_HORIZONTAL;
            case 2:
                return RotationMatrices.FLIP_VERTICAL;
            case 3:
                return RotationMatrices.FLIP_BOTH;
            default:
                Logger.error(tag, "unknown flip: " + f);
                return RotationMatrices.FLIP_NONE;
        }
    }

    /**
     * Called from the handler on the looper thread, so myLooper is this drawer's looper; run then
     * continues past loop() and releases EGL.
     */
    static void quitLooper() {
        Looper.myLooper().quit();
    }

    /**
     * Tears down everything, then rebuilds it for the frame's context, size and format. releaseEgl
     * clears initialized first, so an exception anywhere below leaves it false, the caller returns
     * 1002, and the next frame retries.
     */
    private void reinit(VideoFrame frame) {
        final EGLContext newEglContext = frame.eglContext14;
        final int srcWidth = frame.stride;
        final int srcHeight = frame.height;

        final int newTextureFormat = frame.format;

        Logger.info(tag, "in reInit: context: " + newEglContext + ", " + eglContext + " [" + srcWidth + "*" + srcHeight +
                "], [" + frameWidth + "*" + frameHeight +"], textureFormat: " + newTextureFormat);

        releaseEgl();

        Logger.info(tag,"reinit 1");

        frameWidth = srcWidth;
        frameHeight = srcHeight;
        matrixDirty = true;

        eglContext = newEglContext;

        textureFormat = newTextureFormat;

        Logger.info(tag,"reinit 2");

        // The core must exist before either surface, and offscreen must be current before any GL
        // object is made so the objects belong to this context.
        eglCore = new EglCore(eglContext, 0);

        Logger.info(tag,"reinit 3");

        windowSurface  = new EglSurface(eglCore,  surface, false);
        offscreen = new OffscreenSurface(eglCore, srcWidth, srcHeight);

        Logger.info(tag,"reinit 4");

        offscreen.makeCurrent();

        // Formats other than these three leave sourceDrawer null, so a later texture draw fails
        // and reports 1004.
        if (newTextureFormat == VideoFrame.FORMAT_TEXTURE_2D) {
            sourceDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));
        } else if (newTextureFormat == VideoFrame.FORMAT_TEXTURE_OES) {
            sourceDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_EXT));
        }
        else if (newTextureFormat == VideoFrame.FORMAT_RGBA) {
            sourceDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));
        }
        flipDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));

        // The current flip is reapplied so a rebuild keeps the orientation.
        flipDrawer.setMatrix(flipMatrix(flip));

        Logger.info(tag,"reinit 5");

        textureIds = new int[1];
        GLES20.glGenTextures( 1, textureIds, 0);
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureIds[0]);
        // Allocates storage with no data; the contents are undefined until the first draw or
        // upload.
        GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, srcWidth, srcHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        Logger.info(tag,"reinit 6");

        fboIds = new int[2];
        GLES20.glGenFramebuffers(2, fboIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);

        // Unbinds both so later calls start from the default framebuffer and no texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);

        outputTextureId = textureIds[0];

        frameRect = new Viewport(0, 0, srcWidth, srcHeight);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // One RGBA pixel takes 4 bytes: a 640x480 frame gives 307200 << 2 = 1228800 bytes.
        dataBuf = ByteBuffer.allocateDirect((srcWidth*srcHeight) << 2);

        initialized = true;

        Logger.info(tag,"reinit 7");
    }

    // Returns 0 on success, 1001 invalid frame, 1002 reinit failed, 1003 uninitialized, 1004 draw failed.
    private int drawTexture(VideoFrame frame) {
        // A textureID of 0 passes this check, as only negative ids are rejected.
        if (frame.eglContext14 == null || frame.height == 0 || frame.stride == 0 || frame.textureID < 0) {
            return 1001;
        }

        // Any change in context, stride, height or format, or a failed earlier reinit, rebuilds
        // all state before drawing.
        if(eglContext != frame.eglContext14 || frame.stride != frameWidth || frame.height != frameHeight || frame.format != textureFormat || !initialized) {
            try {
                reinit(frame);
            } catch (Exception e) {
                Logger.error(tag, "reInit failed, " + e.getMessage());
                return 1002;
            }
        }

        if(!initialized) {
            Logger.error(tag, "uninitialized");
            return 1003;
        }

        // Binding the framebuffer makes sourceDrawer render into textureIds[0] rather than the
        // offscreen surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GlHelper.checkGlError("glBindFramebuffer");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending, src*1 + dst*(1-srcAlpha), so translucent source pixels
        // land over the opaque black just cleared.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glViewport(frameRect.x, frameRect.y, frameRect.width, frameRect.height);

        try {
            offscreen.makeCurrent();
            sourceDrawer.drawFrame(frame.textureID, frame.transform);
            // The framebuffer is unbound before the swap so later calls do not keep drawing into
            // the stored texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            offscreen.swapBuffers();
        } catch (Exception e) {
            return 1004;
        }

        return 0;
    }

    // Same result codes as drawTexture.
    private int drawBuffer(VideoFrame frame) {
        // Unlike drawTexture, this path checks no context or format, so buffer frames trigger a
        // reinit only on a size change.
        if(frame.buf == null || frame.height == 0 || frame.stride == 0) {
            return 1001;
        }

        if(frame.stride != frameWidth || frame.height != frameHeight || !initialized) {
            try {
                reinit(frame);
            } catch (Exception e){
                Logger.error(tag, "reInit failed");
                return 1002;
            }
        }

        if(!initialized) {
            Logger.error(tag, "uninitialized");
            return 1003;
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Uploads go straight into textureIds[0], which is outputTextureId, so renderOutput shows
        // them without a framebuffer pass.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        try {
            if (blankFrames) {
                // The copy covers only stride*height*4 bytes, which matches dataBuf after reinit,
                // but frame.buf must hold at least that many. dataBuf's bytes start at its array
                // offset.
                Arrays.fill(dataBuf.array(), dataBuf.arrayOffset(), dataBuf.arrayOffset() + ((frame.stride * frame.height) << 2), (byte)0);
            } else {
                System.arraycopy(frame.buf, 0, dataBuf.array(), dataBuf.arrayOffset(), (frame.stride * frame.height) << 2);
            }
            // Updates the storage made by reinit in place; the size check above ensures stride and
            // height match it.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, frame.stride, frame.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, dataBuf);
        } catch (Exception e) {
            return 1004;
        }

        return 0;
    }

    /**
     * Makes offscreen current first so the GL deletions reach the context that owns the objects,
     * and frees GL objects before the surfaces and the core. Each step is null-checked, so
     * repeated calls are harmless.
     */
    private void releaseEgl() {
        Logger.info(tag, "release video encoder EGL");
        if (offscreen != null) offscreen.makeCurrent();
        if (sourceDrawer != null) {
            sourceDrawer.release(true);
            sourceDrawer = null;
        }
        if (flipDrawer != null) {
            flipDrawer.release(true);
            flipDrawer = null;
        }
        if (textureIds != null && textureIds[0] > 0) {
            GLES20.glDeleteTextures( 1, textureIds, 0);
            textureIds = null;
        }
        if (fboIds != null && fboIds[0] > 0) {
            GLES20.glDeleteFramebuffers(2, fboIds, 0);
            fboIds = null;
        }
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        Logger.info(tag, "release video encoder EGL done");

        // Clearing these makes the next frame fail the match check and rebuild.
        eglContext = null;
        outputTextureId = -1;
        initialized = false;
    }

    private boolean isInitialized() {
        return initialized;
    }

    final DrawerHandler getHandler() {
      return handler;
    }

    final void setRequestedFlip(int flip) {
        requestedFlip = flip;
    }

    final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        matrixDirty = true;
    }

    final void sendFrame(VideoFrame frame) {
        // Reads handler once into a local and needs awaitReady to have returned, since handler is
        // null before that.
        DrawerHandler h = handler;
        h.sendMessage(h.obtainMessage(DrawerHandler.MSG_FRAME, frame));
    }

    final void setBlankFrames(boolean blank) {
        // When set, the buffer path uploads zeros and renderOutput skips the texture draw, so only
        // cleared black is presented.
        blankFrames = blank;
    }

    final int drawFrame(VideoFrame frame) {
        // Every other format, RGBA included, takes the buffer path.
        if(frame.format == VideoFrame.FORMAT_TEXTURE_2D || frame.format == VideoFrame.FORMAT_TEXTURE_OES) {
            return drawTexture(frame);
        }
        else {
            return drawBuffer(frame);
        }
    }

    /**
     * Blocks until run has published the handler; interrupts are swallowed and the wait goes on.
     */
    final void awaitReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();  // Wait for Looper-Thread to be started
                } catch (InterruptedException ie) {
                    /* not expected */
                }
            }
        }
    }

    final void requestDraw() {
        DrawerHandler h = handler;
        h.sendMessage(h.obtainMessage(DrawerHandler.MSG_DRAW));
    }

    /**
     * Presents nothing until a frame and a view size are both known and GL state exists.
     */
    final void renderOutput() {
        if (frameWidth == 0 || frameHeight == 0 || viewWidth == 0 || viewHeight == 0 || !initialized) {
            return;
        }

        if(flip != requestedFlip) {
            Logger.debug(tag, "check flip change: [%d] -> [%d]", flip, requestedFlip);
            flip = requestedFlip;
            flipDrawer.setMatrix(flipMatrix(flip));
        }

        if(matrixDirty)
        {
            // Any scaleMode outside 0 to 2, for example 5, falls to the default branch and behaves
            // like 0 (aspect fill).
            switch (scaleMode) {
                case 0:
                    viewport = GlHelper.aspectFillViewport(frameWidth, frameHeight, viewWidth, viewHeight);
                    break;
                case 1:
                    viewport = GlHelper.aspectFitViewport(frameWidth, frameHeight, viewWidth, viewHeight);
                    break;
                case 2:
                    viewport = GlHelper.stretchViewport(viewWidth, viewHeight);
                    break;
                default:
                    viewport = GlHelper.aspectFillViewport(frameWidth, frameHeight, viewWidth, viewHeight);
                    break;
            }
            matrixDirty = false;
        }

        windowSurface.makeCurrent();

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        try {
            if (!blankFrames) {
                flipDrawer.drawFrame(outputTextureId, null);
            }
        } catch (RuntimeException e) {
            // A draw failure is reported to native code, but the cleared surface is still swapped
            // below.
            LiveVideoRoomJNI.reportMessageNative(1026, CrashReporter.describeException(e));
            LiveVideoRoomJNI.sendStatusMessage(1048576, 65536, 1005);
        }

        // Timestamps come from the monotonic clock; the check below only logs when a value is not
        // strictly greater than the previous one.
        long nanots = System.nanoTime();

        windowSurface.setPresentationTime(nanots);
        windowSurface.swapBuffers();

        if (lastTimeNanos != 0 && lastTimeNanos >= nanots) {
            Logger.error(tag, "System.nanoTime error");
        }
        lastTimeNanos = nanots;
    }

    @Override
    public void run() {
        // prepare must come before the handler is built so the handler binds to this thread's
        // looper.
        Looper.prepare();

        handler = new DrawerHandler(this);

        synchronized (lock) {
            ready = true;
            // Notify under the same lock the waiter holds, so awaitReady cannot miss the change to
            // ready.
            lock.notify();  // signal awaitReady()
        }

        // Blocks until quitLooper runs; afterwards EGL is released on the same thread that created
        // it.
        Looper.loop();
        synchronized (lock) {
           ready = false;
        }
        releaseEgl();
    }
}
