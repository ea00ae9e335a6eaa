package lib.livevideo.video.codec;

/**
 * Told when a frame could not be drawn into the encoder's surface.
 */
public interface DrawFailureListener {
    /**
     * resCode: 1001 invalid frame, 1002 reinit failed, 1003 uninitialized, 1004 draw failed.
     */
    void onDrawTextureFailed(int resCode);
}
