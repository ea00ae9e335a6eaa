package com.cc.live.camera.textureview;

import android.app.Application;
import android.graphics.SurfaceTexture;

import com.cc.live.constants.CCCameraFront;

/**
 * GLRenderer fed by a Camera1 camera through ICamera: the camera previews into the renderer's OES
 * SurfaceTexture, starting with the front camera.
 */
public class CameraV1GLRenderer extends GLRenderer {
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;
    private final CameraV1 mCamera = new CameraV1();
    private int mFacing = CCCameraFront.CC_FRONT;

    public void init(Application application) {
        mContext = application;
        mModeType = MODE_CAMERAV1;
    }

    /**
     * Runs on the render thread once the OES SurfaceTexture exists.
     */
    @Override
    protected void initSurface(SurfaceTexture surfaceTexture) {
        // Also the reopen path for switchCameraFacing. openCamera releases the camera already
        // open.
        if (surfaceTexture != null && mCamera.openCamera(mFacing, PREVIEW_WIDTH, PREVIEW_HEIGHT)) {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        }
    }

    @Override
    public void releaseCamera() {
        mCamera.releaseCamera();
    }

    /**
     * @param facing 0 front, any other value back; the camera is reopened only if it was running
     */
    @Override
    public void switchCameraFacing(int facing) {
        if (facing == mFacing) {
            return;
        }
        mFacing = facing;
        // With the camera closed, only the facing is stored, and the next initSurface opens that
        // side.
        if (mCamera.getCamera() != null) {
            initSurface(getmOESSurfaceTexture());
        }
    }
}
