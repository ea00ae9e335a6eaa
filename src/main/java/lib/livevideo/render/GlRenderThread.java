/*
 * Runs a Looper thread that owns an EGL context shared with the sender's context and copies each
 * incoming texture into its own RGBA texture through a framebuffer. Callers start the thread, wait
 * in awaitReady until the handler exists, and then post frames. drawFrame rebuilds the EGL core,
 * offscreen surface, texture and framebuffers whenever a frame brings a different context or size.
 * fillFrameInfo lets another thread describe the copy as a 2D texture frame, reading the shared
 * fields under glLock. When the loop quits, run releases the GL objects on the thread that made
 * them.
 */
package lib.livevideo.render;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Looper;

import lib.livevideo.gl.EglCore;
import lib.livevideo.gl.GlDrawer;
import lib.livevideo.gl.GlTexture;
import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.OffscreenSurface;
import lib.livevideo.gl.RenderSurface;
import lib.livevideo.gl.Viewport;
import lib.livevideo.common.Logger;
import lib.livevideo.video.VideoFrame;

class GlRenderThread extends Thread {

	private static final String TAG = GlRenderThread.class.getSimpleName();

	private final Object startLock = new Object();
	private final Object glLock = new Object();
	/**
	 * Set by run once the handler exists and guarded by startLock; awaitReady blocks until it is
	 * true.
	 */
	private boolean ready = false;

	private EglCore eglCore = null;
	private RenderSurface offscreenSurface = null;

	private GlDrawer textureDrawer = null;
	private int[] textureIds = null;
	private int[] framebufferIds = null;
	/**
	 * Stays -1 while no copy target exists; fillFrameInfo hands it out only once initialized is
	 * true.
	 */
	private int textureId = -1;
	private Viewport viewport = new Viewport();

	// 接收的EGL上下文
	private EGLContext eglContext = null;
	/**
	 * Written on the render thread in run and read from other threads, hence volatile; it is null
	 * until awaitReady returns.
	 */
	private volatile GlDrawHandler handler;
	/**
	 * Written under glLock so that fillFrameInfo, on another thread, sees either the full state or
	 * none of it.
	 */
	private boolean initialized = false;

	// 接收帧宽高
	private int width = 0;
	private int height = 0;

	/**
	 * Draws srcTexId into the copy texture through framebufferIds[0] with premultiplied-alpha
	 * blending and returns the copy's id, or -2 if no framebuffer exists yet; the offscreen
	 * surface must already be current.
	 */
	private int renderToTexture(int srcTexId, float[] transform) {
		if (framebufferIds == null) {
			return -2;
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
		GlHelper.checkGlError("glBindFramebuffer");
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
		textureDrawer.draw(srcTexId, transform);

		// Restoring the default framebuffer and program keeps later draws on this context from
		// landing in the copy texture.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glUseProgram(0);
		return textureIds[0];
	}

	/**
	 * Builds the whole GL state for one context and size, first freeing any earlier state; it
	 * makes the offscreen surface current on the calling thread, so it belongs on the render
	 * thread.
	 */
	private void init(EGLContext ctx, int width, int height) {

		if (initialized) {
			release();
		}

		Logger.debug(TAG, TAG + " in reInit: context: " + ctx);
		this.width = width;
		this.height = height;
		this.eglContext = ctx;
		eglCore = new EglCore(this.eglContext, 0);
		offscreenSurface = new OffscreenSurface(eglCore, width, height);

		offscreenSurface.makeCurrent();
		textureDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));

		textureIds = new int[1];
		GLES20.glGenTextures(1, textureIds, 0);

		GLES20.glBindTexture(GL_TEXTURE_2D, textureIds[0]);
		// Null data allocates width × height RGBA storage without uploading pixels; for example,
		// 1280 × 720 reserves 3,686,400 bytes.
		GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		framebufferIds = new int[2];
		GLES20.glGenFramebuffers(2, framebufferIds, 0);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
		// Attaching the texture as color attachment 0 makes every draw into framebufferIds[0]
		// write into textureIds[0].
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		textureId = textureIds[0];
		viewport = new Viewport( 0, 0, width, height);

