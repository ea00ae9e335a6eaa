/*
 * Video frame whose setters fill fields inherited from VideoFrame; the FORMAT_ constants 0 to 4
 * name the values for setFormat.
 */
package com.cc.live.sdk;

import android.opengl.EGLContext;
import android.opengl.Matrix;

import lib.livevideo.video.VideoFrame;

@SuppressWarnings("unused")
public class CCVideoFrame extends VideoFrame {

    public static int FORMAT_TEXTURE_2D = 0;
    public static int FORMAT_TEXTURE_OES = 1;
    public static int FORMAT_I420 = 2;
    public static int FORMAT_NV21 = 3;
    public static int FORMAT_RGBA = 4;

    /**
     * Writes a 4x4 identity matrix into the inherited transform array at offset 0, so a new frame
     * starts with no transform.
     */
    public CCVideoFrame() {
        super();
        Matrix.setIdentityM(transform, 0);
    }

    public void setEglContext14(EGLContext eglContext14) {
        this.eglContext14 = eglContext14;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Stores the caller's array itself in place of the identity matrix, so later edits to that
     * array change this frame.
     */
    public void setTransform(float[] transform) {
        this.transform = transform;
    }

}
