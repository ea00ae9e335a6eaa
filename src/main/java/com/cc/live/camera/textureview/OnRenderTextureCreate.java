package com.cc.live.camera.textureview;

/**
 * Passed to GLRenderer.onSurfaceCreated by whoever wants to hear of the render texture; the
 * renderer calls nothing on it.
 */
public interface OnRenderTextureCreate {
}
