/* Stand-in for the Flutter engine (not served by any registry): only what the plugin code calls. */
package io.flutter.plugin.common;

import java.util.Map;

/** A method name with its arguments (Map, List, String, Integer, Long, Boolean or null). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** The value of {@code key} when the arguments are a Map, null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Flutter also reads JSONObject arguments; this stub throws.
        throw new ClassCastException();
    }
}
