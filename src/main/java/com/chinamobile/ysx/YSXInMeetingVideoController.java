/*
 * Declares the video operations offered to the app: querying and toggling one's own video, acting
 * on other users' video, listing and switching cameras, spotlight and pin, and supplying a capture
 * SurfaceHolder. User ids are long. Actions on other users and on spotlight or pin return a
 * YSXMobileRTCSDKError, while camera operations report success as a boolean.
 */
package com.chinamobile.ysx;

import android.view.SurfaceHolder;

import java.util.List;

public interface YSXInMeetingVideoController {

    /**
     * 获取当前激活视频的用户id
     */
    long activeVideoUserID();

    /**
     * 自己的视频是否关闭。
     */
    boolean isMyVideoMuted();

    /**
     * 当前是否允许打开视频。
     */
    boolean canUnmuteMyVideo();

    /**
     * 关闭或打开自己的视频。
     */
    YSXMobileRTCSDKError muteMyVideo(boolean mute);

    YSXMobileRTCSDKError askAttendeeStartVideo(long userID);

    YSXMobileRTCSDKError stopAttendeeVideo(long userID);
    /**
     * 旋转自己的视频。
     */
    boolean rotateMyVideo(int rotation);

    List<YSXCameraDevice> getCameraDeviceList();

    String getSelectedCameraId();

    boolean isFrontCamera(String cameraID);

    boolean isBackCamera(String cameraID);

    boolean switchCamera(String cameraID);

    boolean switchToNextCamera();

    boolean canSwitchCamera();

    YSXMobileRTCSDKError spotLightVideo(boolean isSpot, long userId);

    boolean isUserVideoSpotLighted(long userID);

    boolean isUserPinned(long userID);

    YSXMobileRTCSDKError pinVideo(boolean isPin, long userId);

    long getPinnedUser();

    void setVideoCaptureSurfaceHolder(SurfaceHolder surfaceHolder);
}
