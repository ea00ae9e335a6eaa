package lib.livevideo.render;

import lib.livevideo.video.VideoFrame;

/**
 * Owns a GlRenderThread started and awaited in the constructor, so the handler exists before any
 * frame is pushed.
 */
public final class VideoRenderer {
	private GlRenderThread thread;

	public VideoRenderer() {
		thread = new GlRenderThread();
		thread.start();
		thread.awaitReady();
	}

	private void stopThread() {
		if (thread != null) {
			GlDrawHandler handler = thread.getHandler();
			// quit the render thread's looper
			handler.sendMessage(handler.obtainMessage(GlDrawHandler.MSG_QUIT));
			try {
				thread.join();
			} catch (InterruptedException e) {
				// do nothing
			}
			thread = null;
		}
	}

	/**
	 * Queue a frame
	 * @param frame video frame to render
	 */
	private void pushFrame(VideoFrame frame) {
		thread.sendFrame(frame);
	}

	private boolean isReady() {
		return thread.isInitialized();
	}

	private boolean offerFrame(VideoFrame frame) {
		return thread.fillFrameInfo(frame);
	}

}
