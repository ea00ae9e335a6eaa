/*
 * Forwards every Flutter engine and activity lifecycle callback to a fixed list of child plugins,
 * so the host registers only this one plugin. Each child receives the same binding object, and the
 * children are called in list order: YunshixunPlugin first, then CCLivePlugin.
 */
package com.tordaro.flutter_sdk;

import com.tordaro.flutter_sdk.cclive.CCLivePlugin;
import com.tordaro.flutter_sdk.yunshixun.YunshixunPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合所有Native的插件，统一管理生命周期。
 * 每次新增一个Plugin都需要加入List
 */
public class FlutterSdkPlugin implements FlutterPlugin, ActivityAware {
    private static final String TAG = "FlutterSdkPlugin";

    /**
     * Filled once when this object is constructed. A child receives lifecycle calls only if it is
     * added here, and its position sets when it runs relative to the others.
     */
    private List<BasePlugin> mPlugins = new ArrayList<BasePlugin>() {{
        this.add(new YunshixunPlugin());
        this.add(new CCLivePlugin());
    }};

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        for (BasePlugin plugin : mPlugins) {
            plugin.onAttachedToEngine(binding);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        for (BasePlugin plugin : mPlugins) {
            plugin.onAttachedToActivity(binding);
        }
    }


    @Override
    public void onDetachedFromActivityForConfigChanges() {
        for (BasePlugin plugin : mPlugins) {
            plugin.onDetachedFromActivityForConfigChanges();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        for (BasePlugin plugin : mPlugins) {
            plugin.onReattachedToActivityForConfigChanges(binding);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        for (BasePlugin plugin : mPlugins) {
            plugin.onDetachedFromActivity();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Children are detached in the same order they were attached, not in reverse.
        for (BasePlugin plugin : mPlugins) {
            plugin.onDetachedFromEngine(binding);
        }
    }


}
