package com.tordaro.flutter_sdk.yunshixun;

import android.content.Context;

import com.tordaro.flutter_sdk.BaseFactory;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.view.FlutterView;

import java.util.Map;

/**
 * Builds one YunkeVideoView per Flutter platform view request, passing the creation arguments
 * through.
 */
public class YunKeViewdeoViewFactory extends BaseFactory {

    public YunKeViewdeoViewFactory(BinaryMessenger messenger, FlutterView flutterView) {
        super(messenger, flutterView);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object o) {
        Map<String,Object> arguments = (Map<String, Object>) o;
        // The raw argument object is handed on; YunkeVideoView casts it to a map itself.
        return new YunkeVideoView(context, messenger, viewId, o);
    }
}
