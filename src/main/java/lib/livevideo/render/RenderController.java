/*
 * Creates a TextureRenderThread for an offscreen, SurfaceTexture or Surface target, starts it and
 * blocks until the thread's handler exists, so render can post frames at once. stopThread posts
 * MSG_QUIT and joins the thread, so the GL cleanup at the end of its run has finished before
 * stopThread returns.
 */
package lib.livevideo.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import lib.livevideo.video.VideoFrame;

public final class RenderController {

	TextureRenderThread renderThread;

	public RenderController() {
		renderThread = new TextureRenderThread();
		renderThread.start();
		renderThread.awaitReady();
	}

	private RenderController(SurfaceTexture surface) {
		renderThread = new TextureRenderThread(surface);
		renderThread.start();
		renderThread.awaitReady();
	}

	private RenderController(Surface surface) {
		renderThread = new TextureRenderThread(surface);
		renderThread.start();
		renderThread.awaitReady();
	}

	private void stopThread() {
		if (renderThread != null) {
			TextureRenderHandler handler = renderThread.getHandler();
			handler.sendMessage(handler.obtainMessage(TextureRenderHandler.MSG_QUIT));
			try {
				renderThread.join();
			} catch (InterruptedException ignored) {}
			// Cleared so a second stopThread does nothing.
			renderThread = null;
		}
	}

	private void setSize(int width, int height) {
		renderThread.setDefaultSize(width, height);
	}

	private void render(VideoFrame frame) {
		renderThread.sendFrame(frame);
	}
}
