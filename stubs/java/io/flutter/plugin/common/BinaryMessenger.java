/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.plugin.common;

/**
 * Carries method calls between the Dart side and the platform side. The stand-in has no byte
 * codec: the call objects themselves are handed on.
 */
public interface BinaryMessenger {
    /** Platform to Dart: delivers {@code call} on {@code channel}; {@code reply} may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    /** Installs (or, with null, removes) the platform-side handler of {@code channel}. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
