// Stands in for the outside meeting SDK: the screen share of the current meeting, as this client sees it.
package us.zoom.sdk;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;

public class InMeetingShareController {

    public interface InMeetingShareListener {
        /** A user started sharing, or -1 when the share stopped. */
        void onShareActiveUser(long userId);

        /** This client receives the user's shared screen. */
        void onShareUserReceivingStatus(long userId);
    }

    public void addListener(InMeetingShareListener listener) {
        StandInMeeting.addListener(InMeetingShareListener.class, listener);
    }

    public void removeListener(InMeetingShareListener listener) {
        StandInMeeting.removeListener(InMeetingShareListener.class, listener);
    }

    /** The server's part: a user of the current meeting starts or stops sharing. */
    static void share(final long userId, boolean on) {
        Meeting m = StandInMeeting.current;
        if (!StandInMeeting.inMeeting() || !m.users.containsKey(userId) || (!on && m.shareUserId != userId)) return;
        m.shareUserId = on ? userId : 0;
        final long active = on ? userId : -1;
        StandInMeeting.fire(InMeetingShareListener.class, new Event<InMeetingShareListener>() {
            @Override
            public void on(InMeetingShareListener l) {
                l.onShareActiveUser(active);
                if (active > 0) l.onShareUserReceivingStatus(active);
            }
        });
        InMeetingAnnotationController.shareChanged();
    }
}
