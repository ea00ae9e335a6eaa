/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.view;

/** The engine's view; the plugin code only passes it on as a type. */
public class FlutterView {
}
