/*
 * The constructor compiles two programs from one vertex shader: one samples the camera's OES
 * texture, plain or smoothed, and one samples an ordinary 2D texture. Both drawTexture forms feed
 * a shared draw routine that points the attributes at the one quad buffer, sets the texture matrix
 * and mirror uniforms, binds the texture to unit 0, draws four vertices and then unbinds
 * everything. The mirror flag is read at each draw, so from the next call on it applies to
 * whichever program is used.
 */
package com.cc.live.camera.textureview;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.cc.live.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a full-viewport quad from the camera's OES texture (optionally with a light smoothing
 * "beauty" filter) or from a 2D texture. Must be created and used on the thread whose EGL context
 * is current, because the constructor builds the GL programs.
 */
public class FilterEngine {
    private static final String TAG = "FilterEngine";
    /**
     * The two-component coordinate attribute is widened with z 0 and w 1 before the matrix
     * applies; uMirror 0 keeps x and 1 gives 1 - x, so 0.25 becomes 0.75, after the transform.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "uniform mat4 uTextureMatrix;\n" +
            "uniform float uMirror;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vec2 coord = (uTextureMatrix * aTextureCoord).xy;\n" +
            "    vTextureCoord = vec2(mix(coord.x, 1.0 - coord.x, uMirror), coord.y);\n" +
            "}\n";
    /**
     * Samples the SurfaceTexture's external image, which needs the OES extension and its sampler
     * type.
     */
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * Beauty: the pixel is mixed with the average of its four neighbours, which softens the skin.
     */
    private static final String FRAGMENT_OES_BEAUTY =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    vec2 d = vec2(0.002, 0.002);\n" +
            "    vec4 c = texture2D(uTexture, vTextureCoord);\n" +
            "    vec4 s = texture2D(uTexture, vTextureCoord + vec2(d.x, 0.0)) + texture2D(uTexture, vTextureCoord - vec2(d.x, 0.0))\n" +
            "           + texture2D(uTexture, vTextureCoord + vec2(0.0, d.y)) + texture2D(uTexture, vTextureCoord - vec2(0.0, d.y));\n" +
            "    gl_FragColor = mix(c, s * 0.25, 0.5);\n" +
            "}\n";
    /**
     * Plain sampler for ordinary 2D textures such as frame-buffer images.
     */
    private static final String FRAGMENT_2D =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * Triangle strip over the whole viewport: x, y, s, t per vertex.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /**
     * Fixed at construction; drawTexture(float[]) always draws this texture.
     */
    private final int mOESTextureId;
    private final int mOESProgram;
    private final int m2DProgram;
    /**
     * Direct and in native order, as glVertexAttribPointer needs for client-side vertex data.
     */
    private final FloatBuffer mBuffer;
    private boolean mEnableMirror;

    public FilterEngine(int OESTextureId, Context context) {
        // Passing 1 leaves smoothing off, since only 0 turns it on.
        this(OESTextureId, context, 1);
    }

    /**
     * @param beauty 0 turns the smoothing filter on, any other value leaves the image as it is
     */
    public FilterEngine(int OESTextureId, Context context, int beauty) {
        mOESTextureId = OESTextureId;
        mBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mBuffer.put(QUAD).position(0);
        // With beauty 0 each pixel becomes half itself and half its neighbours' mean, sampled
        // 0.002 apart in texture units, about 2.6 pixels on a 1280-wide image; a 1.0 pixel among
        // neighbours averaging 0.6 gives 0.8.
        mOESProgram = createProgram(VERTEX_SHADER, beauty == 0 ? FRAGMENT_OES_BEAUTY : FRAGMENT_OES);
        m2DProgram = createProgram(VERTEX_SHADER, FRAGMENT_2D);
    }

    public void setEnableMirror(boolean enable) {
        mEnableMirror = enable;
    }

    public FloatBuffer getBuffer() {
        return mBuffer;
    }

    /**
     * Returns the OES program, plain or smoothed as the constructor chose.
     */
    public int getShaderProgram() {
        return mOESProgram;
    }

    /**
     * Draws the camera's OES texture with its SurfaceTexture transform.
     */
    public void drawTexture(float[] transformMatrix) {
        draw(mOESProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOESTextureId, transformMatrix);
    }

    /**
     * Draws a 2D texture, e.g. the frame buffer the camera image was rendered into.
     */
    public void drawTexture(int textureId, float[] transformMatrix) {
        draw(m2DProgram, GLES20.GL_TEXTURE_2D, textureId, transformMatrix);
    }

    private void draw(int program, int target, int textureId, float[] transformMatrix) {
        GLES20.glUseProgram(program);
        // Locations are looked up on each draw, so one routine serves both programs.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // glVertexAttribPointer reads from the buffer's current position: position 0 gives x, y
        // and position 2 gives s, t, each vertex four floats, a 16-byte stride.
        mBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mBuffer);
        GLES20.glEnableVertexAttribArray(position);
        mBuffer.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, mBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTextureMatrix"), 1, false, transformMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uMirror"), mEnableMirror ? 1f : 0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The sampler reads texture unit 0, the unit just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Everything is unbound after the strip so later GL code starts with no program, texture
        // or attribute arrays in use.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged; the program id is returned either way.
        if (status[0] != GLES20.GL_TRUE) {
            LogUtils.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Status 0 is GL_FALSE; a failed compile is logged and the shader still returned.
        if (status[0] == 0) {
            LogUtils.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
