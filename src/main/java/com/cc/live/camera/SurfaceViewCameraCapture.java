package com.cc.live.camera;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cc.live.camera.textureview.CameraV1;
import com.cc.live.constants.CCCameraFront;
import com.cc.live.sdk.CCVideoFrame;
import com.cc.live.util.LogUtils;

import java.io.IOException;

/**
 * Local camera for a SurfaceView: Camera1 previews straight onto the view, and every preview image
 * is handed on as an NV21 frame. The camera runs while the capture is resumed and the view's
 * surface exists; it starts with the front camera.
 */
public class SurfaceViewCameraCapture implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "SurfaceViewCapture";
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    public interface onCameraCaptureFrameCallback {
        void onCaptureFrame(CCVideoFrame videoFrame);
    }

    private final CameraV1 mCamera = new CameraV1();
    private SurfaceView mSurfaceView;
    private boolean mSurfaceReady;
    private boolean mResumed;
    private boolean mFront = true;
    private boolean mDropFrame;
    private int mWidth;
    private int mHeight;
    private onCameraCaptureFrameCallback mCallback;

    /**
     * Nothing opens yet, because mResumed starts false and setSurfaceView only registers for the
     * view's surface events.
     */
    public SurfaceViewCameraCapture(Application application, SurfaceView surfaceView) {
        setSurfaceView(surfaceView);
    }

    public void setCameraCaptureFrameCallback(onCameraCaptureFrameCallback callback) {
        mCallback = callback;
    }

    public synchronized void onResume() {
        mResumed = true;
        startCamera();
    }

    public synchronized void onPause() {
        mResumed = false;
        mCamera.releaseCamera();
    }

    public boolean getCameraFront() {
        return mFront;
    }

    public synchronized void switchCamera(boolean isFront) {
        if (mFront == isFront) {
            return;
        }
        mFront = isFront;
        startCamera();
    }

    /**
     * Moves the preview onto another SurfaceView; it goes on there once that view's surface exists.
     */
    public synchronized void setSurfaceView(SurfaceView surfaceView) {
        if (mSurfaceView != null) {
            // The old view's surface events must no longer start or stop the camera.
            mSurfaceView.getHolder().removeCallback(this);
        }
        mCamera.releaseCamera();
        mSurfaceView = surfaceView;
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may already exist when the callback is added, so readiness is read from the
        // holder instead of waited for.
        mSurfaceReady = holder.getSurface() != null && holder.getSurface().isValid();
        holder.addCallback(this);
        startCamera();
    }

    /**
     * Drops the frame being captured, so no image taken before a view switch is handed on after it.
     */
    public void clearFrame() {
        mDropFrame = true;
    }

    private void startCamera() {
        // Every start first releases, so a change of facing, view or surface always reopens from
        // scratch. A failed condition below leaves the camera closed.
        mCamera.releaseCamera();
        if (!mResumed || !mSurfaceReady || !mCamera.openCamera(mFront ? CCCameraFront.CC_FRONT : CCCameraFront.CC_BEHIND, PREVIEW_WIDTH, PREVIEW_HEIGHT)) {
            return;
        }
        Camera camera = mCamera.getCamera();
        try {
            camera.setPreviewDisplay(mSurfaceView.getHolder());
        } catch (IOException e) {
            LogUtils.e(TAG, "setPreviewDisplay " + e);
        }
        // Frame fields use the size the camera really previews at, which may differ from the
        // requested 1280 × 720.
        Camera.Size size = mCamera.getPreviewSize();
        mWidth = size.width;
        mHeight = size.height;
        // One NV21 buffer: a full Y plane plus a half-size interleaved chroma plane, e.g. 1280 ×
        // 720 × 3 / 2 = 1,382,400 bytes. With a single buffer, images come only while it is handed
        // back.
        camera.addCallbackBuffer(new byte[mWidth * mHeight * 3 / 2]);
        camera.setPreviewCallbackWithBuffer(this);
        mCamera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        onCameraCaptureFrameCallback callback = mCallback;
        if (data != null && callback != null && !mDropFrame) {
            CCVideoFrame frame = new CCVideoFrame();
            frame.format = CCVideoFrame.FORMAT_NV21;
            // The frame is sent on asynchronously, while the camera refills its buffer.
            frame.buf = data.clone();
            // NV21 preview rows carry no padding, so the stride equals the width.
            frame.stride = mWidth;
            frame.height = mHeight;
            frame.timeStamp = System.currentTimeMillis();
            callback.onCaptureFrame(frame);
        }
        // Reset after every image, so clearFrame drops exactly one.
        mDropFrame = false;
        if (data != null) {
            // Hands the buffer back. Without it, no further preview images arrive.
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so an onResume before the next surfaceCreated opens no camera.
        mSurfaceReady = false;
        mCamera.releaseCamera();
    }
}
