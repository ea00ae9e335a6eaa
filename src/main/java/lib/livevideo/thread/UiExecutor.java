/*
 * Posts Runnables to the main thread, directly or after a delay, and runBlocking runs one there
 * while the caller waits, using SyncRunner's SyncTask and handler-monitor handshake.
 */
package lib.livevideo.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiExecutor {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * delay is in milliseconds, as postDelayed takes it.
     */
    private void runDelayed(Runnable runnable, int delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public final void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public final void runBlocking(Runnable runnable) {
        Handler handler = mainHandler;
        // Called on the main thread, the task runs inline; waiting there would keep the main
        // looper from ever running it.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        synchronized (handler) {
            SyncRunner.SyncTask st = new SyncRunner.SyncTask(handler, runnable);
            handler.post(st);
            while (!st.isDone()) {
                try {
                    handler.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
