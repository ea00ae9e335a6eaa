import android.app.Activity;

import com.tordaro.flutter_sdk.FlutterSdkPlugin;

import io.flutter.embedding.engine.FlutterEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The example host: does the Flutter engine's part and no more. It attaches FlutterSdkPlugin to an
 * Activity, starts the stand-in servers, then plays the Dart side from a calls file
 * (-Dcalls=FILE, default example/calls.txt), printing each reply and each native-to-Dart call.
 *
 * Lines: call CHANNEL METHOD JSON | view VIEWTYPE ID JSON | dispose ID | wait MS |
 * remote SERVER METHOD ARGS... (the meeting or room server's part, SERVER one of REMOTES) | # comment
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Maps the SERVER word of a remote line to the class whose public static methods invoke calls
     * by name. An unknown word gives a null class name.
     */
    private static final Map<String, String> REMOTES = new HashMap<>();

    static {
        REMOTES.put("api", "standin.MeetingApiServer");
        REMOTES.put("meeting", "us.zoom.sdk.MeetingServerStandIn");
        REMOTES.put("room", "lib.livevideo.jni.LiveVideoRoomJNI");
    }

    private final FlutterEngine engine = new FlutterEngine();

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "example/calls.txt");
        // The servers start before the plugin attaches, so the plugin's first requests already
        // have something to answer them.
        invoke("standin.MeetingApiServer", "start", new String[0]);
        invoke("standin.LiveApiServer", "start", new String[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before attach, so a call the plugin makes to Dart while attaching already has a
        // listener to print it.
        engine.setDartListener((channel, call) ->
                System.out.println("  dart <- " + channel + " " + call.method + " " + call.arguments));
        engine.attach(new FlutterSdkPlugin(), activity);
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                // Split into at most four words, so the JSON or the remote arguments stay whole in
                // the last one, spaces included. For example, call ch m {"a": 1} gives ch, m and
                // {"a": 1}.
                play(line.split(" +", 4));
            }
        }
        idle(200);
    }

    private void play(String[] w) throws Exception {
        switch (w[0]) {
            case "call":
                FlutterEngine.Reply reply = engine.call(w[1], w[2], w.length > 3 ? json(w[3]) : null);
                // Polls up to 500 × 20 ms, about ten seconds, because the plugin may answer from a
                // background thread. A reply still without a kind then prints as (none).
                for (int i = 0; i < 500 && reply.kind == null; i++) {
                    idle(20);
                }
                System.out.println("  reply " + w[2] + ": " + (reply.kind == null ? "(none)" : reply));
                break;
            case "view":
                engine.createView(w[1], Integer.parseInt(w[2]), w.length > 3 ? json(w[3]) : null);
                System.out.println("  view " + w[2] + " created and attached");
                break;
            case "dispose":
                engine.disposeView(Integer.parseInt(w[1]));
                System.out.println("  view " + w[1] + " detached and disposed");
                break;
            case "wait":
                idle(Long.parseLong(w[1]));
                break;
            case "remote":
                // Splits on runs of spaces outside double quotes: the lookahead accepts a space
                // only when an even number of quotes follows it. For example, 7 "a b" true gives
                // 7, "a b" and true.
                String[] args = w.length > 3 ? w[3].split(" +(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)") : new String[0];
                System.out.println("  remote: " + invoke(REMOTES.get(w[1]), w[2], args));
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + String.join(" ", w));
        }
    }

    /** Calls the public static method of the stand-in by name, converting each word to its type. */
    private static Object invoke(String className, String name, String[] words) throws Exception {
        // The first public method with that name and word count wins, so overloads of equal arity
        // are not told apart.
        for (Method m : Class.forName(className).getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(name) && types.length == words.length) {
                Object[] values = new Object[words.length];
                for (int i = 0; i < words.length; i++) {
                    // Strips one quote at each end, so a quoted word can hold spaces. Inner quotes
                    // stay.
                    String s = words[i].replaceAll("^\"|\"$", "");
                    // A non-number throws NumberFormatException for int or long. Boolean.valueOf
                    // turns anything but "true", in any case, into false. Every other type
                    // receives the word as a String.
                    values[i] = types[i] == int.class ? Integer.valueOf(s)
                            : types[i] == long.class ? Long.valueOf(s)
                            : types[i] == boolean.class ? Boolean.valueOf(s) : s;
                }
                return m.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(className + "." + name + "/" + words.length);
    }

    /** Runs the main looper for about {@code ms}, its clock kept with real time, letting background threads post to it. */
    private static void idle(long ms) throws InterruptedException {
        // Steps 10 ms at a time, so the total rounds up: 25 ms runs three steps. Sleeping each
        // step lets background threads post before the next idle.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Runs whatever became due during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** JSON to the values a Flutter codec hands over: HashMap, ArrayList, String, Integer, Long, Boolean, null. */
    private static Object json(String text) throws Exception {
        return value(new JSONTokener(text).nextValue());
    }

    /**
     * Converts recursively. Strings, numbers and booleans pass through as the tokener produced
     * them.
     */
    private static Object value(Object v) throws Exception {
        if (v instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) v).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) v).get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(value(((JSONArray) v).get(i)));
            }
            return list;
        }
        // JSONObject.NULL is org.json's marker for a JSON null. The codec side expects a plain
        // null.
        return v == JSONObject.NULL ? null : v;
    }
}
