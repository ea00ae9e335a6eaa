/*
 * Null-tolerant string checks plus log masking. filerStrObject parses the text, filerObject
 * deep-copies the object through toString, and filter walks the copy recursively, replacing the
 * values of sensitive keys in place.
 */
package com.chinamobile.ysx.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * String helpers. The filer* methods give a copy of a JSON text fit for the log: values of keys
 * that carry secrets (token, password, ticket, sign) are masked.
 */
public class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        // Two nulls count as equal; a null and a non-null value do not.
        return a == null ? b == null : a.equals(b);
    }

    public static String filerObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        try {
            // Filtering works on a copy, so the caller's object keeps its real values.
            return filter(new JSONObject(jsonObject.toString())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String filerStrObject(String json) {
        if (isEmptyOrNull(json)) {
            // Null and empty input is returned unchanged.
            return json;
        }
        try {
            return filerObject(new JSONObject(json));
        } catch (JSONException e) {
            // not a JSON object: logged as it is
            return json;
        }
    }

    private static Object filter(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String k = key.toLowerCase();
                // Keys match case-insensitively by substring, except sign, which must match
                // exactly; so AccessToken and userPwd are masked, while signature is kept and
                // walked.
                if (k.contains("token") || k.contains("password") || k.contains("pwd") || k.contains("ticket") || k.equals("sign")) {
                    obj.put(key, "***");
                } else {
                    // Other values are walked so that nested objects and arrays are masked too;
                    // strings and numbers pass through unchanged.
                    filter(obj.get(key));
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                filter(array.get(i));
            }
        }
        return value;
    }
}
