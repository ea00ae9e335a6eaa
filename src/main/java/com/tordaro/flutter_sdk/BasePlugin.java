package com.tordaro.flutter_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

/**
 * Plugin基类，同时接收引擎与Activity的生命周期
 */
public interface BasePlugin extends FlutterPlugin, ActivityAware {

}
