/*
 * Draws incoming textures onto one fixed target on its own Looper thread; the constructor chooses
 * a Surface, a SurfaceTexture or an offscreen buffer. Each frame carries the EGL context that owns
 * its texture. On first use, and whenever that context changes, renderFrame builds a shared
 * EglCore and a matching render surface. It then fits the frame into the target size through
 * GlHelper.computeViewport, draws it and swaps. width and height should be set before the first
 * frame, because they size the SurfaceTexture buffer and the offscreen surface. After Looper.loop
 * returns, run tears down the GL state on this thread.
 */
package lib.livevideo.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.Surface;

import lib.livevideo.gl.EglCore;
import lib.livevideo.gl.EglSurface;
import lib.livevideo.gl.GlDrawer;
import lib.livevideo.gl.GlTexture;
import lib.livevideo.gl.GlHelper;
import lib.livevideo.gl.OffscreenSurface;
import lib.livevideo.gl.RenderSurface;
import lib.livevideo.gl.Viewport;
import lib.livevideo.common.Logger;
import lib.livevideo.video.VideoFrame;

public class TextureRenderThread extends Thread {

	private static final String TAG = TextureRenderThread.class.getSimpleName();

	private static final int TARGET_SURFACE = 0;
	private static final int TARGET_SURFACE_TEXTURE = 1;
	private static final int TARGET_OFFSCREEN = 2;

	private volatile TextureRenderHandler handler;

	private final Object lock = new Object();
	private boolean ready = false;

	private EglCore eglCore = null;
	private RenderSurface renderer = null;
	private GlDrawer textureDrawer = null;

	/**
	 * Set by the constructor to one of the TARGET_ constants and not changed afterwards.
	 */
	private int targetMode = -1;

	private Surface surface = null;
	private SurfaceTexture surfaceTexture = null;
	private OffscreenSurface offscreenRenderer = null;

	/**
	 * The frame context the current state was built for. It is compared by identity to decide on a
	 * rebuild, and reset to null after a failed rebuild so that the next frame tries again.
	 */
	private EGLContext eglContext = null;
	private boolean initialized = false;
	private int width = 0;
	private int height = 0;

	public final TextureRenderHandler getHandler() {
		return handler;
	}

	TextureRenderThread() {
		targetMode = TARGET_OFFSCREEN;
	}

	TextureRenderThread(SurfaceTexture texture) {
		surfaceTexture = texture;
		targetMode = TARGET_SURFACE_TEXTURE;
	}

	TextureRenderThread(Surface surface) {
		this.surface = surface;
		targetMode = TARGET_SURFACE;
	}

	/**
	 * Target size for the SurfaceTexture buffer, the offscreen surface and the viewport. A change
	 * reaches the viewport on the next frame, but resizes surfaces only at the next rebuild.
	 */
	final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	final void sendFrame(VideoFrame frame) {
		handler.sendMessage(handler.obtainMessage(TextureRenderHandler.MSG_FRAME, frame));
	}

	final void awaitReady() {
		synchronized (lock) {
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException ignored) {}
			}
		}
	}

	/**
	 * Builds the EGL core and a render surface for the target mode; with an unknown mode it logs
	 * and returns with initialized still false.
	 */
	private void initEgl(EGLContext ctx) {
		if (initialized) {
			release();
		}

		Logger.debug(TAG, TAG + " in reInit: context: " + ctx);
		this.eglContext = ctx;
		eglCore = new EglCore(this.eglContext, 0);

		switch (targetMode) {
			case TARGET_SURFACE:
				renderer = new EglSurface(eglCore, surface, false);
				break;
			case TARGET_SURFACE_TEXTURE:
				surfaceTexture.setDefaultBufferSize(width, height);
				renderer = new EglSurface(eglCore, surfaceTexture);
				break;
			case TARGET_OFFSCREEN:
				renderer = new OffscreenSurface(eglCore, width, height);
				break;
			default:
				Logger.error(TAG, "unknown target mode");
				return ;
		}

		renderer.makeCurrent();
		textureDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));

		initialized = true;
	}

	static void quitLooper() {
		Looper.myLooper().quit();
	}

	/**
	 * Makes the surface current so the drawer's GL objects are deleted on their own context, then
	 * frees the surface and the core. eglContext is kept, so a frame with the same context does
	 * not trigger a rebuild on its own.
	 */
	private void release() {
		if (renderer != null) {
			renderer.makeCurrent();
		}

		if (textureDrawer != null) {
			textureDrawer.release(true);
			textureDrawer = null;
		}

		if (renderer != null) {
			renderer.release();
			renderer = null;
		}

		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
		initialized = false;
	}

	private boolean isInitialized() {
		return initialized;
	}

	final void setDefaultSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Skips frames that have no EGL context. A rebuild happens only when the frame's context
	 * object differs from the cached one, not when the size changes. Any exception is logged and
	 * the frame is dropped.
	 */
	final void renderFrame(VideoFrame frame) {

		if (frame.eglContext14 == null) {
			return;
		}

		try {

			reinit:
			do {

				if (this.eglContext == frame.eglContext14) {
					break;
				}

				EGLContext ctx = frame.eglContext14;

				if (initialized) {
					release();
				}

				Logger.debug(TAG, TAG + " in reInit: context: " + ctx);
				this.eglContext = ctx;
				eglCore = new EglCore(this.eglContext, 0);

				switch (targetMode) {
					case TARGET_SURFACE:
						renderer = new EglSurface(eglCore, surface, false);
						break;
					case TARGET_SURFACE_TEXTURE:
						surfaceTexture.setDefaultBufferSize(width, height);
						renderer = new EglSurface(eglCore, surfaceTexture);
						break;
					case TARGET_OFFSCREEN:
						renderer = new OffscreenSurface(eglCore, width, height);
						break;
					default:
						Logger.error(TAG, "unknown target mode");
						break reinit;
				}

				renderer.makeCurrent();
				textureDrawer = new GlDrawer(new GlTexture(GlTexture.ProgramType.TEXTURE_2D));

				initialized = true;
			} while (false);

			// Recomputed on every frame from the frame size and the target size, so a new setSize
			// takes effect on the next draw.
			Viewport viewport = GlHelper.computeViewport(frame.stride, frame.height, this.width, this.height);
			renderer.makeCurrent();

			// The clear uses the color set before it, so the opaque black set next applies from
			// the following frame onward.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
			textureDrawer.draw(frame.textureID, frame.transform);

			// Offscreen buffers get no presentation time; window targets are stamped with
			// System.nanoTime() at draw time.
			if (targetMode != TARGET_OFFSCREEN) {
				renderer.setPresentationTime(System.nanoTime());
			}

			renderer.swapBuffers();

		} catch (Exception e) {
			Logger.error(TAG, "doRender failed, " + e.getMessage());
			if (!initialized) {
				// A failed rebuild frees what it made and forgets the context, so the next frame
				// tries again.
				release();
				eglContext = null;
			}
		}
	}

	/**
	 * Prepares the Looper and publishes the handler before waking awaitReady, so callers never see
	 * a null handler. After quitLooper, release runs on this thread, where the GL state was made.
	 */
	@Override
	public void run() {
		Looper.prepare();
		// 创建消息处理器
		handler = new TextureRenderHandler(this);

		synchronized (lock) {
			ready = true;
			// 通知等待线程, 准备完毕
			lock.notify();
		}

		// 运行任务队列
		Looper.loop();

		release();

		synchronized (lock) {
			ready = false;
		}
	}
}
