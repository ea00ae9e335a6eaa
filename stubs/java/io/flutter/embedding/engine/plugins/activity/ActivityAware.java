/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that is told about the Activity it runs in. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
