/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.plugin.platform;

import android.view.View;

/** A native view embedded in the Flutter widget tree. */
public interface PlatformView {
    View getView();

    default void onFlutterViewAttached(View flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    void dispose();
}
