package lib.livevideo.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import lib.livevideo.common.Logger;

/**
 * GL error checks, shader helpers and viewport math. The viewport methods put a video of
 * videoWidth x videoHeight into a view of viewWidth x viewHeight, centred.
 */
public final class GlHelper {
    private static final String TAG = GlHelper.class.getSimpleName();

    private GlHelper() {
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Logger.error(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * The whole video is shown; bars fill the rest of the view.
     */
    public static Viewport aspectFitViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        return scaleViewport(videoWidth, videoHeight, viewWidth, viewHeight, false);
    }

    /**
     * The video covers the whole view; what lies outside it is cut off.
     */
    public static Viewport aspectFillViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        return scaleViewport(videoWidth, videoHeight, viewWidth, viewHeight, true);
    }

    /**
     * The video is stretched to the view.
     */
    public static Viewport stretchViewport(int viewWidth, int viewHeight) {
        return new Viewport(0, 0, viewWidth, viewHeight);
    }

    public static Viewport fitViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        return aspectFitViewport(videoWidth, videoHeight, viewWidth, viewHeight);
    }

    public static Viewport computeViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        return aspectFitViewport(videoWidth, videoHeight, viewWidth, viewHeight);
    }

    public static Viewport fillViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        return aspectFillViewport(videoWidth, videoHeight, viewWidth, viewHeight);
    }

    public static Viewport fillViewport(int viewWidth, int viewHeight) {
        return stretchViewport(viewWidth, viewHeight);
    }

    public static Viewport fullViewport(int viewWidth, int viewHeight) {
        return stretchViewport(viewWidth, viewHeight);
    }

    /**
     * With no video size yet the view is used as it is.
     */
    private static Viewport scaleViewport(int videoWidth, int videoHeight, int viewWidth, int viewHeight, boolean fill) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return stretchViewport(viewWidth, viewHeight);
        }
        // Compare the aspect ratios without division: true when the video is wider than the view.
        boolean wider = (long) videoWidth * viewHeight > (long) viewWidth * videoHeight;
        int width, height;
        if (wider != fill) {
            width = viewWidth;
            height = (int) ((long) videoHeight * viewWidth / videoWidth);
        } else {
            height = viewHeight;
            width = (int) ((long) videoWidth * viewHeight / videoHeight);
        }
        return new Viewport((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + shaderType + ": " + log);
        }
        return shader;
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The shaders stay attached to the program; flagged for deletion they go with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("could not link program: " + log);
        }
        return program;
    }
}
