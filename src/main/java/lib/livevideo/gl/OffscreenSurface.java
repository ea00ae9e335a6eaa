package lib.livevideo.gl;

/**
 * Pbuffer surface, for a context that needs a current surface but no window.
 */
public class OffscreenSurface extends RenderSurface {

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        eglSurface = eglCore.createOffscreenSurface(width, height);
    }
}
