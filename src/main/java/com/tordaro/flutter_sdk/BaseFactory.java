/*
 * Keeps the BinaryMessenger and FlutterView, both final from construction onward; subclasses
 * implement create and hand the messenger to each new view.
 */
package com.tordaro.flutter_sdk;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.view.FlutterView;

/**
 * 平台视图工厂基类，为子类保存与Flutter通信的messenger
 */
public abstract class BaseFactory extends PlatformViewFactory {
    protected final BinaryMessenger messenger;
    protected final FlutterView flutterView;

    public BaseFactory(BinaryMessenger messenger, FlutterView flutterView) {
        this.messenger = messenger;
        this.flutterView = flutterView;
    }
}
