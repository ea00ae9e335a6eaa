/*
 * YSXSdk is a lazily created singleton that wraps ZoomSDK. Initialization checks its arguments,
 * sets up logging and preferences, fetches IM configuration in the background and then initializes
 * ZoomSDK, whose init, login and logout callbacks it forwards to the listeners it holds. Login
 * first goes to the platform's own HTTP endpoints, by password or by token. A successful reply is
 * parsed into a YSXUser, and a password derived from it is used to log into ZoomSDK through PTApp
 * and, when an IM config is set, into IM. The context, current user, derived passwords and login
 * listener live in fields shared by these steps, so an init method must run before any login, and
 * setYSXImConfig must run before both for IM to be used.
 */
package com.chinamobile.ysx;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.chinamobile.ysx.auther.LoginResult;
import com.chinamobile.ysx.auther.Sign;
import com.chinamobile.ysx.auther.SipDeviceInfo;
import com.chinamobile.ysx.auther.YSXLoginResultListener;
import com.chinamobile.ysx.auther.bean.YSXUser;
import com.chinamobile.ysx.http.Httpurl;
import com.chinamobile.ysx.iminterface.IMSdkUtil;
import com.chinamobile.ysx.iminterface.IMServer;
import com.chinamobile.ysx.iminterface.InviteMeeting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.chinamobile.ysx.utils.AppUtil;
import com.chinamobile.ysx.utils.CrashHandler;
import com.chinamobile.ysx.utils.DesUtil;
import com.chinamobile.ysx.utils.OkHttpManage;
import com.chinamobile.ysx.utils.PhoneCardUtils;
import com.chinamobile.ysx.utils.PreferenceUtil;
import com.chinamobile.ysx.utils.RSACoder;
import com.chinamobile.ysx.utils.StorageUtils;
import com.chinamobile.ysx.utils.StringUtil;
import com.chinamobile.ysx.utils.logging.Builder;
import com.chinamobile.ysx.utils.logging.Logcat;
import com.chinamobile.ysx.utils.logging.extend.JLog;
import com.zipow.videobox.ptapp.PTApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Implements both ZoomSDK listener interfaces so it can register itself with ZoomSDK and pass each
 * event on to the YSX listener stored for it.
 */
public class YSXSdk implements ZoomSDKInitializeListener, ZoomSDKAuthenticationListener {
    /**
     * Returned by getVersion and sent as the Version field of both login requests.
     */
    private static final String VERSIONNAME = "2.1.5.3.1223.580e645b";
    /**
     * Passed to ZoomSDK as the domain in both initialization paths.
     */
    private final String domain = "meeting.example";
    private boolean enableLog = true;
    /**
     * Static DES key that every parseUser call replaces, so getImPwd can decrypt only the IM
     * password of the most recently parsed user.
     */
    private static String imPwdKey = "";
    private YSXImConfig ysxImConfig;
    private IMServer mImserver;
    private YSXUser mYSXUser;
    private Context mContext;
    /**
     * Password for PTApp.loginZoom, derived in saveIMSDKPassword from the user id and enterprise
     * id; while it is null or empty, sdkLogin reports an illegal email or password.
     */
    private String mSDKPwd;
    /**
     * Set from the IsLimitNumber field of a login reply; a reply without that field leaves the
     * previous value in place.
     */
    private boolean IsLimitNumber;

    /**
     * Each service is created lazily by its getter and then reused; nothing in this class clears
     * them again.
     */
    YSXAccountService mAccountService = null;
    YSXMeetingService mMeetingService = null;
    YSXPreMeetingService mPreMeetingService = null;
    YSXInMeetingService mInMeetingService = null;
    YSXMeetingSettingsHelper mMeetingSettingsHelper = null;

    private ZoomSDK zmsdk = null;
    YSXSdkAuthenticationListener mYsxSDKAuthenticationListener;
    YSXSdkInitializeListener mYsxSDKInitializeListener;
    YSXLoginResultListener mYsxLoginResultListener;

    /**
     * Built only by the JWT initialization path; being volatile, a write on one thread is visible
     * to others.
     */
    volatile ZoomSDKInitParams initParams;
    /**
     * Singleton instance, created on the first getInstance call.
     */
    static YSXSdk mYsxSDK;

    /**
     * Private so that instances come only from getInstance; it keeps the ZoomSDK singleton that
     * every later call goes through.
     */
    private YSXSdk() {
        zmsdk = ZoomSDK.getInstance();
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // Passes ZoomSDK's init result on unchanged to the listener stored by an init method; it
        // arrives only when ZoomSDK was not already initialized, since success is otherwise
        // reported directly.
        Logcat.i("action","innerIniitialResult " + errorCode +  internalErrorCode);
        mYsxSDKInitializeListener.onYSXSdkInitializeResult(errorCode, internalErrorCode);
}

