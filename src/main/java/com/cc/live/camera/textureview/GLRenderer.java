/*
 * Renders camera frames with OpenGL ES 2 on one dedicated HandlerThread and shows them in a
 * TextureView, leaving subclasses to connect the camera through initSurface and releaseCamera. The
 * first init starts the thread and queues EGL setup, which builds the context, the camera's
 * external texture and its SurfaceTexture, a filter engine and an offscreen frame buffer; later
 * init calls only queue a new window surface. Each camera frame raises onFrameAvailable, which
 * queues a render message. drawFrame then latches the frame, filters it into the frame buffer
 * texture, draws a chosen texture into a viewport sized by the scale mode, swaps, and passes the
 * frame buffer texture to a capture callback. Preview size, view size, scale mode and viewport
 * rectangle are static fields shared by every instance, written outside the render thread and read
 * on it.
 */
package com.cc.live.camera.textureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.cc.live.camera.glsurface.GlCameraCapture;
import com.cc.live.sdk.CCVideoFrame;
import com.cc.live.util.LogUtils;
import com.livevideo.librender.FullFrameRect;
import com.livevideo.librender.GlUtil;
import com.livevideo.librender.Texture2dProgram;

import java.nio.FloatBuffer;

import lib.livevideo.video.VideoFrame;

