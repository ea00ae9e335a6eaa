// Stands in for the outside meeting SDK: annotating on the shared screen of the current meeting.
package us.zoom.sdk;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;

/**
 * Keeps two pieces of static state: the meeting this client annotates in, and the meeting and
 * share whose viewer annotation was turned off. Both are compared by identity with
 * StandInMeeting.current, so a new meeting or share makes them stale. The drawing calls (color,
 * tool, width, clear, undo, redo) only check that annotation was started in the current meeting
 * and draw nothing. setViewerDisabled and shareChanged are called from within the package, reset
 * this state and fire onAnnotationSupportChanaged through StandInMeeting.
 */
public class InMeetingAnnotationController {

    public enum AnnotationToolType {
        ANNO_TOOL_NONE_DRAWING,
        ANNO_TOOL_TYPE_PEN,
        ANNO_TOOL_TYPE_HIGHLIGHTER,
        ANNO_TOOL_TYPE_AUTO_ARROW2,
        ANNO_TOOL_TYPE_SPOTLIGHT,
        ANNO_TOOL_TYPE_ERASER
    }

    public interface InMeetingAnnotationListener {
        /** Annotating on the share of that user became possible or not. */
        void onAnnotationSupportChanaged(int shareUserId, boolean supported);
    }

    /** The share whose presenter turned viewers' annotation off. */
    private static Meeting sViewerDisabledIn;
    private static long sViewerDisabledShare;
    /** The meeting where this client annotates the current share. */
    private static Meeting sAnnotatingIn;

    public MobileRTCSDKError startAnnotation() {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!canDoAnnotation() || sAnnotatingIn == StandInMeeting.current) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        sAnnotatingIn = StandInMeeting.current;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError stopAnnotation() {
        MobileRTCSDKError error = annotating();
        if (error != null) return error;
        sAnnotatingIn = null;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError setToolColor(int color) {
        MobileRTCSDKError error = annotating();
        return error == null ? MobileRTCSDKError.SDKERR_SUCCESS : error;
    }

    public MobileRTCSDKError setToolType(AnnotationToolType type) {
        MobileRTCSDKError error = annotating();
        if (error != null) return error;
        if (type == null) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError setToolWidth(int width) {
        MobileRTCSDKError error = annotating();
        if (error != null) return error;
        if (width <= 0) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError clear() {
        MobileRTCSDKError error = annotating();
        return error == null ? MobileRTCSDKError.SDKERR_SUCCESS : error;
    }

    public MobileRTCSDKError undo() {
        MobileRTCSDKError error = annotating();
        return error == null ? MobileRTCSDKError.SDKERR_SUCCESS : error;
    }

    public MobileRTCSDKError redo() {
        MobileRTCSDKError error = annotating();
        return error == null ? MobileRTCSDKError.SDKERR_SUCCESS : error;
    }

    public boolean isPresenter() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.shareUserId == StandInMeeting.me.id;
    }

    public void addListener(InMeetingAnnotationListener listener) {
        StandInMeeting.addListener(InMeetingAnnotationListener.class, listener);
    }

    public void removeListener(InMeetingAnnotationListener listener) {
        StandInMeeting.removeListener(InMeetingAnnotationListener.class, listener);
    }

    public boolean canDisableViewerAnnotation() {
        return isPresenter();
    }

    public boolean isViewerAnnotationDisabled() {
        return StandInMeeting.inMeeting() && sViewerDisabledIn == StandInMeeting.current
                && sViewerDisabledShare == StandInMeeting.current.shareUserId;
    }

    public boolean canDoAnnotation() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.shareUserId != 0
                && (isPresenter() || !isViewerAnnotationDisabled());
    }

    public MobileRTCSDKError disableViewerAnnotation(boolean disable) {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!canDisableViewerAnnotation()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        setViewerDisabled(disable);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    private MobileRTCSDKError annotating() {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        return sAnnotatingIn == StandInMeeting.current ? null : MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    /** The presenter (this client, or the server's part) turns viewers' annotation off or on. */
    static void setViewerDisabled(boolean disable) {
        if (!StandInMeeting.inMeeting() || StandInMeeting.current.shareUserId == 0) return;
        sViewerDisabledIn = disable ? StandInMeeting.current : null;
        sViewerDisabledShare = StandInMeeting.current.shareUserId;
        if (disable && !isPresenterNow()) sAnnotatingIn = null;
        supportChanged();
    }

    /** A share started or stopped: this client's annotation ends with it. */
    static void shareChanged() {
        sAnnotatingIn = null;
        sViewerDisabledIn = null;
        supportChanged();
    }

    private static boolean isPresenterNow() {
        return StandInMeeting.current.shareUserId == StandInMeeting.me.id;
    }

    private static void supportChanged() {
        final long share = StandInMeeting.current.shareUserId;
        final boolean supported = share != 0 && (isPresenterNow()
                || !(sViewerDisabledIn == StandInMeeting.current && sViewerDisabledShare == share));
        StandInMeeting.fire(InMeetingAnnotationListener.class, new Event<InMeetingAnnotationListener>() {
            @Override
            public void on(InMeetingAnnotationListener l) {
                l.onAnnotationSupportChanaged((int) share, supported);
            }
        });
    }
}
