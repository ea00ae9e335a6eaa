// Stands in for the outside meeting SDK: its list of listeners.
package us.zoom.androidlib.util;

import java.util.ArrayList;

/** A list of listeners, each held once, read as a snapshot. */
public class ListenerList {

    private final ArrayList<IListener> mListeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        mListeners.remove(listener);
    }

    public synchronized IListener[] getAll() {
        return mListeners.toArray(new IListener[0]);
    }
}
