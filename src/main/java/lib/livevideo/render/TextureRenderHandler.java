/*
 * Carries frame, size and quit requests from other threads to TextureRenderThread. handleMessage
 * calls renderFrame, setSize or quitLooper in the order the messages arrive, so a size sent before
 * a frame applies to that frame's viewport.
 */
package lib.livevideo.render;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lib.livevideo.common.Logger;
import lib.livevideo.video.VideoFrame;

/**
 * Dispatches messages on TextureRenderThread's Looper through a weak reference to that thread.
 */
final class TextureRenderHandler extends Handler {

	private static final String TAG = TextureRenderThread.class.getSimpleName();

    static final int MSG_FRAME = 0;
    static final int MSG_SIZE = 1;
    static final int MSG_QUIT = 5;

    private WeakReference<TextureRenderThread> owner;

    TextureRenderHandler(TextureRenderThread thread) {
        owner = new WeakReference<>(thread);
    }

	private void sendSize(int width, int height) {
		// Width and height travel in arg1 and arg2 and are read back by the MSG_SIZE case without
		// boxing.
		sendMessage(obtainMessage(MSG_SIZE, width, height));
	}

	final void sendQuit() {
		sendMessage(obtainMessage(MSG_QUIT));
	}

	final void sendFrame(VideoFrame frame) {
		sendMessage(obtainMessage(MSG_FRAME, frame));
	}

    @Override
    public final void handleMessage(Message inputMessage) {
        int what = inputMessage.what;

        TextureRenderThread thread = owner.get();
        if (thread == null) {
            Logger.warn(TAG, "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case MSG_FRAME:
                thread.renderFrame((VideoFrame) inputMessage.obj);
                break;
	        case MSG_SIZE:
		        // Runs on the render thread between frames, so the size never changes partway
		        // through a draw.
		        thread.setSize(inputMessage.arg1, inputMessage.arg2);
		        break;
            case MSG_QUIT:
				if (what == MSG_QUIT) {
					// quitLooper stops the current thread's Looper, which here is the render
					// thread's.
					TextureRenderThread.quitLooper();
					break;
				}
            default:
                throw new RuntimeException("unknown message " + what);
        }
    }
}
