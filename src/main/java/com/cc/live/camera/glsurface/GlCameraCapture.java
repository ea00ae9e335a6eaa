/*
 * Control runs from the camera to the GL thread: onFrameAvailable asks the view to render, and
 * onDrawFrame then latches the image, draws it into the frame buffer and onto the view, and hands
 * the frame on, so delivery follows the camera's pace. onSurfaceCreated, the events queued by
 * switchCamera and onDrawFrame all run on the view's GL thread, which alone uses the
 * SurfaceTexture, filter and frame buffer; other threads touch only the volatile fields and the
 * camera. Each context made after onResume gets a fresh OES texture and reopens the camera.
 */
package com.cc.live.camera.glsurface;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.cc.live.camera.textureview.CameraV1;
import com.cc.live.camera.textureview.FilterEngine;
import com.cc.live.constants.CCCameraFront;
import com.cc.live.sdk.CCVideoFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Local camera for a GLSurfaceView: Camera1 previews into an OES texture on the view's GL thread;
 * each image is drawn into a 2D frame-buffer texture, handed on as a TEXTURE_2D frame of the
 * view's EGL context, and shown on the view. A requested screenshot is read from the same frame.
 * Starts with the front camera.
 */
public class GlCameraCapture implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    public interface onCameraCaptureFrameCallback {
        void onCaptureFrame(CCVideoFrame frame);

        void onScreenShots(Bitmap bitmap);
    }

    private final Application mApplication;
    private final GLSurfaceView mGlSurfaceView;
    private final CameraV1 mCamera = new CameraV1();
    private final float[] mTransform = new float[16];
    /**
     * Used for the on-screen draw, since the frame-buffer texture already holds the
     * camera-transformed image.
     */
    private final float[] mIdentity = new float[16];
    /**
     * Volatile because the app's thread writes these and the GL thread reads them.
     */
    private volatile onCameraCaptureFrameCallback mCallback;
    private volatile boolean mFront = true;
    private volatile boolean mScreenshot;
    private SurfaceTexture mSurfaceTexture;
    private FilterEngine mFilterEngine;
    /**
     * Null until the first frame is drawn, and reset in onSurfaceCreated because GL objects of a
     * lost context cannot be reused.
     */
    private int[] mFrameBuffer;
    private int[] mFrameTexture;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mViewWidth;
    private int mViewHeight;

    public GlCameraCapture(Application application, GLSurfaceView glSurfaceView) {
        mApplication = application;
        mGlSurfaceView = glSurfaceView;
        Matrix.setIdentityM(mIdentity, 0);
        // The ES version must be set before setRenderer, and the render mode only after it.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // The view then draws only on requestRender, which onFrameAvailable calls for each camera
        // image.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setCameraCaptureFrameCallback(onCameraCaptureFrameCallback callback) {
        mCallback = callback;
    }

    /**
     * The GL context, and with it the camera, is made again when the view resumes.
     */
    public void onResume() {
        mGlSurfaceView.onResume();
    }

    public void onPause() {
        // The camera is released from this thread first; CameraV1 synchronizes this against the GL
        // thread's use of it.
        mCamera.releaseCamera();
        mGlSurfaceView.onPause();
    }

    public boolean getCameraFront() {
        return mFront;
    }

    public void switchCamera(boolean isFront) {
        if (mFront == isFront) {
            return;
        }
        mFront = isFront;
        // Reopened on the GL thread, where the SurfaceTexture lives; openCamera releases the old
        // camera first. Before the surface exists the event does nothing, and onSurfaceCreated
        // later opens the new facing.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        });
    }

    /**
     * The next frame is also delivered as a Bitmap through onScreenShots.
     */
    public void setScreenshots() {
        mScreenshot = true;
    }

    private void startCamera() {
        // Without a SurfaceTexture, or if no camera opens, nothing starts and no frames arrive.
        if (mSurfaceTexture != null && mCamera.openCamera(mFront ? CCCameraFront.CC_FRONT : CCCameraFront.CC_BEHIND, PREVIEW_WIDTH, PREVIEW_HEIGHT)) {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Made fresh for each context, since the previous texture belonged to the lost one.
        mSurfaceTexture = new SurfaceTexture(texture[0]);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mFilterEngine = new FilterEngine(texture[0], mApplication);
        mFrameBuffer = null;
        startCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture == null) {
            return;
        }
        // Latches the newest camera image into the OES texture, on this thread whose context owns
        // it.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTransform);
        Camera camera = mCamera.getCamera();
        if (camera == null) {
            return;
        }
        Camera.Size size = mCamera.getPreviewSize();
        // Made again when the preview size changes, for example when switchCamera opens a camera
        // whose chosen size is 640x480 after one at 1280x720.
        if (mFrameBuffer == null || size.width != mFrameWidth || size.height != mFrameHeight) {
            createFrameBuffer(size.width, size.height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        mFilterEngine.drawTexture(mTransform);
        // Read while the frame buffer is still bound, before the view's default buffer replaces
        // it.
        Bitmap screenshot = mScreenshot ? readFrame() : null;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        mFilterEngine.drawTexture(mFrameTexture[0], mIdentity);

        onCameraCaptureFrameCallback callback = mCallback;
        if (callback != null) {
            CCVideoFrame frame = new CCVideoFrame();
            frame.format = CCVideoFrame.FORMAT_TEXTURE_2D;
            // This one texture is drawn into again each frame and deleted on a size change, so a
            // consumer must use it through this EGL context, or one sharing it, before the next
            // frame.
            frame.textureID = mFrameTexture[0];
            frame.eglContext14 = EGL14.eglGetCurrentContext();
            frame.stride = mFrameWidth;
            frame.height = mFrameHeight;
            frame.timeStamp = System.currentTimeMillis();
            callback.onCaptureFrame(frame);
            if (screenshot != null) {
                // The request stays pending until a callback receives the screenshot.
                mScreenshot = false;
                callback.onScreenShots(screenshot);
            }
        }
    }

    private void createFrameBuffer(int width, int height) {
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            GLES20.glDeleteTextures(1, mFrameTexture, 0);
        }
        mFrameWidth = width;
        mFrameHeight = height;
        mFrameTexture = new int[1];
        GLES20.glGenTextures(1, mFrameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameTexture[0]);
        // Null data only reserves width x height RGBA storage for the draw into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // Clamp-to-edge and non-mipmap filters let a non-power-of-two size such as 1280x720 be
        // sampled under ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mFrameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameTexture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Reads the bound frame buffer; GL's rows run bottom-up, so the image is flipped upright.
     */
    private Bitmap readFrame() {
        // Four bytes per pixel: 1280x720 needs 3,686,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(mFrameWidth * mFrameHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, mFrameWidth, mFrameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.ARGB_8888);
        // ARGB_8888 stores its bytes in the same R, G, B, A order that glReadPixels wrote, so no
        // channel swap is needed.
        bitmap.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, mFrameWidth, mFrameHeight, flip, false);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May run on any thread; it only schedules onDrawFrame on the GL thread.
        mGlSurfaceView.requestRender();
    }
}
