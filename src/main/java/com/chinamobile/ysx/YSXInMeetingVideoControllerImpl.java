/*
 * Implements the YSX video interface by forwarding each call to the SDK's in-meeting video
 * controller, which is looked up through the ZoomSDK singleton on every call. When the controller
 * is null, boolean queries return false and user-id queries return 0. Methods returning a
 * YSXMobileRTCSDKError, a camera list or a camera id return null instead, so callers must handle
 * null rather than an error code. SDK error values are converted by
 * TranferEnumUtil.tranferMobileRTCSDKError, and camera devices are copied into YSXCameraDevice
 * objects held in one reused list.
 */
package com.chinamobile.ysx;

import android.view.SurfaceHolder;

import com.chinamobile.ysx.utils.TranferEnumUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.CameraDevice;
import us.zoom.sdk.InMeetingVideoController;
import us.zoom.sdk.ZoomSDK;

public class YSXInMeetingVideoControllerImpl implements YSXInMeetingVideoController {

    /**
     * One list serves every getCameraDeviceList call. It is created on first use and then cleared
     * and refilled each time, so a list returned earlier changes when the method is called again,
     * and both results are the same object.
     */
    private List<YSXCameraDevice> ysxCameraDeviceList;

    /**
     * The in-meeting service is used directly, so callers rely on it being available; only a null
     * controller is handled by the methods below.
     */
    private InMeetingVideoController getInMeetingVideoController() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingVideoController();
    }

    @Override
    public long activeVideoUserID() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.activeVideoUserID();
        }
        // 0 stands for "no user" when there is no controller; getPinnedUser does the same.
        return 0;
    }

    @Override
    public boolean isMyVideoMuted() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.isMyVideoMuted();
        }
        return false;
    }

    @Override
    public boolean canUnmuteMyVideo() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.canUnmuteMyVideo();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError muteMyVideo(boolean mute) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(controller.muteMyVideo(mute));
        }
        // null, not an error constant, marks that no controller was available; the other
        // error-returning methods follow the same rule.
        return null;
    }

    @Override
    public boolean rotateMyVideo(int rotation) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
           // The rotation value reaches the SDK unchanged, with no range check here.
           return controller.rotateMyVideo(rotation);
        }
        return false;
    }

    @Override
    public boolean canSwitchCamera() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.canSwitchCamera();
        }
        return false;
    }

    @Override
    public boolean switchToNextCamera() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.switchToNextCamera();
        }
        return false;
    }

    @Override
    public boolean switchCamera(String cameraID) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.switchCamera(cameraID);
        }
        return false;
    }

    @Override
    public List<YSXCameraDevice> getCameraDeviceList() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
           // The SDK list is converted on every call, and a null SDK list also gives null.
           return transferCameraDeviceList(controller.getCameraDeviceList());
        }
        return null;
    }

    @Override
    public String getSelectedCameraId() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.getSelectedCameraId();
        }
        return null;
    }

    @Override
    public boolean isFrontCamera(String id) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.isFrontCamera(id);
        }
        return false;
    }

    @Override
    public boolean isBackCamera(String id) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.isBackCamera(id);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError stopAttendeeVideo(long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(controller.stopAttendeeVideo(userId));
        }
        return null;
    }

    @Override
    public YSXMobileRTCSDKError askAttendeeStartVideo(long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(controller.askAttendeeStartVideo(userId));

        }
        return null;
    }

    @Override
    public boolean isUserVideoSpotLighted(long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
           return controller.isUserVideoSpotLighted(userId);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError spotLightVideo(boolean isSpot, long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(controller.spotLightVideo(isSpot, userId));
        }
        return null;
    }

    @Override
    public long getPinnedUser() {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            return controller.getPinnedUser();
        }
        return 0;
    }

    @Override
    public boolean isUserPinned(long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
          return   controller.isUserPinned(userId);
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError pinVideo(boolean isPin, long userId) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
           return TranferEnumUtil.tranferMobileRTCSDKError(controller.pinVideo(isPin, userId));
        }
       return null;
    }

    @Override
    public void setVideoCaptureSurfaceHolder(SurfaceHolder surfaceHolder) {
        InMeetingVideoController controller = getInMeetingVideoController();
        if (controller != null) {
            // With no controller the holder is simply dropped; it is not kept to be applied later.
            controller.setVideoCaptureSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * Maps each CameraDevice to a YSXCameraDevice carrying its id, name, camera type and selected
     * flag, keeping the SDK's order. For example, two SDK devices with the second selected give a
     * two-element list whose second entry is flagged selected, and an empty SDK list gives an
     * empty list, not null.
     */
    private  List<YSXCameraDevice> transferCameraDeviceList(List<CameraDevice> deviceList){
        if(deviceList == null){
            return null;
        }
        if(ysxCameraDeviceList == null){
            ysxCameraDeviceList = new ArrayList<>();
        }
        // Clearing first drops the previous call's entries, so a camera that is no longer reported
        // by the SDK does not linger in the result.
        ysxCameraDeviceList.clear();
        for (CameraDevice device:deviceList ) {
            ysxCameraDeviceList.add(new YSXCameraDevice(device.getDeviceId(),device.getDeviceName(),device.getCameraType(),device.isSelectedDevice()));
        }
        return ysxCameraDeviceList;
    }

}
