package lib.livevideo.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Shader program that samples one kind of texture: 2D, external OES (SurfaceTexture), or three
 * luminance planes of I420 converted to RGB.
 */
public class GlTexture {

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    public enum TextureType {
        TEXTURE_2D, TEXTURE_2D_YUV, TEXTURE_EXT
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    // BT.601 conversion of the three planes.
    private static final String FRAGMENT_SHADER_YUV =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D yTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "void main() {\n" +
            "    float y = texture2D(yTexture, vTextureCoord).r;\n" +
            "    float u = texture2D(uTexture, vTextureCoord).r - 0.5;\n" +
            "    float v = texture2D(vTexture, vTextureCoord).r - 0.5;\n" +
            "    gl_FragColor = vec4(y + 1.403 * v, y - 0.344 * u - 0.714 * v, y + 1.77 * u, 1.0);\n" +
            "}\n";

    private final int textureTarget;
    private int programHandle;
    private final int uMVPMatrixLoc;
    private final int uTexMatrixLoc;
    private final int aPositionLoc;
    private final int aTextureCoordLoc;
    private final int[] samplerLocs;

    public GlTexture(ProgramType programType) {
        this(programType == ProgramType.TEXTURE_EXT ? TextureType.TEXTURE_EXT : TextureType.TEXTURE_2D);
    }

    /**
     * Needs a current context.
     */
    public GlTexture(TextureType textureType) {
        String[] samplers;
        switch (textureType) {
            case TEXTURE_EXT:
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                programHandle = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
                samplers = new String[]{"sTexture"};
                break;
            case TEXTURE_2D_YUV:
                textureTarget = GLES20.GL_TEXTURE_2D;
                programHandle = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_YUV);
                samplers = new String[]{"yTexture", "uTexture", "vTexture"};
                break;
            default:
                textureTarget = GLES20.GL_TEXTURE_2D;
                programHandle = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
                samplers = new String[]{"sTexture"};
                break;
        }
        aPositionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        aTextureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        uMVPMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        uTexMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        samplerLocs = new int[samplers.length];
        for (int i = 0; i < samplers.length; i++) {
            samplerLocs[i] = GLES20.glGetUniformLocation(programHandle, samplers[i]);
        }
        GlHelper.checkGlError("glGetUniformLocation");
    }

    public static void deleteTexture(int textureId) {
        int[] textures = {textureId};
        GLES20.glDeleteTextures(1, textures, 0);
    }

    /**
     * A texture of this program's target with linear filtering and edges clamped.
     */
    int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlHelper.checkGlError("glGenTextures");
        int texId = textures[0];
        GLES20.glBindTexture(textureTarget, texId);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(textureTarget, 0);
        GlHelper.checkGlError("glTexParameter");
        return texId;
    }

    /**
     * Draws a triangle strip of vertexCount vertices, two floats each, with textureIds bound to
     * the program's samplers in order.
     */
    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, FloatBuffer texBuffer, int vertexCount,
              float[] texMatrix, int[] textureIds) {
        GLES20.glUseProgram(programHandle);
        GlHelper.checkGlError("glUseProgram");

        for (int i = 0; i < samplerLocs.length && i < textureIds.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, textureIds[i]);
            GLES20.glUniform1i(samplerLocs[i], i);
        }

        GLES20.glUniformMatrix4fv(uMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(aPositionLoc);
        GLES20.glVertexAttribPointer(aPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordLoc);
        GLES20.glVertexAttribPointer(aTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlHelper.checkGlError("glDrawArrays");

        GLES20.glDisableVertexAttribArray(aPositionLoc);
        GLES20.glDisableVertexAttribArray(aTextureCoordLoc);
        for (int i = samplerLocs.length - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(textureTarget, 0);
        }
        GLES20.glUseProgram(0);
    }

    void release() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
    }
}
