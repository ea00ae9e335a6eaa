// Stands in for the outside meeting SDK: its webinar permission events.
package com.zipow.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.StandInMeeting;

public class SDKMeetingEventSinkUI {

    public interface ISDKMeetingEventSinkUIListener extends IListener {
        void onAllowDisallowStartVideoNotification(boolean allow);

        void onAttendeeCanTalkStatusChanged(long nodeId, boolean canTalk, boolean audioUnmuted);
    }

    public static class SimpleSDKMeetingEventSinkUIListener implements ISDKMeetingEventSinkUIListener {
        @Override
        public void onAllowDisallowStartVideoNotification(boolean allow) {
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(long nodeId, boolean canTalk, boolean audioUnmuted) {
        }
    }

    private static final SDKMeetingEventSinkUI sInstance = new SDKMeetingEventSinkUI();
    private final ListenerList mListeners = new ListenerList();

    public static SDKMeetingEventSinkUI getInstance() {
        return sInstance;
    }

    public void addListener(ISDKMeetingEventSinkUIListener listener) {
        mListeners.add(listener);
    }

    void startVideoAllowed(final boolean allow) {
        StandInMeeting.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : mListeners.getAll()) {
                    ((ISDKMeetingEventSinkUIListener) l).onAllowDisallowStartVideoNotification(allow);
                }
            }
        });
    }

    void canTalkChanged(final long nodeId, final boolean canTalk, final boolean audioUnmuted) {
        StandInMeeting.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : mListeners.getAll()) {
                    ((ISDKMeetingEventSinkUIListener) l).onAttendeeCanTalkStatusChanged(nodeId, canTalk, audioUnmuted);
                }
            }
        });
    }
}