public abstract class GLRenderer implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "Filter_GLRenderer";
    /**
     * Placeholder screen size; init overwrites both with the display's real pixel size.
     */
    private static int mScreenWith = 720;
    private static int mScreenHeight = 1280;
    private static final int MSG_INIT = 1;
    private static final int MSG_RENDER = 2;
    private static final int MSG_DEINIT = 3;
    private static final int MSG_RELESE = 4;
    private static final int MSG_CLEAR = 5;
    private static final int MSG_TERMINATE = 6;
    /**
     * Output view size in pixels, kept current by the layout listener and the setters and read by
     * the viewport calculations.
     */
    static int mTextureViewWidth;
    static int mTextureViewHeight;
    /**
     * MODE_CAMERAV1 selects updateViewScaleMode1; any other mModeType uses the rotated calculation
     * in updateViewScaleMode.
     */
    protected static final int MODE_CAMERAV1 = 1;//摄像头1代
    protected static final int MODE_CAMERAV2 = 2;//摄像头2代
    //相机的预览宽高
    protected static int mIncomingWidth;
    /**
     * Zero until a choosePreviewSize call; these values size the frame buffer texture and feed
     * every aspect-ratio calculation.
     */
    protected static int mIncomingHeight;
    protected SurfaceTexture mOESSurfaceTexture;
    protected int mModeType = MODE_CAMERAV1;
    /***********************引擎参数******************************/
    private FullFrameRect mFullScreen;
    private FullFrameRect mFullScreenFrame;
    private FullFrameRect mFullScreenFrameBitmap;
    private int mOESTextureId;
    private SurfaceTexture surfaceTexture;
    private int mShaderProgram = -1;
    private float[] transformMatrix = new float[16];
    private boolean isEnableMirror = false;
    /***********************EGL参数******************************/
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig[] mEGLConfig = new EGLConfig[1];
    private EGLSurface mEglSurface;

    private GlCameraCapture.onCameraCaptureFrameCallback onFrameCapturedCallback;

    /******************* 以下数组和字符串在OpenGL中会使用到，在此示例中预先分配空间，可重复复用*******************/
    private static final float FULL_RECTANGLE_TEX_COORDS_BITMAPS[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private FilterEngine mFilterEngine;
    private FloatBuffer mDataBuffer;
    private int id;
    private int mCameraFacing = 0;
    protected Context mContext;
    /**
     * Null means the offscreen objects are not built; initCameraFrameBuffer allocates only while
     * null, clear sets them back to null, and MSG_DEINIT rebuilds when it sees null.
     */
    int[] mFrameBuffers = null;
    int[] mFrameBufferTextures = null;

    /***********************TextureView ViewPort ******************************/
    private ViewTreeObserver.OnGlobalLayoutListener mTextureViewLayoutListener;
    private TextureView mTextureView;

    /**
     * Scale mode read by updateViewScaleMode1: 1 and 0 keep the aspect ratio, any other value
     * stretches to the whole view.
     */
    static int mode;

    /**
     * Records the preview size without touching camera parameters; call it before EGL setup runs,
     * or the frame buffer texture is allocated at the default size of 0.
     */
    public static void choosePreviewSize(int width, int height) {
        mIncomingWidth = width;
        mIncomingHeight = height;
    }

    public OnVideoRendererStatusListener mOnVideoRendererStatusListener;

    public void setmOnVideoRendererStatusListener(OnVideoRendererStatusListener mOnVideoRendererStatusListener) {
        this.mOnVideoRendererStatusListener = mOnVideoRendererStatusListener;
    }

    /**
     * Looks for an exact match in the supported list, e.g. 1280x720, then sets it and records it.
     * Otherwise it falls back to the camera's preferred video size; if there is none, both the
     * parameters and the recorded size stay as they were.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        Camera.Size ppsfv = parms.getPreferredPreviewSizeForVideo();
        if (ppsfv != null) {
            Log.d(TAG, "Camera preferred preview size for video is " +
                    ppsfv.width + "x" + ppsfv.height);
        }

        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                mIncomingWidth = width;
                mIncomingHeight = height;
                return;
            }
        }

        Log.w(TAG, "Unable to set preview size to " + width + "x" + height);
        if (ppsfv != null) {
            mIncomingWidth = ppsfv.width;
            mIncomingHeight = ppsfv.height;
            parms.setPreviewSize(ppsfv.width, ppsfv.height);
        }
        // else use whatever the default size is
    }


    /**
     * The camera SurfaceTexture is released but the field is kept, so drawFrame's isReleased check
     * skips later frames until MSG_DEINIT makes a new one. Nulling mFrameBuffers is the signal
     * MSG_DEINIT uses to rebuild.
     */
    private void clear() {
        if (mOESSurfaceTexture != null)
            mOESSurfaceTexture.release();

        if (mFrameBufferTextures != null && mFrameBufferTextures[0] > 0) {
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }

        if (mFrameBuffers != null && mFrameBuffers[0] > 0) {
            GLES20.glDeleteFramebuffers(2, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    /**
     * The GL objects belong to the render thread's context, so clear() runs there.
     */
    private void clearOnRenderThread() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_CLEAR);
        }
    }

    /**
     * After this, frames still queued reach drawFrame but return early at the released-texture
     * check.
     */
    public void clearData() {
        // The layout listener goes with the view, as it reads the view's size.
        if (mTextureView != null) {
            mTextureView.getViewTreeObserver().removeGlobalOnLayoutListener(mTextureViewLayoutListener);
        }
        mTextureView = null;
        clearOnRenderThread();
    }

    /**
     * MSG_RELESE destroys only the EGL window surface; thread, context and display remain, so a
     * following init can attach a new surface through MSG_DEINIT.
     */
    public void releaseThread() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_RELESE);
        }
    }

    /**
     * Frees the camera texture and frame buffers on the render thread but, unlike clearData, keeps
     * the view and its layout listener.
     */
    public void Pause() {
        clearOnRenderThread();
    }

    /**
     * 加载Filter的shader和surfaceTexture
     */
    public void init(final TextureView textureView, int OESTextureId, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        this.mContext = context;
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        mScreenWith = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        setmTextureView(textureView);

        // Stored before any message is queued, so initEGL or MSG_DEINIT on the render thread reads
        // this view's texture as the EGL window target.
        surfaceTexture = textureView.getSurfaceTexture();
        // The first call starts the render thread and builds EGL on it. Later calls swap the output
        // surface (and remake what Pause freed), because all GL work must stay on this one thread.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("Renderer Thread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Messages run one at a time in queue order, so for example an MSG_RELESE
                    // queued by onSurfaceCreated completes before the MSG_DEINIT queued by the
                    // init call that follows it.
                    switch (msg.what) {
                        case MSG_INIT:
                            initEGL();
                            break;

                        case MSG_RENDER:
                            drawFrame();
                            break;
                        case MSG_DEINIT:
                            LogUtils.e("GLrender_common", "MSG_DEINIT");
                            // On a re-init the existing EGL context is reused and a new window
                            // surface is made for the new output SurfaceTexture.
                            mEglSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig[0], surfaceTexture, surfaceAttr, 0);
                            if (!EGL14.eglMakeCurrent(mEGLDisplay, mEglSurface, mEglSurface, mEGLContext)) {
                                throw new RuntimeException("eglMakeCurrent failed! " + EGL14.eglGetError());
                            }
                            // After Pause the camera texture and the frame buffers are made again.
                            if (mFrameBuffers == null) {
                                mOESSurfaceTexture = initOESTexture();
                                initSurface(mOESSurfaceTexture);
                                initCameraFrameBuffer(mIncomingWidth, mIncomingHeight);
                            }
                            break;
                        case MSG_RELESE:
                            releaseEGL();
                            break;
                        case MSG_CLEAR:
                            clear();
                            break;
                        case MSG_TERMINATE:
                            clear();
                            terminateEGL();
                            break;
                        default:
                            break;
                    }
                }
            };
            // If the view had no SurfaceTexture yet, initEGL returns at once and no EGL objects
            // are made.
            mHandler.sendEmptyMessage(MSG_INIT);
        } else {
            reSurface(surfaceTexture);
        }

    }

    protected abstract void initSurface(SurfaceTexture surfaceTexture);

    /**
     * 设置输出图像的尺寸
     */
    public void setCameraPreviewSize(int width, int height) {

    }

    /**
     * 初始化相机帧缓冲对象
     */
    public void initCameraFrameBuffer(int width, int height) {


        // Must run on the render thread with the context current. Example: a 1280x720 preview
        // allocates an empty 1280x720 RGBA texture with linear filtering and edge clamping. Two
        // frame buffer names are generated, and the texture is attached to the first one, the one
        // onDrawToTexture renders into.
        if (null == mFrameBuffers) {
            //帧缓冲绑定的纹理
            mFrameBufferTextures = new int[1];
            //生成纹理
            GLES20.glGenTextures(1, mFrameBufferTextures, 0);
            // 绑定纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[0]);
            // 绑定图像到纹理
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height
                    , 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            //设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // 创建创建帧缓冲对象
            mFrameBuffers = new int[2];
            GLES20.glGenFramebuffers(2, mFrameBuffers, 0);
            // 将创建的帧缓冲对象绑定到渲染环境
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
            // 将帧缓冲缓存关联2D纹理
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[0], 0);
            // 解绑纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // 解绑帧缓冲对象
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

    }

    /**
     * 初始化EGL
     */

    private void initEGL() {

        // Runs once on the render thread for MSG_INIT: display, config, context, window surface on
        // the view, make current, then the shader programs, camera texture, filter engine, camera
        // SurfaceTexture and frame buffer. Each EGL step throws on failure, ending setup at that
        // point.
        if (surfaceTexture == null) {
            return;
        }

        LogUtils.format(TAG, "initEGL");

        //获取显示设备
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed! " + EGL14.eglGetError());
        }


        //version中存放EGL版本号
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed! " + EGL14.eglGetError());
        }

        //配置EGL
        if (!EGL14.eglChooseConfig(mEGLDisplay, attributes, 0, mEGLConfig, 0, 1, configsNum, 0)) {
            throw new RuntimeException("eglChooseConfig failed! " + EGL14.eglGetError());
        }

        // 创建OpenGL 上下文
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);

        EGL14.eglGetCurrentContext();

        // The window surface wraps the view's SurfaceTexture, so eglSwapBuffers in drawFrame is
        // what puts a frame on screen.
        mEglSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig[0], surfaceTexture, surfaceAttr, 0);


        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY || mEGLContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext fail failed! " + EGL14.eglGetError());
        }

        // Binds the context to this thread; every later GL call in the class runs on this thread
        // and relies on this binding.
        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEglSurface, mEglSurface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed! " + EGL14.eglGetError());

        }

        //create fillscreen
        mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mFullScreenFrame = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

        // The camera texture is named here too, with the context current.
        int[] oesTexture = new int[1];
        // The camera texture name can only be generated once a context is current, which is why it
        // is made here and not in init.
        GLES20.glGenTextures(1, oesTexture, 0);
        mOESTextureId = oesTexture[0];

        // The engine receives the camera texture id; the mirror flag stored by setEnableMirror
        // before setup is applied to it here.
        mFilterEngine = new FilterEngine(mOESTextureId, mContext);
        mFilterEngine.setEnableMirror(isEnableMirror);
        mDataBuffer = mFilterEngine.getBuffer();
        mShaderProgram = mFilterEngine.getShaderProgram();

        {
            LogUtils.d("Filter_GLRendererinitEGL", "Filter_GLRenderermOESSurfaceTexture==null");
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);

            // initOESTexture wraps the new texture name in a SurfaceTexture that reports frames to
            // this class; initSurface then lets the subclass connect the camera to it.
            mOESSurfaceTexture = initOESTexture();
            initSurface(mOESSurfaceTexture);
        }
        initCameraFrameBuffer(mIncomingWidth, mIncomingHeight);
    }

    /**
     * Asks for a window-capable config with 8 bits per RGBA channel that supports ES 2; EGL_NONE
     * ends the key/value list.
     */
    int[] attributes = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_BUFFER_SIZE, 32,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_NONE};


    /**
     * Receives the number of matching configs; only one slot of mEGLConfig is filled.
     */
    int[] configsNum = new int[1];
    /**
     * eglInitialize writes the major version at index 0 and the minor version at index 1.
     */
    int[] version = new int[2];
    int[] surfaceAttr = {EGL14.EGL_NONE};
    /**
     * Requests an ES 2 context, matching the ES2 bit required in attributes.
     */
    int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};

    long oldtime = 0;

    /**
     * 渲染图层
     */
    private void drawFrame() {
        // Runs on the render thread for each MSG_RENDER. The viewport is recomputed first so
        // layout changes apply to this frame, and start feeds the timing log.
        long start = System.currentTimeMillis();
        // 设置视图窗口
        updateViewScaleMode();
        // A camera texture released by clear or realease makes every frame return here until a new
        // one is built.
        if (null == transformMatrix || mOESSurfaceTexture == null || mOESSurfaceTexture.isReleased()) {
            return;
        }
        try {
            // 更新
            mOESSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            // If latching the frame throws, that frame is dropped and the render thread keeps
            // running.
            return;
        }
        // 获取变换矩阵
        mOESSurfaceTexture.getTransformMatrix(transformMatrix);

        int textureId = 0;
        if (mOnVideoRendererStatusListener != null) {
            // The listener gets the camera texture, the view size, the frame's transform and its
            // timestamp, and returns the texture to show on screen.
            textureId = mOnVideoRendererStatusListener.onDrawFrame(mOESTextureId, mTextureViewWidth, mTextureViewHeight, transformMatrix, mOESSurfaceTexture.getTimestamp());
        } else {
            // 没有监听时使用帧缓冲纹理
            textureId = -8;
        }


        if (mFrameBufferTextures == null) {
            return;
        }
        if (null == transformMatrix) {
            return;
        }

        // 设置当前EGL上下文，否则无法进行OpenGL操作
        EGL14.eglMakeCurrent(mEGLDisplay, mEglSurface, mEglSurface, mEGLContext);
        // The filtered camera frame is always rendered into the frame buffer texture, whether or
        // not a listener supplied its own texture.
        onDrawToTexture(mOESTextureId, transformMatrix);

        GlUtil.calculateRenderViewPort(9, 16, mIncomingWidth, mIncomingHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Uses the rectangle computed by updateViewScaleMode at the top of this call; offsets can
        // be negative, which crops the image equally on both sides.
        GLES20.glViewport(offsetx, offsety, viewportWidth, viewportHeight);
        if (mFrameBufferTextures != null && transformMatrix != null) {
            // -8 marks the no-listener case, in which the frame buffer texture just filled by
            // onDrawToTexture is shown.
            if (textureId == -8) {
                mFilterEngine.drawTexture(mFrameBufferTextures[0], transformMatrix);
            } else {
                mFilterEngine.drawTexture(textureId, transformMatrix);
            }

            // 交换缓存区
            EGL14.eglSwapBuffers(mEGLDisplay, mEglSurface);

            // The frame carries the frame buffer texture and the EGL context that owns it; stride
            // and height hold the on-screen viewport size, and the timestamp is wall-clock
            // milliseconds, not the camera timestamp.
            CCVideoFrame item = new CCVideoFrame();
            item.timeStamp = System.currentTimeMillis();
            item.stride = viewportWidth;
            item.height = viewportHeight;
            item.format = VideoFrame.FORMAT_TEXTURE_2D;
            if (mFrameBufferTextures != null && transformMatrix != null) {

                item.textureID = mFrameBufferTextures[0];
                item.eglContext14 = mEGLContext;

                Log.i(TAG, "drawFrame: time = " + (System.currentTimeMillis() - start));
                if (onFrameCapturedCallback != null) {
                    // The callback runs on the render thread while the context is current.
                    onFrameCapturedCallback.onCaptureFrame(item);
                }
            }
        }
    }

    /**
     * 绘制到纹理
     */
    private void onDrawToTexture(int textureId, float[] transformMatrix) {

        // Returns early when the frame buffers were never built or were freed by clear.
        if (null == mFrameBuffers) return;

        // 将渲染工作切换到FBO，需要渲染一次，所以不能为空
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        //设置透明背景
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour added in full over the destination scaled by one minus source alpha, the
        // usual blend for premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Matches the frame buffer texture size so the filtered frame covers it exactly.
        GLES20.glViewport(0, 0, mIncomingWidth, mIncomingHeight);
        mFilterEngine.drawTexture(transformMatrix);
        GLES20.glViewport(100, 100, 100, 100);
        // Unbinding targets the window surface again for the on-screen draw in drawFrame.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    /**
     * Viewport rectangle written by the scale-mode methods and read by drawFrame; being static, it
     * is shared by all instances.
     */
    private static int viewportWidth;
    private static int viewportHeight;
    private static int offsetx;
    private static int offsety;

    /**
     * Takes effect on the next frame, when drawFrame recomputes the viewport.
     */
    public void setViewportWidth(int w) {
        mTextureViewWidth = w;
    }

    public void setViewportHeight(int h) {
        mTextureViewHeight = h;
    }

    /**
     * Sets the mode together with the view size; both are used on the next viewport calculation.
     */
    public void setViewScaleMode(int model, int w, int h) {
        mode = model;
        mTextureViewWidth = w;
        mTextureViewHeight = h;
    }

    public void setViewScaleMode(int model) {
        mode = model;
    }

    /**
     * Example for every branch: a 1280x720 preview in a 1080x2340 view gives ratioTexureh 0.5625
     * and ratioh about 0.4615.
     */
    public static void updateViewScaleMode1() {

        // With no preview size recorded, the previous rectangle is kept, which avoids dividing by
        // zero.
        if (mIncomingWidth == 0) {
            return;
        }
        // 视频效果1，铺满整个屏幕，可能会被缩放
        if (mode == 1) {

            float ratioTexureh = (float) mIncomingHeight / mIncomingWidth;
            float ratioh = (float) mTextureViewWidth / mTextureViewHeight;
            // Mode 1 with the example: 0.5625 > 0.4615, so the width is 1080, the height is
            // 1280/720*1080 = 1920 and offsety = (2340-1920)/2 = 210.
            if (ratioTexureh > ratioh) {
                viewportWidth = mTextureViewWidth;
                viewportHeight = (int) ((float) mIncomingWidth / (float) mIncomingHeight * viewportWidth);
                offsetx = 0;
                // Half the leftover height on each side keeps the image centred.
                offsety = (mTextureViewHeight - viewportHeight) / 2;
            } else {
                viewportWidth = (int) ((float) mIncomingHeight / (float) mIncomingWidth * mTextureViewHeight);
                viewportHeight = mTextureViewHeight;
                offsetx = (mTextureViewWidth - viewportWidth) / 2;
                offsety = 0;
            }
            // 视频效果2，将视频显示完整，可能留有黑边
        } else if (mode == 0) {

            float ratioTexureh = (float) mIncomingHeight / mIncomingWidth;
            float ratioh = (float) mTextureViewWidth / mTextureViewHeight;
            // Mode 0 with the example: the width is 720/1280*2340 = 1316, offsetx = (1080-1316)/2
            // = -118, and the width then becomes 1317.
            if (ratioTexureh > ratioh) {
                viewportWidth = (int) ((float) mIncomingHeight / (float) mIncomingWidth * mTextureViewHeight);
                viewportHeight = mTextureViewHeight;
                offsetx = (mTextureViewWidth - viewportWidth) / 2;
                offsety = 0;
                viewportWidth++;
            } else {
                viewportHeight = (int) ((float) mIncomingWidth / (float) mIncomingHeight * mTextureViewWidth);
                viewportWidth = mTextureViewWidth;
                offsetx = 0;
                // Both branches halve the leftover size to centre the image.
                offsety = (mTextureViewHeight - viewportHeight) / 2;
                viewportHeight++;
            }

            // 视频效果3，不对视频进行处理，只是将渲染窗口调整到与显示窗口相同的大小，但无法保证显示内容是正常的
        } else {
            // Any other mode ignores the aspect ratio and fills the whole view.
            viewportWidth = mTextureViewWidth;
            viewportHeight = mTextureViewHeight;
            offsetx = 0;
            offsety = 0;

        }
    }

    // 根据传入的模式设置视口窗口
    public void updateViewScaleMode() {

        // Any mode type other than MODE_CAMERAV1 swaps the preview width and height below,
        // treating the frame as rotated.
        if (MODE_CAMERAV1 == mModeType) {
            updateViewScaleMode1();
            return;
        }

        int srcw = mIncomingHeight;
        int srch = mIncomingWidth;

        int dstw = mTextureViewWidth;
        int dsth = mTextureViewHeight;
        // Returns without changes until a preview size exists, which avoids dividing by zero.
        if (srcw == 0 || srch == 0) {
            return;
        }

        // 计算按照显示高度适配的宽度
        int tmpw = dsth * srch / srcw;
        // Integer arithmetic, e.g. preview 1280x720 in a 1080x1920 view: tmpw = 1920*1280/720 =
        // 3413; 1080 is not larger, so the viewport is 3413x1920 with offsetx = (1080-3413)/2 =
        // -1166.
        if (dstw > tmpw) { // 宽度充足，垂直居中显示

            viewportWidth = dstw;
            viewportHeight = dstw * srcw / srch;
            offsety = (dsth - viewportHeight) / 2;
            offsetx = 0;

        } else { // 宽度不足，水平居中显示
            viewportWidth = tmpw;
            viewportHeight = dsth;
            offsety = 0;
            offsetx = (dstw - viewportWidth) / 2;
        }


    }

    protected abstract void releaseCamera();

    /**
     * Destroys only the window surface, so MSG_DEINIT can later make a new surface with the same
     * display, config and context.
     */
    private void releaseEGL() {
        try {
            if (mEGLDisplay != null && mEglSurface != null) {
                EGL14.eglDestroySurface(mEGLDisplay, mEglSurface);
            }
        } catch (Exception e) {
            LogUtils.e("GLrender", e.getMessage());
        }

    }

    /**
     * Ends what initEGL set up: the window surface, the context and the display.
     */
    private void terminateEGL() {
        // The context is unbound before it is destroyed; resetting the handles makes a second call
        // skip the EGL teardown.
        releaseEGL();
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglTerminate(mEGLDisplay);
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEglSurface = null;
    }

    /**
     * Camera and camera texture are released on the caller's thread; the GL objects and EGL
     * teardown are left to the render thread.
     */
    public void realease() {
        releaseCamera();
        if (mOESSurfaceTexture != null) {
            // Detaching the listener first stops new render messages from this texture.
            mOESSurfaceTexture.setOnFrameAvailableListener(null);
            mOESSurfaceTexture.release();
            mOESSurfaceTexture = null;
        }

        // Dropping the thread reference makes the next init start a fresh thread and run full EGL
        // setup. The old thread frees the GL objects, ends its EGL set-up and then quits.
        mHandlerThread = null;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_TERMINATE);
            // quitSafely still lets the already queued MSG_TERMINATE run before the looper stops,
            // and nulling mHandler makes later frame and clear requests do nothing.
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
    }

    /**
     * The flag is kept so every engine built later, in initEGL or setEnableBeauty, gets the same
     * mirror setting.
     */
    public void setEnableMirror(boolean enable) {
        isEnableMirror = enable;
        if (mFilterEngine != null) {
            mFilterEngine.setEnableMirror(enable);
        }
    }

    /**
     * Ignored before initEGL has built an engine and after realease has dropped the handler.
     */
    public void setEnableBeauty(final boolean enable) {
        if (mFilterEngine != null && mHandler != null) {
            // The engine builds GL programs, so it is replaced on the render thread, where the
            // context is current; the mirror setting carries over.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (enable) {
                        mFilterEngine = new FilterEngine(mOESTextureId, mContext, 0);
                    } else {
                        mFilterEngine = new FilterEngine(mOESTextureId, mContext, 1);
                    }
                    mFilterEngine.setEnableMirror(isEnableMirror);
                }
            });
        }
    }


    /**
     * The callback receives each rendered frame on the render thread; see drawFrame.
     */
    public void setOnFrameCapturedCallback(
            GlCameraCapture.onCameraCaptureFrameCallback onFrameCapturedCallback) {
        this.onFrameCapturedCallback = onFrameCapturedCallback;
    }


    public void startPreview() {

    }


    public void stopPreView() {

    }


    public void stopPreview() {

    }


    public void closeSession() {

    }


    public void switchCameraFacing(int facing) {

    }

    public SurfaceTexture getmOESSurfaceTexture() {
        return mOESSurfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each available camera frame queues one render message; once realease has dropped the
        // handler, frames are ignored.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_RENDER);
        }
    }


    /**
     * When the context field is set, releaseThread queues destruction of the old window surface
     * ahead of the surface that init then queues, and the single queue keeps that order.
     */
    public void onSurfaceCreated(Context context, TextureView textureView, SurfaceTexture surfaceTexture, OnRenderTextureCreate onRenderTextureCreate) {

        if (mEGLContext == null) {
            this.mOESTextureId = 0;
        } else {
            releaseThread();
        }
        init(textureView, mOESTextureId, context);
    }

    public SurfaceTexture initOESTexture() {

        // Needs the texture name from initEGL and runs on the render thread; the new texture is
        // stored in the field and also returned.
        mOESSurfaceTexture = new SurfaceTexture(mOESTextureId);
        mOESSurfaceTexture.setOnFrameAvailableListener(this);
        return mOESSurfaceTexture;
    }

    public void reSurface(SurfaceTexture outputSurfaceTexture) {
        // The field is set before MSG_DEINIT is queued so the handler builds the window surface on
        // the new output; mHandler must already exist, which init's else branch ensures.
        this.surfaceTexture = outputSurfaceTexture;
        mHandler.sendEmptyMessage(MSG_DEINIT);
    }

    /**
     * Removing the listener from the previous view means only the current view updates the size.
     * The size read here is 0 before the view's first layout; the listener then corrects it and
     * recomputes the viewport on each layout pass.
     */
    public void setmTextureView(TextureView textureView) {
        if (null != mTextureView) {
            mTextureView.getViewTreeObserver().removeGlobalOnLayoutListener(mTextureViewLayoutListener);
        }
        mTextureView = textureView;
        mTextureViewWidth = mTextureView.getWidth();
        mTextureViewHeight = mTextureView.getHeight();
        mTextureViewLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTextureViewWidth = mTextureView.getWidth();
                mTextureViewHeight = mTextureView.getHeight();
                updateViewScaleMode();

            }
        };
        mTextureView.getViewTreeObserver().addOnGlobalLayoutListener(mTextureViewLayoutListener);
    }
}
