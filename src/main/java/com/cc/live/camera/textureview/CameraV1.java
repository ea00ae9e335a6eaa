package com.cc.live.camera.textureview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.cc.live.constants.CCCameraFront;
import com.cc.live.util.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * One android.hardware.Camera (Camera1) opened by facing: 0 is the front camera, any other value
 * the back one (CCLiveEngine.switchCamera's values). A device without that facing gets its first
 * camera. Used by all three capture paths.
 */
public class CameraV1 implements ICamera {
    private static final String TAG = "CameraV1";
    private Camera mCamera;
    private Camera.Size mPreviewSize;

    @Override
    public synchronized boolean openCamera(int facing, int width, int height) {
        // One instance never holds two cameras, because opening always releases first.
        releaseCamera();
        int wanted = facing == CCCameraFront.CC_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        // Falls back to camera 0 when no camera has the wanted facing. The id is -1 only when the
        // device has no camera.
        int id = count > 0 ? 0 : -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            LogUtils.e(TAG, "no camera");
            return false;
        }
        try {
            // Camera.open throws RuntimeException when the camera is busy or access is refused.
            // The result is then false, with no camera held.
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "open camera " + id + " failed: " + e);
            return false;
        }
        Camera.Parameters parms = mCamera.getParameters();
        GLRenderer.choosePreviewSize(parms, width, height);
        List<String> focusModes = parms.getSupportedFocusModes();
        // Continuous-video focus is set only when the device lists it, since setParameters throws
        // on a mode it rejects.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(parms);
        // The renderers size their frame buffers from the preview size the camera really uses.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        GLRenderer.choosePreviewSize(mPreviewSize.width, mPreviewSize.height);
        return true;
    }

    @Override
    public synchronized void releaseCamera() {
        if (mCamera != null) {
            // Detaches the preview callback before stopping. Setting mCamera to null makes a
            // second release do nothing.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public synchronized void setPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "setPreviewTexture " + e);
        }
    }

    @Override
    public synchronized void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public synchronized void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * The open camera, or null.
     */
    public synchronized Camera getCamera() {
        return mCamera;
    }

    /**
     * The preview size the camera was opened with, read once in openCamera.
     */
    public synchronized Camera.Size getPreviewSize() {
        return mPreviewSize;
    }
}
