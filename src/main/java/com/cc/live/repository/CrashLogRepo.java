package com.cc.live.repository;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cc.live.constants.CCLiveConstants;
import com.cc.live.util.LogUtils;
import com.cc.live.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Crash logs: saveLogInfo keeps an uncaught exception in the SDK's preferences (the process ends
 * right after), uploadCrashLog sends what was kept on a later start and forgets it once the API
 * reports it saved.
 */
public class CrashLogRepo extends RetrofitMethod {
    private static final String TAG = "CrashLogRepo";
    private static final String KEY_CRASH_LOG = "CRASH_LOG";
    /**
     * Only the newest part of the kept text is held, so repeated crashes cannot grow it unbounded.
     */
    private static final int MAX_LOG_LENGTH = 64 * 1024;

    /**
     * Appends one entry (time, SDK version, device, room, stack trace) to the kept text. It does
     * nothing until PreferenceUtils.init has run, and it runs in the crashing process, so the
     * write must finish before that process ends.
     */
    public void saveLogInfo(Throwable ex) {
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        if (preferences == null) {
            return;
        }
        // The same class lock guards the clear in uploadCrashLog's reply, so this
        // read-append-write cannot interleave with it.
        synchronized (CrashLogRepo.class) {
            StringBuilder builder = new StringBuilder(preferences.getStringValue(KEY_CRASH_LOG));
            // Locale.US keeps the timestamp in the same digits and format whatever the device
            // language.
            builder.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .append("\nsdk: ").append(CCLiveConstants.SDK_VERSION)
                    .append("\ndevice: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                    .append(" android ").append(Build.VERSION.RELEASE).append(" api ").append(Build.VERSION.SDK_INT)
                    .append("\nroom: ").append(CCLiveConstants.APP_ROOM_ID)
                    .append("\n").append(Log.getStackTraceString(ex)).append("\n");
            // The oldest characters go first: 70,000 characters become the last 65,536 (64 *
            // 1024), so the kept text may start in the middle of an entry.
            if (builder.length() > MAX_LOG_LENGTH) {
                builder.delete(0, builder.length() - MAX_LOG_LENGTH);
            }
            preferences.setStringValue(KEY_CRASH_LOG, builder.toString());
        }
    }

    public void uploadCrashLog() {
        final PreferenceUtils preferences = PreferenceUtils.getInstance();
        // With no preferences the log reads as empty and the method returns below, so preferences
        // is non-null from here on.
        final String log = preferences == null ? "" : preferences.getStringValue(KEY_CRASH_LOG);
        if (TextUtils.isEmpty(log)) {
            return;
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appId", CCLiveConstants.APP_ID)
                // The user of the session that crashed, stored at its login.
                .addFormDataPart("userId", preferences.getStringValue("APP_USER_ID"))
                .addFormDataPart("version", CCLiveConstants.SDK_VERSION)
                .addFormDataPart("file", "crash.log", RequestBody.create(MediaType.parse("text/plain"), log))
                .build();
        // A failed call is only logged, and the text stays kept for the next call. The reply
        // compares against the text captured above, not a fresh read.
        createService(LiveApiService.class).uploadCrashLog(body)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    LogUtils.d(TAG, "uploadCrashLog " + response.uploadStatus + " " + response.uploadTime);
                    // Only a reply with result true clears the kept text.
                    if (response.result) {
                        synchronized (CrashLogRepo.class) {
                                // A crash saved while uploading is kept for the next start.
                                if (log.equals(preferences.getStringValue(KEY_CRASH_LOG))) {
                                    preferences.setStringValue(KEY_CRASH_LOG, "");
                                }
                            }
                        }
                    }, error -> LogUtils.e(TAG, "uploadCrashLog failed: " + error));
        }
    }
