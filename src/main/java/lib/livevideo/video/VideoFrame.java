/*
 * Describes one video frame, either as a GL texture or as an RGBA byte buffer, with rotation,
 * timestamp, EGL context and a 4x4 texture matrix that the constructor sets to identity.
 */
package lib.livevideo.video;

import android.opengl.EGLContext;
import android.opengl.Matrix;

/**
 * 视频帧
 */
public class VideoFrame {
    // 纹理格式： GL_TEXTURE_2D
    static public int FORMAT_TEXTURE_2D;
    // 纹理格式： GL_TEXTURE_OES
    static public int FORMAT_TEXTURE_OES = 0x0001;
    // rgba 格式，采用byte[]
    static public int FORMAT_RGBA = 0x0002;

    /**
     * Holds one of the FORMAT_ constants; FORMAT_TEXTURE_2D has no initializer, so it is 0.
     */
    public int format;// 图像的格式：0,1,2
    public int rotation;// 旋转角度
    public int textureID;// 纹理id
    public float[] transform = new float[16];// 纹理矩阵，默认为单位矩阵
    public long timeStamp;// 时间戳

    public byte buf[];// rgba格式的buf
    public int stride;
    public int height;
    public EGLContext eglContext14;// EGL渲染上下文

    public VideoFrame() {
        Matrix.setIdentityM(transform, 0);
        rotation = 0;
    }
}
