/*
 * Builds one CCLiveSurfaceView for each create call, passing it the messenger held by BaseFactory
 * along with the view id and the creation args Flutter supplies.
 */
package com.tordaro.flutter_sdk.cclive;

import android.content.Context;

import com.tordaro.flutter_sdk.BaseFactory;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.view.FlutterView;

/**
 * 为每个Flutter平台视图请求创建一个CCLiveSurfaceView
 */
public class CCLiveSurfaceViewFactory extends BaseFactory {

    public CCLiveSurfaceViewFactory(BinaryMessenger messenger, FlutterView flutterView) {
        super(messenger, flutterView);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Only the messenger reaches the view; flutterView is not passed on.
        return new CCLiveSurfaceView(context, messenger, viewId, args);
    }
}
