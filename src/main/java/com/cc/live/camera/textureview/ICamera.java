package com.cc.live.camera.textureview;

import android.graphics.SurfaceTexture;

public interface ICamera {

	/**
	 * 打开摄像头(必须)
	 * 
	 * @param facing
	 * @return 成功/失败
	 */
	boolean openCamera(int facing, int width, int height);

	/**
	 * 关闭摄像头(必须)
	 */
	void releaseCamera();

	/**
	 * 加载预览到surfacetexture(必须)
	 */

	void setPreviewTexture(SurfaceTexture surfaceTexture);

	/**
	 * 开启预览(必须)
	 */
	void startPreview();

	/**
	 * 关闭预览(必须)
	 */
	void stopPreview();

}
