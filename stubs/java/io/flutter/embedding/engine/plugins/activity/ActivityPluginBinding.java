/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** What the engine hands an ActivityAware plugin. */
public interface ActivityPluginBinding {
    Activity getActivity();
}
