/*
 * Runs posted Runnables one at a time, in posting order, on a dedicated HandlerThread started by
 * the constructor. stop discards queued work and turns later posts into no-ops while leaving the
 * thread running; quit does that and also ends the thread. Methods are synchronized, so a post
 * cannot slip in while stop clears the handler.
 */
package lib.livevideo.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerExecutor {

    private HandlerThread thread;

    private Handler handler;

    public HandlerExecutor(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private HandlerExecutor(String name, int priority) {
        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public final synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Does what stop does, then quits the thread.
     */
    public final synchronized void quit() {
        stop();
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    public final synchronized void post(final Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * Ends the thread if quit was never called.
     */
    @Override
    protected final void finalize() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }
}
