/*
 * Holds one camera's id, name, type and selection flag, all set by the constructor; there are no
 * setters, so the values never change afterwards.
 */
package com.chinamobile.ysx;

/**
 * A camera of this device, as listed by YSXInMeetingVideoController.getCameraDeviceList.
 */
public class YSXCameraDevice {
    private String deviceId;
    private String deviceName;
    /**
     * cameraType is stored exactly as given; this class does not check it against any range.
     */
    private int cameraType;
    /**
     * Tells whether this camera was the selected one when the object was built; the value is not
     * updated later.
     */
    private boolean isSelectedDevice;

    public YSXCameraDevice(String deviceId, String deviceName, int cameraType, boolean isSelectedDevice) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.cameraType = cameraType;
        this.isSelectedDevice = isSelectedDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getCameraType() {
        return cameraType;
    }

    public boolean isSelectedDevice() {
        return isSelectedDevice;
    }
}
