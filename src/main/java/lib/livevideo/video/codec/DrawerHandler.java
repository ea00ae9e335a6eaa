/*
 * Dispatches messages on the drawer thread's looper to a Drawer: frames are drawn and any non-zero
 * status goes to its listener, draw requests present the output, and quit stops the looper. The
 * Drawer is held only weakly; once it is collected, each message is logged and dropped.
 */
package lib.livevideo.video.codec;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lib.livevideo.common.Logger;
import lib.livevideo.video.VideoFrame;

class DrawerHandler extends Handler {

    private static final String TAG = DrawerHandler.class.getSimpleName();

    /**
     * Only MSG_QUIT, MSG_FRAME and MSG_DRAW are handled; any other value, MSG_RESERVED included,
     * reaches the default branch and throws.
     */
    private static final int MSG_QUIT       = 5;
    static final int MSG_DRAW       = 2;
    private static final int MSG_RESERVED   = 1;
    static final int MSG_FRAME      = 0;

    private WeakReference<Drawer> drawerRef;

    DrawerHandler(Drawer drawer) {
        drawerRef = new WeakReference<>(drawer);
    }

    final void requestQuit() {
        // Joins the back of the queue, so messages already queued are handled before the looper
        // stops.
        sendMessage(obtainMessage(MSG_QUIT));
    }

    final void sendFrame(VideoFrame frame) {
        sendMessage(obtainMessage(MSG_FRAME, frame));
    }

    final void requestDraw() {
        sendMessage(obtainMessage(MSG_DRAW));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Drawer drawer = drawerRef.get();

        if(drawer == null) {
            Logger.warn(TAG, "Drawer.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case MSG_QUIT:
                Drawer.quitLooper();
                break;
            case MSG_FRAME: {
                // The status is one of drawFrame's codes, 0 for success or 1001 to 1004.
                int status = drawer.drawFrame((VideoFrame) msg.obj);
                if (status != 0) {
                    if (drawer.listener != null) {
                        drawer.listener.onDrawTextureFailed(status);
                    }
                }
                break;
            }
            case MSG_DRAW:
                drawer.renderOutput();
                break;
            default:
                throw new RuntimeException("unknown message " + what);
        }
    }
}
