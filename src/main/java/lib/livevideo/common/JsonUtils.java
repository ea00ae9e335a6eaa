/*
 * Parses a JSON object string and returns one int field; malformed text, or a key that is missing
 * or can't be read as an int, throws JSONException.
 */
package lib.livevideo.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    public static int getInt(String jsonString, String key) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return json.getInt(key);
    }
}
