/*
 * Lets a thread run a Runnable on a Handler's looper thread and wait until it completes. runSync
 * posts a SyncTask and waits on the handler's monitor; the task runs the Runnable while holding
 * that monitor, sets done and wakes the waiter.
 */
package lib.livevideo.thread;

import android.os.Handler;
import android.os.Looper;

public final class SyncRunner {

    // Runs the task on the handler's thread and blocks the caller until it has finished.
    public static void runSync(Handler handler, Runnable task) {
        // On the handler's own thread the task runs inline, since waiting there would block the
        // looper that must run it.
        if (handler.getLooper() == Looper.myLooper()) {
            task.run();
            return;
        }
        synchronized (handler) {
            SyncTask st = new SyncTask(handler, task);
            handler.post(st);
            // wait releases the monitor so SyncTask.run can take it; the loop rechecks done after
            // each wakeup, and an interrupt is swallowed and the wait resumes.
            while (!st.isDone()) {
                try {
                    handler.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    static final class SyncTask implements Runnable {

        private final Runnable task;

        private final Handler handler;

        /**
         * Read and written only under the handler's monitor.
         */
        private boolean done = false;

        SyncTask(Handler h, Runnable r) {
            task = r;
            handler = h;
        }

        public final boolean isDone() {
            return done;
        }

        @Override
        public final void run() {
            synchronized (handler) {
                task.run();
                done = true;
                handler.notifyAll();
            }
        }
    }
}
