// Stands in for the outside meeting SDK: one camera of the device.
package us.zoom.sdk;

public class CameraDevice {

    private final String mId, mName;
    private final int mType;
    private final boolean mSelected;

    CameraDevice(String id, String name, int type, boolean selected) {
        mId = id;
        mName = name;
        mType = type;
        mSelected = selected;
    }

    public String getDeviceId() {
        return mId;
    }

    public String getDeviceName() {
        return mName;
    }

    /** Facing, as android.hardware.Camera.CameraInfo: 0 back, 1 front. */
    public int getCameraType() {
        return mType;
    }

    public boolean isSelectedDevice() {
        return mSelected;
    }
}
