/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.plugin.platform;

import android.content.Context;

/** Builds a PlatformView for a view id and its creation arguments. */
public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
