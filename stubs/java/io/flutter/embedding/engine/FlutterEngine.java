/* Stand-in for the Flutter engine (not served by any registry): the host's part only. It attaches
 * plugins, plays the Dart side of the method channels and creates platform views. */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine implements BinaryMessenger, PlatformViewRegistry {
    /** What the Dart side received: a reply to one of its calls, or a call from the platform. */
    public interface DartListener {
        void onPlatformCall(String channel, MethodCall call);
    }

    /** A reply to a Dart-side call: {@code kind} is "success", "error" or "notImplemented". */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public synchronized void success(Object result) {
            kind = "success";
            value = result;
            notifyAll();
        }

        @Override
        public synchronized void error(String code, String message, Object details) {
            kind = "error";
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
            notifyAll();
        }

        @Override
        public synchronized void notImplemented() {
            kind = "notImplemented";
            notifyAll();
        }

        @Override
        public String toString() {
            if ("error".equals(kind)) {
                return "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")";
            }
            return "success".equals(kind) ? "success(" + value + ")" : String.valueOf(kind);
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final List<MethodCall> platformCalls = new ArrayList<>();
    private DartListener listener;
    private Context context;

    public void setDartListener(DartListener listener) {
        this.listener = listener;
    }

    /** Attaches {@code plugin} to this engine, then (if it is ActivityAware) to {@code activity}. */
    public void attach(FlutterPlugin plugin, Activity activity) {
        context = activity;
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), this, this));
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }
    }

    /** Dart to platform: the reply is filled in when the handler answers (maybe later). */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // As the engine does: a handler that throws answers the call with an error.
                reply.error("error", e.toString(), null);
            }
        }
        return reply;
    }

    /** Creates the view of {@code viewType} and attaches it, as a widget mount does. */
    public PlatformView createView(String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalArgumentException("no view factory for " + viewType);
        }
        PlatformView view = factory.create(context, id, args);
        views.put(id, view);
        view.onFlutterViewAttached(view.getView());
        return view;
    }

    /** Detaches and disposes the view, as a widget unmount does. */
    public void disposeView(int id) {
        PlatformView view = views.remove(id);
        if (view != null) {
            view.onFlutterViewDetached();
            view.dispose();
        }
    }

    public boolean hasChannel(String channel) {
        return handlers.containsKey(channel);
    }

    public boolean hasViewType(String viewType) {
        return factories.containsKey(viewType);
    }

    /** Every call the platform side has made to Dart so far, in order. */
    public synchronized List<MethodCall> getPlatformCalls() {
        return new ArrayList<>(platformCalls);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        synchronized (this) {
            platformCalls.add(call);
        }
        if (listener != null) {
            listener.onPlatformCall(channel, call);
        }
        if (reply != null) {
            reply.success(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Real Flutter keeps the first factory for a type and returns false on a repeat. This stub
     * replaces it and still returns false.
     */
    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.put(viewTypeId, factory) == null;
    }
}
