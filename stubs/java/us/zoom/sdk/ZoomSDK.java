// Stands in for the outside meeting SDK: its entry (init, domain, locale, sign-in state, services).
package us.zoom.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Imitates the meeting SDK's process-wide entry object by checking the app key and secret, or an
 * HS256-signed JWT, against the in-memory apps map, with no network call. On success it keeps the
 * application context and domain, and saves the verified key in shared preferences. It then posts
 * the numeric result to the listener through StandInMeeting, whether or not verification passed.
 * Services are built lazily, and only after initialization, or for the pre-meeting and account
 * services only after StandInMeeting records a login.
 */
public class ZoomSDK {
    private static final String PREFS = "us.zoom.sdk.standin";
    private static ZoomSDK instance;

    /** The apps the server knows: key to secret. */
    static final Map<String, String> apps = new HashMap<>();

    private boolean initialized;
    private String domain;
    private Locale locale;
    private Context context;
    private MeetingService meetingService;
    private InMeetingService inMeetingService;
    private MeetingSettingsHelper settingsHelper;
    private PreMeetingService preMeetingService;
    private AccountService accountService;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Verifies the app by key and secret (registered on the server); the result comes on the main looper. */
    public void initialize(Context context, String appKey, String appSecret, String domain, boolean autoRetryVerifyApp,
                           ZoomSDKInitializeListener listener, boolean enableLog) {
        int result;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            result = 1;
        } else {
            // A key that is missing from apps fails with 2. The real SDK instead verifies the app
            // with Zoom's web service.
            result = appSecret.equals(apps.get(appKey)) ? 0 : 2;
        }
        finishInit(context, domain, result, appKey, appSecret, listener);
    }

    /** Verifies the app by its JWT: HS256-signed with the secret of the app in its appKey claim, not expired. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        int result;
        String appKey = null;
        if (params == null || TextUtils.isEmpty(params.jwtToken)) {
            result = 1;
        } else {
            try {
                String[] parts = params.jwtToken.split("\\.");
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
                appKey = claims.optString("appKey");
                String secret = apps.get(appKey);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
                byte[] sign = mac.doFinal((parts[0] + "." + parts[1]).getBytes("UTF-8"));
                boolean signed = MessageDigest.isEqual(sign, Base64.decode(parts[2], Base64.URL_SAFE));
                long exp = claims.optLong("exp", Long.MAX_VALUE / 1000);
                result = signed && exp * 1000 > System.currentTimeMillis() ? 0 : 2;
            } catch (Exception e) {
                result = 2;
            }
        }
        finishInit(context, params == null ? null : params.domain, result, appKey, null, listener);
    }

    private void finishInit(Context ctx, String domain, final int result, String appKey, String appSecret,
                            final ZoomSDKInitializeListener listener) {
        if (result == 0) {
            this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            this.domain = domain;
            this.initialized = true;
            this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(getPreferenceKeyLastVerifiedAppKey(), appKey)
                    .putString(getPreferenceKeyLastVerifiedAppSecret(), appSecret)
                    .putBoolean(getPreferenceKeyIsAppVerified(), true).apply();
        }
        if (listener != null) {
            StandInMeeting.post(new Runnable() {
                @Override
                public void run() {
                    listener.onZoomSDKInitializeResult(result, 0);
                }
            });
        }
    }

    void reset() {
        initialized = false;
        domain = null;
        locale = null;
    }

    public boolean isDeviceSupported(Context context) {
        return Build.VERSION.SDK_INT >= 21;
    }

    public boolean isLoggedIn() {
        return initialized && StandInMeeting.loggedIn;
    }

    /** Signs in again with the session kept from the last sign-in; 1 when there is none. */
    public int tryAutoLoginZoom() {
        if (!initialized || StandInMeeting.accountEmail == null) {
            return 1;
        }
        String email = StandInMeeting.accountEmail;
        StandInMeeting.login(email, StandInMeeting.accounts.get(email));
        return 0;
    }

    public void logoutZoom() {
        final boolean was = StandInMeeting.loggedIn;
        StandInMeeting.loggedIn = false;
        StandInMeeting.accountEmail = null;
        StandInMeeting.fire(ZoomSDKAuthenticationListener.class, new StandInMeeting.Event<ZoomSDKAuthenticationListener>() {
            @Override
            public void on(ZoomSDKAuthenticationListener l) {
                l.onZoomSDKLogoutResult(was ? 0 : 1);
            }
        });
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener l) {
        StandInMeeting.addListener(ZoomSDKAuthenticationListener.class, l);
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener l) {
        StandInMeeting.removeListener(ZoomSDKAuthenticationListener.class, l);
    }

    public void setDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            this.domain = domain;
        }
    }

    public String getDomain() {
        return domain;
    }

    public void setSdkLocale(Context context, Locale locale) {
        this.locale = locale;
    }

    public Locale getSdkLocale(Context context) {
        if (locale != null) {
            return locale;
        }
        return context.getResources().getConfiguration().locale;
    }

    public boolean setDropBoxAppKeyPair(Context context, String appKey, String appSecret) {
        return saveCloudKey(context, "dropbox", appKey, appSecret);
    }

    public boolean setOneDriveClientId(Context context, String clientId) {
        return saveCloudKey(context, "onedrive", clientId, "");
    }

    public boolean setBoxAppKeyPair(Context context, String appKey, String appSecret) {
        return saveCloudKey(context, "box", appKey, appSecret);
    }

    public boolean setGoogleDriveInfo(Context context, String clientId, String clientSecret) {
        return saveCloudKey(context, "googledrive", clientId, clientSecret);
    }

    private boolean saveCloudKey(Context context, String name, String key, String secret) {
        if (context == null || TextUtils.isEmpty(key) || secret == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(name + ".key", key).putString(name + ".secret", secret).apply();
        return true;
    }

    public String getPreferenceKeyLastVerifiedAppKey() {
        return "last_verified_app_key";
    }

    public String getPreferenceKeyLastVerifiedAppSecret() {
        return "last_verified_app_secret";
    }

    public String getPreferenceKeyIsAppVerified() {
        return "is_app_verified";
    }

    public synchronized MeetingService getMeetingService() {
        if (!initialized) return null;
        if (meetingService == null) meetingService = new MeetingService();
        return meetingService;
    }

    public synchronized InMeetingService getInMeetingService() {
        if (!initialized) return null;
        if (inMeetingService == null) inMeetingService = new InMeetingService();
        return inMeetingService;
    }

    public synchronized MeetingSettingsHelper getMeetingSettingsHelper() {
        if (!initialized) return null;
        if (settingsHelper == null) settingsHelper = new MeetingSettingsHelper();
        return settingsHelper;
    }

    public synchronized PreMeetingService getPreMeetingService() {
        if (!isLoggedIn()) return null;
        if (preMeetingService == null) preMeetingService = new PreMeetingService();
        return preMeetingService;
    }

    public synchronized AccountService getAccountService() {
        if (!isLoggedIn()) return null;
        if (accountService == null) accountService = new AccountService();
        return accountService;
    }
}
