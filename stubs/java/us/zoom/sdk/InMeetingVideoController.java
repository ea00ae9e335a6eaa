// Stands in for the outside meeting SDK: this client's video and cameras (front "0", back "1"), and the host's video controls.
package us.zoom.sdk;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;
import us.zoom.sdk.StandInMeeting.User;

public class InMeetingVideoController {

    static final String FRONT = "0", BACK = "1";

    private String mCamera = FRONT;

    /** The spotlighted user, else the first other user sending video, else this client. */
    public long activeVideoUserID() {
        if (!StandInMeeting.inMeeting()) return 0;
        Meeting m = StandInMeeting.current;
        if (m.spotlightUserId != 0) return m.spotlightUserId;
        for (User u : m.users.values()) {
            if (u != StandInMeeting.me && u.videoSending) return u.id;
        }
        return StandInMeeting.me.id;
    }

    public boolean isMyVideoMuted() {
        return !StandInMeeting.inMeeting() || !StandInMeeting.me.videoSending;
    }

    /** Webinar attendees send no video; panelists only while the host allows it. */
    public boolean canUnmuteMyVideo() {
        if (!StandInMeeting.inMeeting()) return false;
        User me = StandInMeeting.me;
        Meeting m = StandInMeeting.current;
        return !m.webinar || me.host || me.cohost || (me.webinarRole == 1 && m.allowPanelistStartVideo);
    }

    public MobileRTCSDKError muteMyVideo(boolean mute) {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (!mute && !canUnmuteMyVideo()) return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        setSending(StandInMeeting.me, !mute);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** rotation is one of Surface.ROTATION_0 .. ROTATION_270. */
    public boolean rotateMyVideo(int rotation) {
        // This stub only checks that a meeting is on and that the rotation is in range; it rotates
        // nothing, whereas the SDK turns the video this client sends.
        return StandInMeeting.inMeeting() && rotation >= 0 && rotation <= 3;
    }

    public boolean canSwitchCamera() {
        return StandInMeeting.inMeeting();
    }

    public boolean switchToNextCamera() {
        return switchCamera(FRONT.equals(mCamera) ? BACK : FRONT);
    }

    public boolean switchCamera(String cameraId) {
        if (!canSwitchCamera() || !(FRONT.equals(cameraId) || BACK.equals(cameraId))) return false;
        mCamera = cameraId;
        return true;
    }

    /**
     * This stub always lists the same two cameras, with IDs "0" and "1", whatever the device has,
     * so switchCamera accepts only those IDs; the SDK instead lists the device's real cameras.
     */
    public List<CameraDevice> getCameraDeviceList() {
        List<CameraDevice> list = new ArrayList<>();
        list.add(new CameraDevice(FRONT, "Front camera", 1, FRONT.equals(mCamera)));
        list.add(new CameraDevice(BACK, "Back camera", 0, BACK.equals(mCamera)));
        return list;
    }

    public String getSelectedCameraId() {
        return mCamera;
    }

    public boolean isFrontCamera(String cameraId) {
        return FRONT.equals(cameraId);
    }

    public boolean isBackCamera(String cameraId) {
        return BACK.equals(cameraId);
    }

    public MobileRTCSDKError stopAttendeeVideo(long userId) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        User u = StandInMeeting.user(userId);
        if (u == null || u == StandInMeeting.me) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (!u.videoSending) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        setSending(u, false);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Asks the user to start video; the user (the server's part) decides. */
    public MobileRTCSDKError askAttendeeStartVideo(long userId) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        User u = StandInMeeting.user(userId);
        if (u == null || u == StandInMeeting.me) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        return u.videoSending ? MobileRTCSDKError.SDKERR_WRONG_USEAGE : MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isUserVideoSpotLighted(long userId) {
        return StandInMeeting.inMeeting() && userId != 0 && StandInMeeting.current.spotlightUserId == userId;
    }

    public MobileRTCSDKError spotLightVideo(final boolean on, long userId) {
        MobileRTCSDKError error = StandInMeeting.error(true);
        if (error != null) return error;
        Meeting m = StandInMeeting.current;
        if (StandInMeeting.user(userId) == null) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (!on && m.spotlightUserId != userId) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        m.spotlightUserId = on ? userId : 0;
        final long active = activeVideoUserID();
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onSpotlightVideoChanged(on);
                l.onActiveVideoUserChanged(active);
            }
        });
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public long getPinnedUser() {
        return StandInMeeting.inMeeting() ? StandInMeeting.current.pinnedUserId : 0;
    }

    public boolean isUserPinned(long userId) {
        return userId != 0 && getPinnedUser() == userId;
    }

    /** Pins a user's video on this client's screen. */
    public MobileRTCSDKError pinVideo(boolean on, long userId) {
        MobileRTCSDKError error = StandInMeeting.error(false);
        if (error != null) return error;
        if (StandInMeeting.user(userId) == null) return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        if (!on && !isUserPinned(userId)) return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        StandInMeeting.current.pinnedUserId = on ? userId : 0;
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** The stand-in captures no video, so the holder is not drawn into. */
    public void setVideoCaptureSurfaceHolder(SurfaceHolder holder) {
    }

    private static void setSending(User u, boolean sending) {
        u.videoSending = sending;
        final long id = u.id;
        StandInMeeting.fireInMeeting(new Event<InMeetingServiceListener>() {
            @Override
            public void on(InMeetingServiceListener l) {
                l.onUserVideoStatusChanged(id);
            }
        });
    }
}