    @Override
    public void onZoomSDKLoginResult(long result) {
        Logcat.i("action","innerLoginResult " + result);
        // Carries ZoomSDK's own login outcome, which is separate from the LoginResult that
        // sdkLogin sends to the login listener before it calls loginZoom.
        mYsxSDKAuthenticationListener.onYsxSDKLoginResult(result);
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        Logcat.i("action","innerLogoutResult " + result);
        mYsxSDKAuthenticationListener.onYsxSDKLogoutResult(result);
    }

    @Override
    public void onZoomIdentityExpired() {
        // Only this expiry event is forwarded; onZoomAuthIdentityExpired below does nothing.
        mYsxSDKAuthenticationListener.onYsxIdentityExpired();
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static YSXSdk getInstance() {
        if (null == mYsxSDK) {
            mYsxSDK = new YSXSdk();
        }
        return mYsxSDK;
    }

    public void addYsxAuthenticationListener(YSXSdkAuthenticationListener listener) {
        Logcat.i("action", "addYsxAuthenticationListener");
        // A null listener is ignored, and nothing is registered with ZoomSDK.
        if (listener == null) {
            Logcat.i("action", "listener " + listener);
            return;
        }
        this.mYsxSDKAuthenticationListener = listener;
        if (zmsdk != null) {
            // Registers this object rather than the caller's listener, so ZoomSDK events pass
            // through the methods above; a newer listener replaces an earlier one.
            zmsdk.addAuthenticationListener(this);
        }
    }


    public void removeYsxAuthenticationListener(YSXSdkAuthenticationListener listener) {
        Logcat.i("action", "removeYsxAuthenticationListener");
        // Unregisters this object from ZoomSDK, so no further authentication events are forwarded,
        // whatever listener is passed in.
        this.mYsxSDKAuthenticationListener = listener;
        if (zmsdk != null) {
            zmsdk.removeAuthenticationListener(this);
        }
    }

    /**
     * Both init paths and both login callbacks test this for null, so it must be set before them
     * for IM to be initialized and logged in.
     */
    public void setYSXImConfig(YSXImConfig config) {
        this.ysxImConfig = config;
    }

    /**
     * Also overwritten by the isDebug or enableLog argument of both init methods.
     */
    public void setDebug(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return this.enableLog;
    }

    private Application appContext = null;

    public void initSDK(Application appContext, Context context, String appKey, String appSecret, boolean isDebug, YSXSdkInitializeListener ysxSdkInitializeListener) {
        Logcat.i("action", "initSDK");
        // Any missing argument ends with ERROR_INVALID_ARGUMENTS and internal code -1, reported
        // only when a listener was given; no field is changed.
        if (null == context
                || null == appContext
                || StringUtil.isEmptyOrNull(appKey)
                || StringUtil.isEmptyOrNull(appSecret)
                || ysxSdkInitializeListener == null) {
            Logcat.w("action","initSDK params can not be null or empty");
            if (ysxSdkInitializeListener != null) {
                ysxSdkInitializeListener.onYSXSdkInitializeResult(YSXError.ERROR_INVALID_ARGUMENTS, -1);
            }
            return;
        }
        Logcat.w("params", "appContext " + appContext + "context" + context + "listener" + ysxSdkInitializeListener);
        // The fields are set before initLog because it reads mContext and, for the process check,
        // appContext.
        this.mContext = context;
        this.appContext = appContext;
        this.enableLog = isDebug;
        initLog();
        // Preferences are initialized before getConfigAndInitIm because its callback writes
        // IS_IM_PRIVATESERVER and IM_APPKEY into them.
        PreferenceUtil.initialize(this.mContext);
        // The config request is asynchronous, so ZoomSDK initialization below does not wait for
        // it.
        getConfigAndInitIm(this.mContext);
        initSDK(this.mContext, appKey, appSecret, ysxSdkInitializeListener);

    }

    private void initLog() {
        // Configures Logcat to write into the log disk-cache directory, save to file automatically
        // and remove entries after 7 days, with output switched by enableLog.
        CrashHandler.getInstance().init(mContext);
        Builder builder = Logcat.newBuilder();
        String diskCacheDir = StorageUtils.getDiskCacheDir(mContext, "log");
        builder.logSavePath(diskCacheDir);
        builder.logCatLogLevel(28);
        builder.fileLogLevel(28);
        builder.deleteUnusedLogEntriesAfterDays(7);
        // only the main process dispatches its log
        if (appContext.getPackageName().equals(this.getCurrentProcessName())) {
            // The remote log host can be replaced through the ysx.log.host system property.
            builder.dispatchLog(new JLog(System.getProperty("ysx.log.host", "192.168.3.11"), 5036));
        }
        builder.autoSaveLogToFile(true);
        builder.showStackTraceInfo(false);
        builder.showFileTimeInfo(true);
        builder.showFilePidInfo(false);
        builder.showFileLogLevel(true);
        builder.showFileLogTag(true);
        builder.showFileStackTraceInfo(false);
        builder.enableLog(isEnableLog());
        // Logcat is initialized last so that the built configuration holds every option above.
        Logcat.initialize(mContext, builder.build());
    }

    /**
     * The listener is stored first because, when ZoomSDK is not yet initialized, the result comes
     * later through onZoomSDKInitializeResult; otherwise SUCCESS with internal code 0 is reported
     * at once.
     */
    private void initSDK(Context context, String appKey, String appSecret, YSXSdkInitializeListener listener) {
        this.mYsxSDKInitializeListener = listener;
        if (true != zmsdk.isInitialized()) {
            zmsdk.initialize(context, appKey, appSecret, domain, true, this, isEnableLog());
        } else {
            listener.onYSXSdkInitializeResult(YSXError.SUCCESS, 0);
        }
    }

    /**
     * JWT variant of initSDK: the same checks, logging, preference and config steps, but ZoomSDK
     * gets a ZoomSDKInitParams carrying the token instead of an app key and secret.
     */
    public void initSdkWitthParams(Application appContext, Context context, String jwtToken, boolean enableLog, YSXSdkInitializeListener ysxSdkInitializeListener) {
        if (StringUtil.isEmptyOrNull(jwtToken) || null == context || null == appContext || ysxSdkInitializeListener == null) {
            Logcat.w("action","initSdkWitthParams params can not be null or empty");
            // Logs only whether the token is empty, never its value.
            Logcat.w("params", "appContext" + appContext + "context" + context + "jwtToken" + StringUtil.isEmptyOrNull(jwtToken));
            if (ysxSdkInitializeListener != null) {
                ysxSdkInitializeListener.onYSXSdkInitializeResult(YSXError.ERROR_INVALID_ARGUMENTS, -1);
            }
            return;
        }
        this.mContext = context;
        this.appContext = appContext;
        this.enableLog = enableLog;
        initLog();
        PreferenceUtil.initialize(this.mContext);
        getConfigAndInitIm(this.mContext);
        initSdkWitthParams(this.mContext, jwtToken, ysxSdkInitializeListener);
    }

    private void initSdkWitthParams(Context context, String jwtToken, YSXSdkInitializeListener listener) {
        // When ZoomSDK is already initialized, the stored listener is left unchanged and success
        // goes straight to the new one.
        if (true != zmsdk.isInitialized()) {
            this.mYsxSDKInitializeListener = listener;
            initParams = new ZoomSDKInitParams();
            initParams.jwtToken = jwtToken;
            initParams.enableLog = isEnableLog();
            // Log size and automatic retry of app verification are fixed here, and callers cannot
            // change them.
            initParams.logSize = 50;
            initParams.domain = domain;
            initParams.autoRetryVerifyApp = true;
            zmsdk.initialize(context, this, initParams);
        } else {
            listener.onYSXSdkInitializeResult(YSXError.SUCCESS, 0);
        }
    }


    /**
     * Null until a getConfig reply containing Data has been parsed; initialization does not wait
     * for that reply.
     */
    public IMServer getConfig() {
        return mImserver;

    }


    public boolean isDeviceSupported(Context context) {
        // Returns false before initialization without asking ZoomSDK.
        if (zmsdk.isInitialized()) {
            return zmsdk.isDeviceSupported(context);
        } else {
            return false;
        }
    }

    /**
     * 判定ZoomSDK是否初始化
     *
     * @return boolean true表示已经被初始化。反之，false表示未被初始化
     */
    public boolean isInitialized() {
        if (zmsdk != null) {
            return zmsdk.isInitialized();
        } else {
            return false;
        }
    }

    /**
     * get if a user is logged in.
     *
     * @return true if logged in, others return false.
     */
    public boolean isLoggedIn() {
        if (zmsdk != null) {
            return zmsdk.isLoggedIn();
        }
        return false;
    }


    /**
     * auto login zoom using last login information.
     *
     * @return int, the result of the auto login call, -1 if the SDK is not available.
     */
    public int tryAutoLogin() {
        // -1 is this wrapper's own value for a missing SDK; otherwise ZoomSDK's result is passed
        // through.
        if (zmsdk != null) {
            return zmsdk.tryAutoLoginZoom();
        }
        return -1;
    }

    /**
     * reset the domain, only if the SDK is initialized.
     *
     * @param sSdkDomain, a string value.
     */
    public void setDomain(String sSdkDomain) {
        // Ignored without notice before initialization.
        if (zmsdk.isInitialized()) {
            zmsdk.setDomain(sSdkDomain);
        }
    }

    /**
     * get the domain value which is set.
     *
     * @return String, value;
     */
    public String getDomain() {
        // Null before initialization, the same as the other getters of this kind below.
        if (zmsdk.isInitialized()) {
            return zmsdk.getDomain();
        }
        return null;
    }


    public void setSdkLocale(Context activity, Locale install_local) {
        if (zmsdk.isInitialized()) {
            zmsdk.setSdkLocale(activity, install_local);
        }
    }


    public Locale getSdkLocale(Context activity) {
        if (zmsdk.isInitialized()) {
            return zmsdk.getSdkLocale(activity);
        } else
            return null;
    }


    public boolean setDropBoxAppKeyPair(Context context, String app_key, String app_key_secret) {
        if (zmsdk.isInitialized()) {
            return zmsdk.setDropBoxAppKeyPair(context, app_key, app_key_secret);
        }
        return false;
    }

    /**
     * set the OneDrive Client ID. it must be called when you want to have access to OneDrive storage.
     *
     * @param clientID OneDrive Client ID
     * @return true if set success, others false.
     */
    public boolean setOneDriveClientId(Context context, String clientID) {
        if (zmsdk.isInitialized()) {
            return zmsdk.setOneDriveClientId(context, clientID);
        }
        return false;
    }

    /**
     * set the Box Key Pair. it must be called when you want to have access to Box storage.
     *
     * @return true if set success, others false.
     */
    public boolean setBoxAppKeyPair(Context context, String app_key, String app_key_secret) {
        // Unlike the Dropbox and OneDrive setters, this method and setGoogleDriveInfo call ZoomSDK
        // without checking initialization.
        return zmsdk.setBoxAppKeyPair(context, app_key, app_key_secret);
    }

    /**
     * set the Google Drive client id and the client secret.
     *
     * @param context       Android context.
     * @param client_id     parameter client id.
     * @param client_secret parameter client secret.
     * @return true if set success, others false.
     */
    public boolean setGoogleDriveInfo(Context context, String client_id, String client_secret) {
        return zmsdk.setGoogleDriveInfo(context, client_id, client_secret);
    }

    public YSXAccountService getAccountService() {
        // Null before ZoomSDK is initialized; after that, every call returns the same instance.
        if (!isInitialized()) {
            return null;
        }
        if (null == mAccountService) {
            mAccountService = new YSXAccoutServiceImpl();
        }
        return mAccountService;
    }

    public YSXMeetingService getMeetingService() {
        if (!isInitialized()) {
            return null;
        }

        if (null == mMeetingService) {
            // Only the meeting service is constructed with a reference to this SDK object.
            mMeetingService = new YSXMeetingServiceImpl(this);
        }
        return mMeetingService;
    }

    public YSXPreMeetingService getPreMeetingService() {
        // Also requires PTApp to report a web sign-on, so it returns null while there is none,
        // even when the SDK is initialized and the service already exists.
        if (isInitialized() && PTApp.getInstance().isWebSignedOn()) {
            if (null == mPreMeetingService) {
                mPreMeetingService = new YSXPreMeetingServiceImpl();
            }
            return mPreMeetingService;
        } else {
            return null;
        }
    }

    public YSXInMeetingService getInMeetingService() {
        // No initialization check: this getter and getMeetingSettingsHelper create their
        // implementation whenever they are called.
        if (null == mInMeetingService) {
            mInMeetingService = new YSXInMeetingServiceImpl();
        }
        return mInMeetingService;
    }

    public YSXMeetingSettingsHelper getMeetingSettingsHelper() {
        if (null == mMeetingSettingsHelper) {
            mMeetingSettingsHelper = new YSXMeetingSettingsHelperImpl();
        }
        return mMeetingSettingsHelper;
    }

    public String getPreferenceKeyLastVerifiedAppSecret() {
        if (zmsdk.isInitialized()) {
            return zmsdk.getPreferenceKeyLastVerifiedAppSecret();
        }
        return null;
    }

    public String getPreferenceKeyLastVerifiedAppKey() {
        if (zmsdk.isInitialized()) {
            return zmsdk.getPreferenceKeyLastVerifiedAppKey();
        }
        return null;
    }

    public String getPreferenceKeyIsAppVerified() {
        if (zmsdk.isInitialized()) {
            return zmsdk.getPreferenceKeyIsAppVerified();
        }
        return null;
    }

    public void loginTask(String mobile, String pwd, String appKey, String appSecret, YSXLoginResultListener ysxLoginResultListener) {
        // With a missing argument the method only logs and returns, so the listener is never
        // called.
        if (StringUtil.isEmptyOrNull(mobile)
                || StringUtil.isEmptyOrNull(appKey)
                || StringUtil.isEmptyOrNull(appSecret)
                || ysxLoginResultListener == null
        ) {
            Logcat.i("action", "params can not be null or empty");
            return;
        }
        // Logs only whether each value is empty, never the values themselves.
        Logcat.i(
                "params",
                StringUtil.isEmptyOrNull(mobile) + " "
                        + StringUtil.isEmptyOrNull(pwd) + " "
                        + StringUtil.isEmptyOrNull(appKey) + " "
                        + StringUtil.isEmptyOrNull(appSecret) + " "
        );
        // loginByToken shares this field, so starting another login replaces the listener that an
        // earlier pending reply will notify.
        mYsxLoginResultListener = ysxLoginResultListener;
        loginByPwd(mobile, pwd, appKey, appSecret);
    }

    private void loginByPwd(String mobile, String pwd, String appKey, String appSecret) {
        // Reads mContext, so an init method must have run first.
        String deviceUUID = PhoneCardUtils.getDeviceId(mContext);
        String timestamp = System.currentTimeMillis() + "";
        //1:用RSA公钥加密密码
        String rsaPassword = RSACoder.getRsaPwd(pwd.getBytes(), new String(RSACoder.PublicKey));

        //2:验证sign=md5(md5(AppKey+ClientType+Mobile+Password+Timestamp)+AppSecret)
        String newPassword = StringEscapeUtils.escapeJava(rsaPassword);
        // ClientType is the literal 1. For example, appKey k, mobile 138, escaped ciphertext C and
        // timestamp T give msg k1138CT, and sign is lower(md5(lower(md5(msg)) + appSecret)); the
        // Password field must carry the same escaped C.
        String msg = appKey + "1" + mobile + newPassword + timestamp;
        String sign = Sign.getMD5Str(Sign.getMD5Str(msg).toLowerCase() + appSecret).toLowerCase();


        // OS has the form release|model|brand, for example 12|ModelX|BrandY.
        String os = Build.VERSION.RELEASE + "|"
                + Build.MODEL + "|"
                + Build.BRAND;
        HashMap map = new HashMap<String, String>();
        map.put("Mobile", mobile);
        map.put("Password", newPassword);
        map.put("Sign", sign);
        map.put("OS", os);
        map.put("APPKey", appKey);
        map.put("Version", VERSIONNAME);
        map.put("Device", "1");
        map.put("DeviceUUID", deviceUUID);
        map.put("Timestamp", timestamp);

        // A non-zero Code goes straight to the listener with the server's code and message;
        // otherwise Data is parsed into mYSXUser, and the SDK and IM logins follow.
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_loginByPwd, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach the listener as INNER_EXCEPTION with the IOException
                // message.
                mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.INNER_EXCEPTION, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (0 != jsonObject.getInt("Code")) {
                        mYsxLoginResultListener.onLoginResult(new LoginResult(jsonObject.getInt("Code"), jsonObject.getString("Message")));
                        Logcat.i("response", "https://api.meeting.example/c20/user/loginByPwd" + " " + call.request().header("traceid") + " " + StringUtil.filerObject(jsonObject));
                        return;
                    }
                    jsonObject = (JSONObject) jsonObject.get("Data");
                    // parseUser also saves the user and replaces imPwdKey, so getImPwd below must
                    // run after it.
                    mYSXUser = parseUser(jsonObject);
                    if (mYSXUser == null) {
                        // A user that could not be parsed is routed into the JSONException branch,
                        // so the listener gets INNER_EXCEPTION.
                        throw new JSONException("unreadable user");
                    }
                    // Must run before sdkLogin, which needs a non-empty mSDKPwd.
                    saveIMSDKPassword(mYSXUser.getUserId(), mYSXUser.getEnterpriseId());
                    YSXSdk instance = YSXSdk.getInstance();
                    YSXUser ysxuser = instance.getYSXuser();
                    // Decrypts with the key just generated in parseUser, which gives back the
                    // 20-character digest prefix that saveIMSDKPassword lower-cases.
                    String imPwd = instance.getImPwd(ysxuser.getIMPwd());
                    // sdkLogin reports the result to the listener; the IM login follows only when
                    // an IM config was set.
                    sdkLogin();
                    if (null != ysxImConfig) {
                        IMSdkUtil.getInstance().loginHuanXin(ysxuser.getIMId(), imPwd, ysxImConfig.getImConnectionListener(), ysxImConfig.getImMessageListener());
                    }
                    Logcat.i("response", "https://api.meeting.example/c20/user/loginByPwd" + " " + call.request().header("traceid") + " " + StringUtil.filerObject(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON problem, including a missing Code, Message or Data, is reported as
                    // INNER_EXCEPTION.
                    mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.INNER_EXCEPTION, e.getMessage()));
                }
            }
        });
    }

    private void saveIMSDKPassword(String userId, String enterpriseId) {
        // The first 20 characters of MD5(userId + enterpriseId) are lower-cased into mSDKPwd;
        // substring throws if the digest string is shorter than 20.
        String password = Sign.getMD5Str(userId + enterpriseId).substring(0, 20);
        if (!StringUtil.isEmptyOrNull(password)) {
            mSDKPwd = password.toLowerCase();
        }
    }


    public void sdkLogout() {
        // Logs out of IM (when configured) and ZoomSDK locally, then, if a user is known, tells
        // the server the user is offline; the reply is only logged and no listener is told.
        Logcat.i("action", "sdkLogout");
        if (ysxImConfig != null) {
            IMSdkUtil.getInstance().logoutIm();
        }
        zmsdk.logoutZoom();
        if (null == mYSXUser) {
            return;
        }
        // A fresh OkHttpClient with default settings, separate from OkHttpManage; enqueue runs the
        // callback on an OkHttp background thread.
        OkHttpClient client = new OkHttpClient();
        // Ticket carries the token from the last login reply.
        FormBody formBody = new FormBody.Builder().add("Ticket", mYSXUser.getToken()).add("UserId", mYSXUser.getUserId()).add("Device", "Android").add("Token", "Token").build();

        Request request = new Request.Builder()
                .url(Httpurl.url_logout)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.i("response", "https://api.meeting.example/c20/user/offline" + "onfailer " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Logcat.i("response", "https://api.meeting.example/c20/user/offline" + " " + call.request().header("traceid") + " " + responseStr);
            }
        });
    }

    public void loginByToken(String token, String appKey, String appSecret, YSXLoginResultListener ysxLoginResultListener) {
        // Same flow as loginTask, but it authenticates with an existing token; invalid arguments
        // are only logged, and the listener is never called.
        if (StringUtil.isEmptyOrNull(token) || StringUtil.isEmptyOrNull(appKey) || StringUtil.isEmptyOrNull(appSecret) || ysxLoginResultListener == null) {
            Logcat.i("action", "loginByToken params can not be null or empty");
            return;
        }
        Logcat.i("params",
                StringUtil.isEmptyOrNull(token) + " "
                        + StringUtil.isEmptyOrNull(appKey) + " "
                        + StringUtil.isEmptyOrNull(appSecret) + " "
        );
        mYsxLoginResultListener = ysxLoginResultListener;
        getUserByToken(token, appKey, appSecret);
    }

    private void getUserByToken(String token, String appKey, String appSecret) {
        // A locale string such as zh_CN, sent as Lang; it needs the mContext stored by an init
        // method.
        String lang = mContext.getResources().getConfiguration().locale.toString(); //zh_CN
        OkHttpClient.Builder builder = new
                OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);//超时60秒
        OkHttpClient client = builder.build();

        String deviceUUID = PhoneCardUtils.getDeviceId(mContext);
        String timestamp = System.currentTimeMillis() + "";

        //1:验证sign=md5(md5(AppKey+ClientType+Token+Timestamp)+AppSecret)
        String msg = appKey + "1" + token + timestamp;
        // For example, appKey k, token t0 and timestamp T give msg k1t0T, which is hashed twice
        // with appSecret as in loginByPwd.
        String sign = Sign.getMD5Str(Sign.getMD5Str(msg).toLowerCase() + appSecret).toLowerCase();

        String os = Build.VERSION.RELEASE + "|"
                + Build.MODEL + "|"
                + Build.BRAND;
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("Token", token);
        hashMap.put("Sign", sign);
        hashMap.put("OS", os);
        hashMap.put("APPKey", appKey);
        hashMap.put("Version", VERSIONNAME);
        hashMap.put("Device", "1");
        hashMap.put("DeviceUUID", deviceUUID);
        hashMap.put("Timestamp", timestamp);
        hashMap.put("Lang", lang);

        // Reply handling follows loginByPwd, except that the reply is logged before Code is
        // checked and there is no log line after a successful login.
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_loginByToken, hashMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.INNER_EXCEPTION, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Logcat.i("response", "https://api.meeting.example/c20/user/offline" + " " + call.request().header("traceid") + " " + StringUtil.filerObject(jsonObject));
                    if (0 != jsonObject.getInt("Code")) {
                        mYsxLoginResultListener.onLoginResult(new LoginResult(jsonObject.getInt("Code"), jsonObject.getString("Message")));
                        return;
                    }
                    jsonObject = (JSONObject) jsonObject.get("Data");
                    // As in loginByPwd, this parse replaces imPwdKey and saves the user before the
                    // IM password is decrypted below.
                    mYSXUser = parseUser(jsonObject);
                    if (mYSXUser == null) {
                        throw new JSONException("unreadable user");
                    }
                    saveIMSDKPassword(mYSXUser.getUserId(), mYSXUser.getEnterpriseId());
                    YSXSdk instance = YSXSdk.getInstance();
                    YSXUser ysxuser = instance.getYSXuser();
                    String imPwd = instance.getImPwd(ysxuser.getIMPwd());
                    sdkLogin();
                    if (null != ysxImConfig) {
                        IMSdkUtil.getInstance().loginHuanXin(ysxuser.getIMId(), imPwd, ysxImConfig.getImConnectionListener(), ysxImConfig.getImMessageListener());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.INNER_EXCEPTION, e.getMessage()));
                }
            }
        });
    }

    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new YSXSdk.TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * 域名不验证的hostnameVerifier
     */
    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    private InviteMeeting parseInviteMeetingInfo(String meetingInfo) {
        // Parses an invitation JSON string with fastjson; an empty input, a null parse or any
        // exception gives null.
        if (StringUtil.isEmptyOrNull(meetingInfo)) {
            return null;
        }
        InviteMeeting inviteMeeting = null;
        try {
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(meetingInfo);
            if (null == object) {
                return null;
            }
            long meetingNo = 0;
            String ids = "";
            String meetingId = "";
            int action = -1;
            String topic = "";
            String starttime = "";
            int meetingType = 0;
            String sendTime = "";
            String headPath = "";
            String userName = "";

            // Each missing key keeps its default; for example, {"MeetingNo":123,"Action":1} yields
            // meetingNo 123, action 1, meetingType 0 and every string empty, while a missing
            // Action stays -1.
            if (object.containsKey("MeetingNo")) {
                meetingNo = object.getLongValue("MeetingNo");
            }

            if (object.containsKey("MeetingId")) {
                meetingId = object.getString("MeetingId");
            }

            if (object.containsKey("Action")) {
                action = object.getIntValue("Action");
            }

            if (object.containsKey("Topic")) {
                topic = object.getString("Topic");
            }

            if (object.containsKey("Id")) {
                ids = object.getString("Id");
            }

            if (object.containsKey("StartTime")) {
                starttime = object.getString("StartTime");
            }

            if (object.containsKey("MeetingType")) {
                meetingType = object.getIntValue("MeetingType");
            }

            if (object.containsKey("SendTime")) {
                sendTime = object.getString("SendTime");
            }

            if (object.containsKey("UserName")) {
                userName = object.getString("UserName");
            }

            if (object.containsKey("HeadPath")) {
                headPath = object.getString("HeadPath");
            }

            inviteMeeting = new InviteMeeting();

            inviteMeeting.setAction(action);
            inviteMeeting.setIds(ids);
            inviteMeeting.setMeetingId(meetingId);
            inviteMeeting.setMeetingNo(meetingNo);
            inviteMeeting.setMeetingType(meetingType);
            inviteMeeting.setStartTime(starttime);
            inviteMeeting.setTopic(topic);
            inviteMeeting.setSendTime(sendTime);
            inviteMeeting.setUserName(userName);
            inviteMeeting.setHeadPath(headPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return inviteMeeting;
    }

    private List<SipDeviceInfo> parseSipInfo(String sipInfo) {
        // Builds one SipDeviceInfo for each element of Devices, each copying the top-level
        // MeetingNo and SendTime; any parse error discards the whole list and returns null.
        if (StringUtil.isEmptyOrNull(sipInfo)) {
            return null;
        }
        List<SipDeviceInfo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(sipInfo);

            // The list exists before Devices is checked, so a reply without Devices gives an empty
            // list rather than null.
            list = new ArrayList<>();
            long meetingNo = 0;
            String sendTime = "";
            if (jsonObject.has("MeetingNo")) {
                meetingNo = jsonObject.getLong("MeetingNo");
            }

            if (jsonObject.has("SendTime")) {
                sendTime = jsonObject.getString("SendTime");
            }

            if (jsonObject.has("Devices")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Devices");
                // For example, MeetingNo 55 with Devices [{"IP":"h1"},{"DeviceType":2}] gives two
                // entries, (55, type 0, ip h1) and (55, type 2, empty ip), sharing the same
                // sendTime.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (null != obj) {
                        int deviceType = 0;
                        String ip = "";
                        if (obj.has("DeviceType")) {
                            deviceType = obj.getInt("DeviceType");
                        }

                        if (obj.has("IP")) {
                            ip = obj.getString("IP");
                        }

                        SipDeviceInfo sipDeviceInfo = new SipDeviceInfo();
                        sipDeviceInfo.setMeetingNo(meetingNo);
                        sipDeviceInfo.setSendTime(sendTime);
                        sipDeviceInfo.setDeviceType(deviceType);
                        sipDeviceInfo.setIp(ip);
                        list.add(sipDeviceInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    private YSXUser parseUser(JSONObject jsonObject) {
        // Copies the known fields from Data, encrypts the IM password under a fresh key and saves
        // the user through AppUtil; any exception returns null, which the login callbacks treat as
        // a parse failure.
        YSXUser ysxUser = null;
        try {
            ysxUser = new YSXUser();
            if (jsonObject.has("UserId")) {
                ysxUser.setUserId(jsonObject.getString("UserId"));
            }

            if (jsonObject.has("Email")) {
                ysxUser.setEmail(jsonObject.getString("Email"));
            }

            if (jsonObject.has("IMId")) {
                ysxUser.setIMId(jsonObject.getString("IMId"));
            }

            if (jsonObject.has("EnterpriseId")) {
                ysxUser.setEnterpriseId(jsonObject.getString("EnterpriseId"));
            }

            if (jsonObject.has("UserName")) {
                ysxUser.setUserName(jsonObject.getString("UserName"));
            }

            if (jsonObject.has("Token")) {
                ysxUser.setToken(jsonObject.getString("Token"));
            }

            if (jsonObject.has("Expires")) {
                ysxUser.setExpires(jsonObject.getInt("Expires"));
            }

            if (jsonObject.has("IsTrial")) {
                ysxUser.setTrial(jsonObject.getBoolean("IsTrial"));
            }

            if (jsonObject.has("IsLimitNumber")) {
                // Written to the SDK field, not to the user, so isLimitNumber reflects the last
                // reply that carried it.
                IsLimitNumber = jsonObject.getBoolean("IsLimitNumber");
            }
            // Replacing the static key means getImPwd can no longer decrypt a password encrypted
            // under the previous key.
            imPwdKey = DesUtil.generateKey();
            // The plaintext is the uncased 20-character digest prefix, the same value
            // saveIMSDKPassword derives before lower-casing.
            String imPwd = DesUtil.encryptDES(Sign.getMD5Str(ysxUser.getUserId() + ysxUser.getEnterpriseId()).substring(0, 20), imPwdKey);
            if (!StringUtil.isEmptyOrNull(imPwd)) {
                ysxUser.setIMPwd(imPwd);
            }
            AppUtil.getInstance().saveYSXUser(ysxUser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ysxUser;
    }

    private String getImPwd(String imPwd) {
        // A decryption failure yields an empty string rather than an exception.
        String decrypted = "";
        try {
            decrypted = DesUtil.decryptDES(imPwd, imPwdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    private IMServer parseImServer(JSONObject jsonObject) {
        // Returns an IMServer even when AppKey is absent or unreadable; a present AppKey is also
        // saved under IM_APPKEY.
        IMServer imServer = new IMServer();
        try {
            if (jsonObject.has("AppKey")) {
                imServer.setAppKey(jsonObject.getString("AppKey"));
                PreferenceUtil.saveStringValue("IM_APPKEY", jsonObject.getString("AppKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imServer;
    }

    private void sdkLogin() {
        // Before PTApp.loginZoom runs, the token is handed over with SDK_NOT_INITIALIZED when
        // ZoomSDK is not initialized, or with LOGIN_SUCCESS or ILLEGAL_EMAIL_OR_PASSWORD.
        if (!isInitialized()) {
            mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.SDK_NOT_INITIALIZED, "成功", mYSXUser.getToken()));
        } else {
            // Both the email from the reply and the derived password must be non-empty before
            // loginZoom is tried.
            if (mYSXUser.getEmail() != null && mYSXUser.getEmail().length() != 0 && mSDKPwd != null && mSDKPwd.length() != 0) {
                // The listener hears of success before loginZoom is called, so this success covers
                // only the platform login and the credential check; ZoomSDK's result comes through
                // onZoomSDKLoginResult.
                mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.LOGIN_SUCCESS, "成功", mYSXUser.getToken()));
                PTApp.getInstance().loginZoom(mYSXUser.getEmail(), mSDKPwd, true);
            } else {
                mYsxLoginResultListener.onLoginResult(new LoginResult(YSXLoginError.ILLEGAL_EMAIL_OR_PASSWORD, "无效的邮箱或密码", mYSXUser.getToken()));
            }
        }
    }

    public YSXUser getYSXuser() {
        if (null == mYSXUser) {
            return null;
        }
        return mYSXUser;
    }

    public boolean isLimitNumber() {
        // False until a login reply has carried IsLimitNumber.
        return IsLimitNumber;
    }

    private String getCurrentProcessName() {
        // Scans the running processes for this pid; when no entry matches, the package name is
        // returned and initLog treats the process as the main one.
        int pid = android.os.Process.myPid();
        String processName = appContext.getPackageName();
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
            }
        }
        return processName;
    }

    private void getConfigAndInitIm(Context context) {
        // Sends the config request with an empty parameter map; the result only changes
        // preferences, mImserver and the IM setup, and nothing is reported to a listener.
        HashMap map = new HashMap<String, String>();
        OkHttpManage.getInstance().baseHttpRequest(Httpurl.url_getconfig, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logcat.w("response", "https://api.meeting.example/c20/config/getConfig" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Logcat.i("response", "https://api.meeting.example/c20/config/getConfig" + " " + call.request().header("traceid") + " " + StringUtil.filerStrObject(responseStr));
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // The presence of Data alone decides IS_IM_PRIVATESERVER; a reply without it
                    // stores false and leaves mImserver as it was.
                    if (jsonObject.has("Data")) {
                        PreferenceUtil.saveBooleanValue("IS_IM_PRIVATESERVER", true);
                        jsonObject = jsonObject.getJSONObject("Data");
                        mImserver = parseImServer(jsonObject);
                    } else {
                        PreferenceUtil.saveBooleanValue("IS_IM_PRIVATESERVER", false);
                    }
                    // The inner try keeps an IM init failure from being handled as a JSON error;
                    // either one is only printed.
                    try {
                        if (null != ysxImConfig) {
                            // IM is initialized whenever a config is set, whether or not Data was
                            // present, so getConfig() may still be null here.
                            IMSdkUtil.getInstance().initIM(appContext, context, ysxImConfig.getImOflineLinePushConfig(), getConfig());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public String getVersion() {
        // The same string that both login requests send as Version.
        return VERSIONNAME;
    }
}
