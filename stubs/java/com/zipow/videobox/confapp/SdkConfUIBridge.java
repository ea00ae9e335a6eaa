// Stands in for the outside meeting SDK: its conference and user status events.
package com.zipow.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.StandInMeeting;

public class SdkConfUIBridge {

    public interface ISDKConfUIListener extends IListener {
        /** cmd 101 promote / 102 downgrade result, 28 attendee chat changed; ret 0 is success. */
        boolean onConfStatusChanged2(int cmd, long ret);

        /** cmd 27 / 28: the user may now talk / may no longer talk. */
        boolean onUserStatusChanged(int cmd, long nodeId, int option);
    }

    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        @Override
        public boolean onConfStatusChanged2(int cmd, long ret) {
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int cmd, long nodeId, int option) {
            return false;
        }
    }

    private static final SdkConfUIBridge sInstance = new SdkConfUIBridge();
    private final ListenerList mListeners = new ListenerList();

    public static SdkConfUIBridge getInstance() {
        return sInstance;
    }

    public void addListener(ISDKConfUIListener listener) {
        mListeners.add(listener);
    }

    /** Posts the conference status change to every listener on the main looper. */
    void confStatusChanged(final int cmd, final long ret) {
        StandInMeeting.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : mListeners.getAll()) ((ISDKConfUIListener) l).onConfStatusChanged2(cmd, ret);
            }
        });
    }

    void userStatusChanged(final int cmd, final long nodeId) {
        StandInMeeting.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : mListeners.getAll()) ((ISDKConfUIListener) l).onUserStatusChanged(cmd, nodeId, 0);
            }
        });
    }
}
