package lib.livevideo.gl;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole current viewport with a GlTexture program. Texture coordinates
 * and the vertex matrix can be replaced, e.g. to rotate or flip the picture.
 */
public class GlDrawer {
    // Bottom-left, bottom-right, top-left, top-right, drawn as a triangle strip.
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f};
    private static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private final FloatBuffer vertexBuffer = GlHelper.createFloatBuffer(FULL_RECTANGLE_COORDS);
    private FloatBuffer texBuffer = GlHelper.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
    private final float[] mvpMatrix = IDENTITY_MATRIX.clone();
    private GlTexture program;

    public GlDrawer(GlTexture program) {
        this.program = program;
    }

    /**
     * Four (s,t) pairs in vertex order: bottom-left, bottom-right, top-left, top-right.
     */
    public void setTexCoords(float[] coords) {
        texBuffer = GlHelper.createFloatBuffer(coords);
    }

    public void setTextureCoords(float[] coords) {
        setTexCoords(coords);
    }

    /**
     * 4x4 matrix applied to the vertices; null resets it.
     */
    public void setMatrix(float[] matrix) {
        System.arraycopy(matrix != null ? matrix : IDENTITY_MATRIX, 0, mvpMatrix, 0, 16);
    }

    public int createTextureObject() {
        return program.createTexture();
    }

    public int createTexture() {
        return program.createTexture();
    }

    /**
     * texMatrix is the texture transform, e.g. from SurfaceTexture; null means identity.
     */
    public void draw(int textureId, float[] texMatrix) {
        drawTextures(new int[]{textureId}, texMatrix);
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        drawTextures(new int[]{textureId}, texMatrix);
    }

    public void drawTexture(int textureId, float[] texMatrix) {
        drawTextures(new int[]{textureId}, texMatrix);
    }

    /**
     * Y, U and V plane textures, for a TEXTURE_2D_YUV program.
     */
    public void drawYuvTextures(int[] yuvTextures, float[] texMatrix) {
        drawTextures(yuvTextures, texMatrix);
    }

    private void drawTextures(int[] textureIds, float[] texMatrix) {
        program.draw(mvpMatrix, vertexBuffer, texBuffer, FULL_RECTANGLE_COORDS.length / 2,
                texMatrix != null ? texMatrix : IDENTITY_MATRIX, textureIds);
    }

    /**
     * With doEverything the program is deleted too; this needs its context current.
     */
    public void release(boolean doEverything) {
        if (program != null) {
            if (doEverything) {
                program.release();
            }
            program = null;
        }
    }
}
