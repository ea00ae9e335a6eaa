/*
 * Builds a YunkeVideoView for each platform view Flutter requests, handing over the messenger held
 * by BaseFactory, the view id Flutter assigns and its creation args.
 */
package com.tordaro.flutter_sdk.yunshixun;

import android.content.Context;

import com.tordaro.flutter_sdk.BaseFactory;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.view.FlutterView;

public class YunkeVideoViewFactory extends BaseFactory {

    public YunkeVideoViewFactory(BinaryMessenger messenger, FlutterView flutterView) {
        super(messenger, flutterView);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new YunkeVideoView(context, messenger, viewId, args);
    }
}
