package com.cc.live.camera.textureview;

/**
 * Lets the app process each camera frame on the render thread before it is drawn: it receives the
 * camera's OES texture and returns the id of the 2D texture to draw instead.
 */
public interface OnVideoRendererStatusListener {
    /**
     * Runs on the render thread. The returned id must name a 2D texture of that thread's EGL
     * context.
     */
    int onDrawFrame(int textureId, int width, int height, float[] transformMatrix, long timestamp);
}
