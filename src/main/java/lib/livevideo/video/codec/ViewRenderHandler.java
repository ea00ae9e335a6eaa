package lib.livevideo.video.codec;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lib.livevideo.common.Logger;

/**
 * Posts work to the codec RenderThread's looper. The thread is held weakly, so messages after it
 * is collected are dropped with a warning.
 */
class ViewRenderHandler extends Handler {
    private static final String TAG = ViewRenderHandler.class.getSimpleName();

    private static final int MSG_DRAW = 1;
    private static final int MSG_INIT = 2;
    private static final int MSG_RELEASE = 3;
    /**
     * Visible in the package, as is MSG_COMMAND, for messages built outside this class.
     */
    static final int MSG_VIEW_SIZE = 4;
    private static final int MSG_VIDEO_SIZE = 5;
    static final int MSG_COMMAND = 8;

    /**
     * Command of MSG_COMMAND that ends the thread's looper.
     */
    static final int COMMAND_QUIT = 0;

    private WeakReference<RenderThread> renderRef;

    ViewRenderHandler(RenderThread renderThread) {
        renderRef = new WeakReference<>(renderThread);
    }

    final void sendDraw() {
        sendMessage(obtainMessage(MSG_DRAW));
    }

    final void sendInit() {
        sendMessage(obtainMessage(MSG_INIT));
    }

    /**
     * Retries preparing the window surface after delayMs.
     */
    final void scheduleInit(int delayMs) {
        // A later sendInit does not remove a pending delayed MSG_INIT, so both can run.
        sendMessageDelayed(obtainMessage(MSG_INIT), delayMs);
    }

    final void sendRelease() {
        sendMessage(obtainMessage(MSG_RELEASE));
    }

    /**
     * arg1 and arg2 carry the video frame's width and height.
     */
    final void sendVideoSize(int width, int height) {
        sendMessage(obtainMessage(MSG_VIDEO_SIZE, width, height));
    }

    @Override
    public void handleMessage(Message msg) {
        RenderThread renderThread = renderRef.get();
        if (renderThread == null) {
            Logger.warn(TAG, "RenderThread weak ref is null");
            return;
        }

        switch (msg.what) {
            case MSG_DRAW:
                renderThread.drawFrame();
                break;
            case MSG_INIT:
                renderThread.requestPrepare();
                break;
            case MSG_RELEASE:
                renderThread.onTargetDestroyed();
                break;
            case MSG_VIEW_SIZE:
                // arg1 and arg2 are the view's width and height.
                renderThread.setViewSize(msg.arg1, msg.arg2);
                break;
            case MSG_VIDEO_SIZE:
                renderThread.setVideoSize(msg.arg1, msg.arg2);
                break;
            case MSG_COMMAND:
                // obj must be a non-null Integer, or the cast or unboxing throws on the render
                // thread.
                if ((Integer) msg.obj == COMMAND_QUIT) {
                    // Quits the Looper of the handling thread, so it works only on the render
                    // thread's Looper.
                    RenderThread.quitLooper();
                }
                break;
            default:
                // Unknown codes are ignored, unlike in TextureRenderHandler, which throws.
                break;
        }
    }
}
