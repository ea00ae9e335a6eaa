/*
 * Routes draw and quit requests onto the GL render thread's Looper: callers on any thread post
 * messages, and handleMessage runs on that thread, passing each frame to GlRenderThread.drawFrame
 * or stopping the loop. The owner is held weakly, so a message that arrives after the thread
 * object has been collected is logged and dropped.
 */
package lib.livevideo.render;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lib.livevideo.common.Logger;
import lib.livevideo.video.VideoFrame;

final class GlDrawHandler extends Handler {

	private static final String TAG = GlRenderThread.class.getSimpleName();

    static final int MSG_DRAW = 0;
    static final int MSG_RESIZE = 1;
    static final int MSG_QUIT = 5;

    private WeakReference<GlRenderThread> owner;

    GlDrawHandler(GlRenderThread thread) {
        owner = new WeakReference<GlRenderThread>(thread);
    }

	final void sendQuit() {
		sendMessage(obtainMessage(MSG_QUIT));
	}

	final void sendFrame(VideoFrame frame) {
		sendMessage(obtainMessage(MSG_DRAW, frame));
	}

    @Override
    public final void handleMessage(Message inputMessage) {
        int what = inputMessage.what;

        GlRenderThread thread = owner.get();
        if (thread == null) {
            Logger.warn(TAG, "Drawer.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case MSG_DRAW:
                thread.drawFrame((VideoFrame) inputMessage.obj);
                break;
            case MSG_QUIT:
				// quitLooper acts on Looper.myLooper(), which is the render thread's looper here
				// because handleMessage runs on it.
				GlRenderThread.quitLooper();
                break;
            default:
                throw new RuntimeException("unknown message " + what);
        }
    }
}
