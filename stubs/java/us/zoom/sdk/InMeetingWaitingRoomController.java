// Stands in for the outside meeting SDK: the waiting room of the current meeting, as its host runs it.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public class InMeetingWaitingRoomController {

    public interface InMeetingWaitingRoomListener {
        void onWatingRoomUserJoin(long userId);

        void onWatingRoomUserLeft(long userId);
    }

    public void addListener(InMeetingWaitingRoomListener listener) {
        StandInMeeting.addListener(InMeetingWaitingRoomListener.class, listener);
    }

    public void removeListener(InMeetingWaitingRoomListener listener) {
        StandInMeeting.removeListener(InMeetingWaitingRoomListener.class, listener);
    }

    public boolean isSupportWaitingRoom() {
        return StandInMeeting.inMeeting();
    }

    public boolean isSupportWaitingRoomUponEntryFeature() {
        return StandInMeeting.inMeeting();
    }

    public boolean isWaitingRoomOnEntryFlagOn() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.waitingRoomOnEntry;
    }

    public MobileRTCSDKError enableWaitingRoomOnEntry(boolean enable) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        StandInMeeting.current.waitingRoomOnEntry = enable;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Only the host and co-hosts see who waits; others get null. */
    public List<Long> getWaitingRoomUserLst() {
        return StandInMeeting.isHostOrCohost() ? new ArrayList<>(StandInMeeting.current.waiting.keySet()) : null;
    }

    public InMeetingUserInfo getWaitingRoomUserInfoByID(long userId) {
        User u = StandInMeeting.isHostOrCohost() ? StandInMeeting.current.waiting.get(userId) : null;
        return u == null ? null : new InMeetingUserInfo(u);
    }

    public MobileRTCSDKError admitToMeeting(long userId) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        if (!StandInMeeting.current.waiting.containsKey(userId)) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        MeetingServerStandIn.admit(userId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError putInWaitingRoom(final long userId) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        Meeting m = StandInMeeting.current;
        User u = m.users.get(userId);
        if (u == null || u == StandInMeeting.me || u.host) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (m.shareUserId == userId) InMeetingShareController.share(userId, false);
        m.users.remove(userId);
        m.waiting.put(userId, u);
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onMeetingUserLeave(Collections.singletonList(userId));
            }
        });
        StandInMeeting.fire(InMeetingWaitingRoomListener.class, new Event<InMeetingWaitingRoomListener>() {
            @Override
            public void on(InMeetingWaitingRoomListener l) {
                l.onWatingRoomUserJoin(userId);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
