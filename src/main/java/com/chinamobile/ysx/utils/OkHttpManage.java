/*
 * Sends meeting API requests as JSON POSTs through one shared OkHttp client. Both public request
 * methods serialise their argument with the field-based mapper, attach a new random traceid, log
 * the URL, the id and the masked body, and enqueue the call, so the Callback runs on an OkHttp
 * thread. queryTimeLeft uses the same path with the token of the user AppUtil holds, and it stores
 * the parsed seconds in the static timeLeft before it tells the listener.
 */
package com.chinamobile.ysx.utils;

import com.chinamobile.ysx.YSXMeetingTimeCallBackListener;
import com.chinamobile.ysx.http.Httpurl;
import com.chinamobile.ysx.utils.logging.Logcat;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * POSTs JSON to the meeting API. Every request carries a fresh traceid header, which the callers
 * log with the answer.
 */
public class OkHttpManage {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpManage instance;

    /**
     * Seconds of meeting time left for a trial user, as the last queryTimeLeft got it.
     */
    public static int timeLeft;

    /**
     * Only the connect timeout is raised to 60 seconds; read and write timeouts keep OkHttp's
     * defaults.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .build();
    // Beans are written by their fields, so the API sees the capitalised names the beans declare
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static synchronized OkHttpManage getInstance() {
        if (instance == null) {
            instance = new OkHttpManage();
        }
        return instance;
    }

    public void baseHttpRequest(String url, Map<String, ?> map, Callback callback) {
        post(url, map, callback);
    }

    public void baseHttpRequestComplex(String url, Object bean, Callback callback) {
        post(url, bean, callback);
    }

    private void post(String url, Object body, Callback callback) {
        String json;
        try {
            json = mapper.writeValueAsString(body);
        } catch (IOException e) {
            // A body that cannot be serialised is reported through the same onFailure path, with a
            // null Call, and no request is sent.
            callback.onFailure(null, e);
            return;
        }
        String traceId = UUID.randomUUID().toString();
        Request request = new Request.Builder()
                .url(url)
                .header("traceid", traceId)
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        // The body goes through StringUtil.filerStrObject, so token, password, ticket and sign
        // values appear masked in the log.
        Logcat.i("request", url + " " + traceId + " " + StringUtil.filerStrObject(json));
        client.newCall(request).enqueue(callback);
    }

    /**
     * Asks the API how many seconds the logged-in user may still meet; the answer is kept in
     * timeLeft.
     */
    public void queryTimeLeft(final YSXMeetingTimeCallBackListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        // Needs a saved login: getYSXUser returns null until saveYSXUser has run, and this line
        // then throws a NullPointerException on the caller's thread.
        map.put("Token", AppUtil.getInstance().getYSXUser().getToken());
        post(Httpurl.url_getgetCanUseTime, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as code 500 with the exception's message.
                listener.countCallBackFail(500, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A reply with no Code defaults to -1, so it counts as a failure.
                    if (jsonObject.optInt("Code", -1) != 0) {
                        // Passes on the API's own Code and Message; for example
                        // {"Code":3,"Message":"x"} gives countCallBackFail(3, "x").
                        listener.countCallBackFail(jsonObject.optInt("Code", response.code()), jsonObject.optString("Message"));
                        return;
                    }
                    // Data must be an integer; if Data is missing or not a number, this throws,
                    // and the catch reports the HTTP status with the exception's message.
                    timeLeft = jsonObject.getInt("Data");
                    listener.countCallBackSuccess(timeLeft);
                } catch (Exception e) {
                    listener.countCallBackFail(response.code(), e.getMessage());
                }
            }
        });
    }
}
