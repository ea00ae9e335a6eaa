package lib.livevideo.gl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Window surface on a Surface (SurfaceView, MediaCodec input) or a SurfaceTexture (TextureView).
 */
public class EglSurface extends RenderSurface {
    private Surface surface;
    private boolean releaseSurface;

    /**
     * With releaseSurface true, release() also releases the Surface.
     */
    public EglSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        eglSurface = eglCore.createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public EglSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        eglSurface = eglCore.createWindowSurface(surfaceTexture);
    }

    @Override
    public void release() {
        super.release();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
