package com.cc.live.repository;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cc.live.constants.CCLiveConstants;
import com.cc.live.util.LogUtils;
import com.cc.live.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Telemetry of the SDK's calls and callbacks, error-code reports and the app-token check, sent to
 * the live-streaming API. Every send is fire-and-forget on an IO thread; only checkToken answers,
 * through the RtcidListener on the main thread.
 */
public class ClientEventRepo extends RetrofitMethod {
    private static final String TAG = "ClientEventRepo";
    /**
     * Value of an event that carries none.
     */
    public static final String VALUE_INIT = "";
    /**
     * Error-code events that could not be sent, kept as a JSON array until uploadErrorCodeLog.
     */
    private static final String KEY_ERROR_CODE_LOG = "ERROR_CODE_LOG";

    private RtcidListener rtcidListener;

    public interface RtcidListener {
        void rtcIdCallBack(String app_id);

        void tokenCheckFailed();

        void tokenCheckTimeOut();
    }

    public void setRtcidListenerCallBack(RtcidListener listener) {
        this.rtcidListener = listener;
    }

    private LiveApiService service() {
        return createService(LiveApiService.class);
    }

    /**
     * Built fresh for each send, so every request carries app id, platform and the current time in
     * milliseconds.
     */
    private static HttpApiRequest request() {
        return new HttpApiRequest()
                .putin("appId", CCLiveConstants.APP_ID)
                .putin("platform", "android")
                .putin("time", System.currentTimeMillis());
    }

    /**
     * Results and errors are only logged, nothing is retried, and the subscription is not kept, so
     * a send cannot be cancelled.
     */
    private static void send(Observable<?> call, final String what) {
        call.subscribeOn(Schedulers.io()).subscribe(
                response -> LogUtils.d(TAG, what + " " + response),
                error -> LogUtils.e(TAG, what + " failed: " + error));
    }

    /**
     * One call of the SDK's API: room, uids, event name, direction ("push", "pull" or ""), stream,
     * description and value.
     */
    public void sendCallEvent(String room, String sdkUid, String appUid, String event, String dir,
                              String streamId, String desc, String value) {
        send(service().sendCallEvent(request()
                .putin("room", room).putin("sdkUid", sdkUid).putin("appUid", appUid)
                .putin("event", event).putin("dir", dir).putin("stream", streamId)
                .putin("desc", desc).putin("value", value)), event);
    }

    /**
     * One result the SDK reported to the app, value being its code.
     */
    public void sendCallBackEvent(String room, String sdkUid, String appUid, String value, String desc) {
        send(service().sendCallBackEvent(request()
                .putin("room", room).putin("sdkUid", sdkUid).putin("appUid", appUid)
                .putin("value", value).putin("desc", desc)), desc);
    }

    /**
     * A rejected call; content is the JSON of room, stream, action, errorCode and reason. An event
     * that cannot be sent is kept for uploadErrorCodeLog.
     */
    public void sendErrorCodeEvent(final String user, final String content) {
        // Only a failure keeps the event. Success just logs it.
        service().sendErrorCodeEvent(request().putin("user", user).putin("content", content))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtils.d(TAG, "errorcode " + response),
                        error -> keepErrorCode(user, content));
    }

    /**
     * Locked on the class, like uploadErrorCodeLog, so read, append and write run as one step. Two
     * failures at once would otherwise each write back an array missing the other's event.
     */
    private static synchronized void keepErrorCode(String user, String content) {
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        // Without preferences the event is dropped.
        if (preferences == null) {
            return;
        }
        try {
            String kept = preferences.getStringValue(KEY_ERROR_CODE_LOG);
            // Unparseable kept text throws JSONException. The new event is then dropped and the
            // old text left as it is.
            JSONArray logs = TextUtils.isEmpty(kept) ? new JSONArray() : new JSONArray(kept);
            logs.put(new JSONObject().put("user", user).put("content", content));
            preferences.setStringValue(KEY_ERROR_CODE_LOG, logs.toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, "keepErrorCode " + e);
        }
    }

    /**
     * Uploads the error-code events kept while they could not be sent, and forgets them once the
     * API has them.
     */
    public void uploadErrorCodeLog() {
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        final String kept;
        synchronized (ClientEventRepo.class) {
            // Read under the same lock as keepErrorCode, so kept is the whole array as last
            // written.
            kept = preferences == null ? "" : preferences.getStringValue(KEY_ERROR_CODE_LOG);
        }
        if (TextUtils.isEmpty(kept)) {
            return;
        }
        // The kept array goes as its JSON text. On failure it is only logged, and the events stay
        // for the next upload.
        service().uploadErrorCodeLog(request().putin("logs", kept))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    synchronized (ClientEventRepo.class) {
                        // Events kept while this upload ran stay for the next one.
                        if (kept.equals(preferences.getStringValue(KEY_ERROR_CODE_LOG))) {
                            preferences.setStringValue(KEY_ERROR_CODE_LOG, "");
                        }
                    }
                }, error -> LogUtils.e(TAG, "uploadErrorCodeLog failed: " + error));
    }

    /**
     * Asks the API which app id the token stands for. The answer comes later on the main thread,
     * through the listener set by then: rtcIdCallBack with the id, tokenCheckFailed on a refusal,
     * tokenCheckTimeOut when the API does not answer in time.
     */
    public void checkToken(String token, String key) {
        // Bound to the main looper, so the listener is always called on the main thread, whatever
        // thread the response arrives on.
        final Handler main = new Handler(Looper.getMainLooper());
        service().checkToken(request().putin("token", token).putin("key", key))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> main.post(() -> {
                    // The listener is read when the answer arrives, not when the check was asked.
                    // With none set, the answer is dropped.
                    if (rtcidListener == null) {
                        return;
                    }
                    // Accepted only with status 0 and a non-empty id. Anything else counts as a
                    // refusal.
                    if (response.status == 0 && !TextUtils.isEmpty(response.response)) {
                        rtcidListener.rtcIdCallBack(response.response);
                    } else {
                        LogUtils.e(TAG, "checkToken refused: " + response.info);
                        rtcidListener.tokenCheckFailed();
                    }
                }), error -> main.post(() -> {
                    // Logged even when no listener is set.
                    LogUtils.e(TAG, "checkToken failed: " + error);
                    if (rtcidListener == null) {
                        return;
                    }
                    // Only a socket timeout is told apart. Every other failure reports
                    // tokenCheckFailed.
                    if (error instanceof SocketTimeoutException) {
                        rtcidListener.tokenCheckTimeOut();
                    } else {
                        rtcidListener.tokenCheckFailed();
                    }
                }));
    }
}