		// Set last, after every field above is assigned, so a reader holding glLock never sees
		// true with stale ids.
		synchronized (glLock) {
			initialized = true;
		}
	}

	static void quitLooper() {
		// Quits the Looper of whichever thread calls it, so it takes effect on the render thread
		// only when called from there, as the handler does.
		Looper.myLooper().quit();
	}

	/**
	 * Frees the GL objects under glLock so fillFrameInfo never reads half-freed fields; making the
	 * surface current first lets the delete calls act on the context that owns the objects.
	 */
	private void release() {
		synchronized (glLock) {
			// 清除EIGL上下文和OpenGL环境
			if (offscreenSurface != null) {
				offscreenSurface.makeCurrent();
			}

			if (textureDrawer != null) {
				textureDrawer.release(true);
				textureDrawer = null;
			}

			// A name of 0 was never generated, so only positive ids are deleted.
			if (textureIds != null && textureIds[0] > 0) {
				GLES20.glDeleteTextures(1, textureIds, 0);
				textureIds = null;
			}

			if (framebufferIds != null && framebufferIds[0] > 0) {
				GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
				framebufferIds = null;
			}

			if (offscreenSurface != null) {
				offscreenSurface.release();
				offscreenSurface = null;
			}

			if (eglCore != null) {
				eglCore.release();
				eglCore = null;
			}

			eglContext = null;
			textureId = -1;
			initialized = false;
		}
	}

	final GlDrawHandler getHandler() {
		return handler;
	}

	/**
	 * Describes the copy texture in frame for a consumer: stride and height come from the last
	 * drawn frame, and timeStamp is wall-clock milliseconds. It returns false for a null frame or
	 * before any state has been built.
	 */
	final boolean fillFrameInfo(VideoFrame frame) {
		if (frame == null) {
			return false;
		}

		synchronized (glLock) {
			if (!initialized) {
				return false;
			}

			frame.stride = width;
			frame.height = height;
			frame.eglContext14 = eglCore.getEglContext();
			frame.textureID = textureId;
			frame.format = VideoFrame.FORMAT_TEXTURE_2D;
			frame.timeStamp = System.currentTimeMillis();
		}
		return true;
	}

	/**
	 * Loops on ready to cover spurious wakeups; interrupts are swallowed, so the caller keeps
	 * waiting until run has created the handler.
	 */
	final void awaitReady() {
		synchronized (startLock) {
			while (!ready) {
				try {
					startLock.wait();
				} catch (InterruptedException ignored) {}
			}
		}
	}

	/**
	 * Valid only after awaitReady, because handler stays null until run creates it.
	 */
	final void sendFrame(VideoFrame frame) {
		handler.sendMessage(handler.obtainMessage(GlDrawHandler.MSG_DRAW, frame));
	}

	/**
	 * Called on the render thread for each MSG_DRAW, and skips frames that have no EGL context. If
	 * the context, stride or height differs from the cached values, the state is rebuilt the same
	 * way init builds it. For example, a frame that changes from 640×480 to 1280×720 on the same
	 * context forces a full release and rebuild. The frame's texture is then drawn with its
	 * transform into the copy texture, and the offscreen surface is swapped.
	 */
	final void drawFrame(VideoFrame frame) {

		if (frame.eglContext14 == null) {
			return;
		}

		do {

			// Compares object identity: the same EGLContext object at an unchanged size reuses the
			// existing state.
			if (this.eglContext == frame.eglContext14
					&& this.width == frame.stride
					&& this.height == frame.height) {
				break;
			}

			EGLContext ctx = frame.eglContext14;
			int frameWidth = frame.stride;
			int frameHeight = frame.height;

			if (initialized) {
				release();
			}

			Logger.debug(TAG, TAG + " in reInit: context: " + ctx);
			this.width = frameWidth;
			this.height = frameHeight;
			this.eglContext = ctx;
			eglCore = new EglCore(this.eglContext, 0);
			offscreenSurface = new OffscreenSurface(eglCore, frameWidth, frameHeight);

			offscreenSurface.makeCurrent();
			textureDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));

			textureIds = new int[1];
			GLES20.glGenTextures(1, textureIds, 0);

			GLES20.glBindTexture(GL_TEXTURE_2D, textureIds[0]);
			GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
			GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
			GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

			framebufferIds = new int[2];
			GLES20.glGenFramebuffers(2, framebufferIds, 0);

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

			textureId = textureIds[0];
			viewport = new Viewport(0, 0, frameWidth, frameHeight);

			// Set under glLock, so fillFrameInfo sees the fields above once it sees it true.
			synchronized (glLock) {
				initialized = true;
			}
		} while (false);

		// Made current on every frame because the rebuild branch, which is the other place that
		// does this, is usually skipped.
		offscreenSurface.makeCurrent();

		int textureId = frame.textureID;
		float[] matrix = frame.transform;

		int targetId = textureId;
		do {
			if (framebufferIds == null) {
				break;
			}

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
			GlHelper.checkGlError("glBindFramebuffer");
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

			GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
			textureDrawer.draw(textureId, matrix);

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glUseProgram(0);

			targetId = textureIds[0];
		} while (false);

		offscreenSurface.swapBuffers();
	}

	final boolean isInitialized() {
		return initialized;
	}

	/**
	 * Prepares the Looper, publishes the handler and wakes awaitReady before looping. After
	 * quitLooper, release runs here, on the thread where the GL objects were made current.
	 */
	@Override
	public void run() {
		Looper.prepare();

		handler = new GlDrawHandler(this);

		synchronized (startLock) {
			ready = true;
			startLock.notify();
		}

		Looper.loop();

		release();

		synchronized (startLock) {
			// Reset so that a later awaitReady on this object blocks again.
			ready = false;
		}

		Logger.debug(TAG, "release gl on gl thread");
	}
}
