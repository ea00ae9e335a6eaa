// Stands in for the outside meeting SDK: the video units of one MobileRTCVideoView.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class MobileRTCVideoViewManager {

    /** One unit: whose video (or shared screen) is drawn where. */
    private static class Unit {
        final long userId;
        final boolean share;
        final MobileRTCVideoUnitRenderInfo info;

        Unit(long userId, boolean share, MobileRTCVideoUnitRenderInfo info) {
            this.userId = userId;
            this.share = share;
            this.info = info;
        }
    }

    /**
     * Units are only listed here, and nothing ever draws them.
     */
    private final List<Unit> mUnits = new ArrayList<>();

    /** Keeps the unit; true when the user is in the current meeting. */
    public boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info) {
        return add(new Unit(userId, false, info));
    }

    public boolean addShareVideoUnit(long userId, MobileRTCVideoUnitRenderInfo info) {
        return add(new Unit(userId, true, info));
    }

    public void removeAllVideoUnits() {
        mUnits.clear();
    }

    private boolean add(Unit unit) {
        if (unit.info == null) return false;
        mUnits.add(unit);
        return StandInMeeting.user(unit.userId) != null;
    }
}
