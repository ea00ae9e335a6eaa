/*
 * Carries render commands from other threads to the render thread. The send methods post messages
 * with integer codes, and handleMessage runs on the looper this handler was built on and maps each
 * code to a RenderThread call. Sizes travel as arg1 and arg2, frames as obj.
 */
package lib.livevideo.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lib.livevideo.common.Logger;

class RenderHandler extends Handler {
    private static final String TAG = RenderHandler.class.getSimpleName();
    static final int MSG_INIT = 0;
    private static final int MSG_FRAME = 1;
    private static final int MSG_RESERVED = 2;
    private static final int MSG_SIZE = 3;
    private static final int MSG_VIDEO_SIZE = 4;
    static final int MSG_QUIT = 5;

    /**
     * Weak, so queued messages do not keep the render thread reachable; once it has been
     * collected, each message is dropped with a warning.
     */
    private WeakReference<RenderThread> renderRef;

    static void noop() {
    }

    RenderHandler(RenderThread renderThread) {
        renderRef = new WeakReference<>(renderThread);
    }

    final void sendQuit() {
        sendMessage(obtainMessage(MSG_QUIT));
    }

    final void sendSize(int width, int height) {
        sendMessage(obtainMessage(MSG_SIZE, width, height));
    }

    final void sendFrame(SurfaceTexture st) {
        sendMessage(obtainMessage(MSG_FRAME, st));
    }

    final void sendInit() {
        sendMessage(obtainMessage(MSG_INIT));
    }

    final void sendVideoSize(int width, int height) {
        sendMessage(obtainMessage(MSG_VIDEO_SIZE, width, height));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        RenderThread renderThread = renderRef.get();
        if (renderThread == null) {
            Logger.warn(TAG, "AndroidViewRenderThread weak ref is null");
            return;
        }

        switch (what) {
            case MSG_FRAME:
                renderThread.drawFrame((SurfaceTexture) msg.obj);
                break;
            case MSG_SIZE:
                renderThread.setViewSize(msg.arg1, msg.arg2);
                break;
            case MSG_INIT:
                renderThread.setupRenderSurface();
                break;
            case MSG_QUIT:
                // Quits the looper of the thread running this message, which is the render thread
                // because RenderThread.run() creates this handler there.
                RenderThread.quitLooper();
                break;
            case MSG_VIDEO_SIZE:
                renderThread.setVideoSize(msg.arg1, msg.arg2);
                break;
            // Unknown codes, 2 included, do nothing.
            default:
                break;
        }
    }
}
