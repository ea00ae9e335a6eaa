/*
 * Shows one remote stream inside a Flutter platform view. The creation arguments name the stream,
 * and the SurfaceView plays it on CCLivePlugin's shared engine while the view is attached;
 * playback stops on detach and again on dispose.
 */
package com.tordaro.flutter_sdk.cclive;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * 连麦播流视图
 */
class CCLiveSurfaceView implements PlatformView {
    private SurfaceView mSurfaceView;

    private String mStreamId;

    private String TAG = "CCLiveSurfaceView";

    @SuppressWarnings("unchecked")
    public CCLiveSurfaceView(Context context, BinaryMessenger binaryMessenger, int viewId, Object args) {
        // The creation arguments must be a map holding a String streamId, which stays fixed for
        // the life of the view.
        Map<String, Object> map = (Map<String, Object>) args;
        mStreamId = (String) map.get("streamId");
        mSurfaceView = new SurfaceView(context);
    }

    @Override
    public View getView() {
        return mSurfaceView;
    }

    /**
     * 对应widget的mount操作，开始播流
     */
    @Override
    public void onFlutterViewAttached(View flutterView) {
        Log.d(TAG, "开始播流：" + mSurfaceView);
        // getLiveEngine returns the static engine, so initEngine must already have succeeded. The
        // trailing 2 is passed as given.
        CCLivePlugin.getLiveEngine().playStream(mStreamId, mSurfaceView, 2);
    }

    /**
     * 对应widget的unmount操作，停止播流
     */
    @Override
    public void onFlutterViewDetached() {
        Log.d(TAG, "停止播流：" + mSurfaceView);
        CCLivePlugin.getLiveEngine().stopPlayStream(mStreamId);
    }

    @Override
    public void dispose() {
        Log.d(TAG, "销毁播流：" + mSurfaceView);
        // Stops the stream again even if detach already did, then drops the SurfaceView reference,
        // so getView returns null afterwards.
        CCLivePlugin.getLiveEngine().stopPlayStream(mStreamId);
        mSurfaceView = null;
    }

}
