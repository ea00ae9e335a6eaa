/*
 * Bridges a Flutter app to the YSX meeting SDK: Dart calls arrive on the method channel created in
 * onAttachedToEngine, onMethodCall dispatches them by name to private handlers that drive the
 * YSXSdk singleton, and each handler answers through the Result it was given. The intended order
 * is initSDK, which stores the app key and secret and, on first successful initialisation,
 * registers the meeting listeners; then loginSdkByToken, which reuses those credentials; then
 * joinMeeting or startMeeting. Events flow the other way: meeting status, user join and leave, and
 * screen-share changes are pushed to Dart with channel.invokeMethod. Most handlers need the
 * Activity that the activity lifecycle callbacks store and clear.
 */
package com.tordaro.flutter_sdk.yunshixun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.chinamobile.ysx.YSXCameraDevice;
import com.chinamobile.ysx.YSXInMeetingAudioController;
import com.chinamobile.ysx.YSXInMeetingChatMessage;
import com.chinamobile.ysx.YSXInMeetingEventHandler;
import com.chinamobile.ysx.YSXInMeetingService;
import com.chinamobile.ysx.YSXInMeetingServiceListener;
import com.chinamobile.ysx.YSXInMeetingShareController;
import com.chinamobile.ysx.YSXInMeetingUserInfo;
import com.chinamobile.ysx.YSXInMeetingVideoController;
import com.chinamobile.ysx.YSXJoinMeetingOptions;
import com.chinamobile.ysx.YSXJoinMeetingParams;
import com.chinamobile.ysx.YSXMeetingError;
import com.chinamobile.ysx.YSXMeetingService;
import com.chinamobile.ysx.YSXMeetingSettingsHelper;
import com.chinamobile.ysx.YSXMeetingStatus;
import com.chinamobile.ysx.YSXMessageListener;
import com.chinamobile.ysx.YSXMobileRTCSDKError;
import com.chinamobile.ysx.YSXSdk;
import com.chinamobile.ysx.YSXStartMeetingOptions;
import com.chinamobile.ysx.YSXStartMeetingParams4NormalUser;
import com.chinamobile.ysx.auther.LoginResult;
import com.chinamobile.ysx.auther.YSXLoginResultListener;
import com.tordaro.flutter_sdk.BasePlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunshixunPlugin implements BasePlugin, MethodChannel.MethodCallHandler, YSXInMeetingServiceListener, YSXInMeetingShareController.YSXInMeetingShareListener {
    private static final String TAG = "YunshixunPlugin";
    /**
     * Method names Dart may invoke; each one needs a matching case in onMethodCall and the same
     * string on the Dart side.
     */
    private static final String GET_PLATFORM_VERSION = "getPlatformVersion";
    private static final String INIT_SDK = "initSDK";
    private static final String LOGIN_SDK = "loginSdkByToken";
    private static final String JOIN_MEETING = "joinMeeting";
    private static final String GET_USERS = "getInMeetingUserList";
    private static final String LEAVE_MEETING = "leaveCurrentMeeting";
    private static final String START_MEETING = "startMeeting";
    private static final String MUTE_MY_VIDEO = "muteMyVideo";
    private static final String ROTATE_MY_VIDEO = "rotateMyVideo";
    private static final String MUTE_MY_AUDIO = "muteMyAudio";
    private static final String MUTE_MY_VOLUME = "muteMyVolume";
    /**
     * The NATIVE_TO_FLUTTER names are method names this class sends to Dart through
     * channel.invokeMethod, so the Dart side must register handlers for exactly these strings.
     */
    private static final String NATIVE_TO_FLUTTER_MEETING_READY = "meetingReady";
    private static final String NATIVE_TO_FLUTTER_WAITING_FOR_USER = "waitingForUser";
    private static final String NATIVE_TO_FLUTTER_USER_IN = "onMeetingUserJoin";
    private static final String NATIVE_TO_FLUTTER_USER_OUT = "onMeetingUserLeave";
    private static final String SWITCH_CAMERA = "switchCamera";
    private static final String GET_USER_INFO = "getUserInfo";
    private static final String MAX_VOLUME = "maxVolume";
    private static final String NATIVE_TO_FLUTTER_SHARE_VIDEO = "shareVideo";
    private static final String NATIVE_TO_FLUTTER_SHARE_VIDEO_UPDATE = "shareVideoUpdate";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the plugin, so
     * runnables posted here, including the replies from SDK callbacks, run on that thread.
     */
    private Handler mHandler = new Handler();
    private Activity activity;
    private String appkey;
    private String appsecret;
    // 通过channel给flutter发消息
    private static MethodChannel channel;

    // 错误常量
    private int YSXERROR_INIT_FAILED = 0;
    /**
     * Sent as the error details, so Dart can tell a login failure (1) from an init failure (0)
     * without parsing the message.
     */
    private int YSXERROR_LOGIN_FAILED = 1;

    /**
     * Registers the platform view factory and creates the shared channel; both string identifiers
     * must match the names the Dart code uses for the view type and the channel.
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        Log.d(TAG, "attach插件");
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        //注册视频视图
        flutterPluginBinding.getPlatformViewRegistry().
                registerViewFactory("com.tordaro.yunke.live/yunkevideoview",
                        new YunkeVideoViewFactory(messenger, null));
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.tordaro.yunke.live/yunshixun");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onFreeMeetingReminder(boolean b, boolean b1, boolean b2) {
        Log.d(TAG, "call onFreeMeetingReminder");
    }

    /**
     * Every handler that touches the Activity, including initSDK, joinMeeting, startMeeting and
     * the volume calls, depends on this field having been set first.
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        Log.e(TAG, "call onAttachedToActivity");
        activity = binding.getActivity();
    }

    /**
     * Both config-change callbacks leave the activity field as it is, so the previous Activity
     * reference stays in use until onDetachedFromActivity clears it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    /**
     * After this, handlers that read activity fail until the plugin is attached to an Activity
     * again.
     */
    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Unknown method names reach the default branch and are answered with notImplemented,
        // which Dart sees as a MissingPluginException.
        switch (call.method) {
            case GET_PLATFORM_VERSION:
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            case INIT_SDK:
                initSDK(call, result);
                break;
            case LOGIN_SDK:
                loginSdkByToken(call,result);
                break;
            case JOIN_MEETING:
                joinMeeting(call,result);
                break;
            case GET_USERS:
                getInMeetingUserList(call,result);
                break;
            case LEAVE_MEETING:
                leaveCurrentMeeting(call,result);
                break;
            case START_MEETING:
                startMeeting(call,result);
                break;
            case MUTE_MY_VIDEO:
                muteMyVideo(call,result);
                break;
            case ROTATE_MY_VIDEO:
                rotateMyVideo(call,result);
                break;
            case MUTE_MY_AUDIO:
                muteMyAudio(call,result);
                break;
            case MUTE_MY_VOLUME:
                muteMyVolume(call,result);
                break;
            case SWITCH_CAMERA:
                switchCamera(call,result);
                break;
            case GET_USER_INFO:
                getUserInfo(call,result);
                break;
            case MAX_VOLUME:
                maxVolume(call,result);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Only the handler is removed; the static channel itself is kept, so listener callbacks that
     * fire after this still call invokeMethod on it.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);

    }

    // 初始化云视讯SDK
    private void initSDK(@NonNull MethodCall call, @NonNull Result result) {
        // Camera and microphone permissions are requested with request code 0, but initialisation
        // proceeds straight away without waiting for the user's answer.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 0);
        // Arguments must be a map with "appkey" and "appsecret"; they are stored before the
        // initialised check so a later loginSdkByToken uses the most recently supplied pair.
        HashMap<String, String> config = (HashMap<String, String>) call.arguments;
        this.appkey = config.get("appkey");
        this.appsecret = config.get("appsecret");
        YSXSdk ysxSdk = YSXSdk.getInstance();
        // On a repeat call after a successful init this returns true at once, so the callback
        // below, and with it registerMeetingServiceListener, runs only on the first successful
        // initialisation.
        if (ysxSdk.isInitialized()) {
            result.success(true);
            return;
        }
        // The SDK answers asynchronously through this callback; both replies are posted through
        // mHandler so the Result is completed on the handler's thread.
        ysxSdk.initSDK((Application) this.activity.getApplicationContext(), this.activity, this.appkey, this.appsecret, true, (errorCode, internalErrorCode) -> {
            Log.d(TAG, "初始化返回结果 errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
            // Any non-zero errorCode is a failure; the code is embedded in the error code string
            // and the details carry YSXERROR_INIT_FAILED (0).
            if (errorCode != 0) {
                mHandler.post(() -> result.error("初始化失败:" + errorCode, "", YSXERROR_INIT_FAILED));
            } else {
                // The reply is queued before the listeners are registered, but the registration
                // itself runs synchronously inside the SDK callback.
                mHandler.post(() -> result.success(true));
                //云视讯初始化成功，注册事件监听
                registerMeetingServiceListener();
            }
        });

    }

    /**
     * 注册会议服务启停的事件监听回调，启动加入页面、会中页面都会收到相关的事件回调
     */
    private void registerMeetingServiceListener() {
        // The in-meeting service is captured now, at init time, because the share listener below
        // is attached to this instance rather than to one fetched per meeting.
        YSXSdk ysxSdk = YSXSdk.getInstance();
        YSXMeetingService meetingService = ysxSdk.getMeetingService();
        YSXInMeetingService inMeetingService = ysxSdk.getInMeetingService();
        // 当前会议状态
        meetingService.getMeetingStatus();
        // 当前会议ID
        meetingService.getCurrentMeetingID();
        if (null != meetingService) {
            // Status handling: FAILED with a client-incompatible error is only logged; CONNECTING
            // tells Dart the meeting is ready and adds this object as the in-meeting listener;
            // WAITINGFORHOST sends waitingForUser; all other events are only logged.
            meetingService.addListener((meetingEvent, errorCode, internalErrorCode) -> {
                Log.e(TAG, "onMeetingEvent, meetingEvent=" + meetingEvent + ", errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
                // 当前会议内信息和操作服务
                YSXInMeetingService currentInMeetingService = YSXSdk.getInstance().getInMeetingService();
                // Both checks are needed because getMyUserInfo is dereferenced twice for the
                // audio-status logging.
                if (currentInMeetingService != null && currentInMeetingService.getMyUserInfo() != null) {
                    Log.d(TAG, "meetingEvent ismute" + currentInMeetingService.getMyUserInfo().getAudioStatus().isMuted());
                    Log.d(TAG, "meetingEvent istalking" + currentInMeetingService.getMyUserInfo().getAudioStatus().isTalking());
                }

                // 监听会议发生错误
                if (YSXMeetingStatus.MEETING_STATUS_FAILED == meetingEvent && YSXMeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE == errorCode) {
                    Log.d(TAG, "云视讯SDK版本太低！");
                    return;
                } else if (YSXMeetingStatus.MEETING_STATUS_CONNECTING == meetingEvent) {
                    // 会议连接中，通知flutter会议就绪
                    channel.invokeMethod(NATIVE_TO_FLUTTER_MEETING_READY, null);
                    // 当前会议内信息和操作服务
                    YSXSdk.getInstance().getInMeetingService().addListener(this);
                    // This branch runs on every CONNECTING event, so addListener(this) is called
                    // once per meeting connection, which is what routes user join and leave
                    // callbacks to this class.
                    return;
                } else if (YSXMeetingStatus.MEETING_STATUS_WAITINGFORHOST == meetingEvent) {
                    // 等待主持人启动会议
                    channel.invokeMethod(NATIVE_TO_FLUTTER_WAITING_FOR_USER, null);
                    return;
                }
            });
        }
        // Registers the share listener so onShareActiveUser and onShareUserReceivingStatus forward
        // share events; if the service is null at init time, no share events are delivered.
        if (null != inMeetingService) {
            inMeetingService.getInMeetingShareController().addListener(this);
        }

    }

    private void loginSdkByToken(@NonNull MethodCall call, @NonNull Result result) {
        // The whole argument is the SDK token string; the app key and secret come from the fields
        // set by initSDK, so login before init passes null credentials.
        String sdktoken = call.arguments();
        YSXSdk.getInstance().loginByToken(sdktoken, this.appkey, this.appsecret, new YSXLoginResultListener() {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                // A null token in the result is treated as failure; the SDK message goes into the
                // error code and YSXERROR_LOGIN_FAILED (1) into the details.
                if (loginResult.getSdktoken() == null){
                    Log.e(TAG,"登录失败:"+loginResult.message);
                    mHandler.post(() -> result.error("登录失败:"+loginResult.message, "", YSXERROR_LOGIN_FAILED));
                    return;
                }
                String token = loginResult.getSdktoken();
                // These two settings take effect only after a successful login and switch the SDK
                // to the app's own meeting UI with the local camera left on when joining.
                YSXSdk.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(true);//设置为自定义会中UI
                YSXSdk.getInstance().getMeetingSettingsHelper().setTurnOffMyVideoWhenJoinMeeting(false);
                // Dart receives the token returned by the login result, not the one it sent.
                mHandler.post(() -> result.success(token));
            }
        });
    }

    /**
     * Expects a map with "meetingId", "meetingNo", "meetingPassword", "isMuteVideo", "isMuteAudio"
     * and "meetingType"; the two flags are unboxed to boolean, so a missing flag throws a
     * NullPointerException.
     */
    private void joinMeeting(@NonNull MethodCall call, @NonNull Result result) {
        String meetingId = call.argument("meetingId");
        String meetingNumStr = call.argument("meetingNo");
        String meetingPassword = call.argument("meetingPassword");
        boolean isMuteVideo = call.argument("isMuteVideo");
        boolean isMuteAudio = call.argument("isMuteAudio");
        String type = call.argument("meetingType");
        YSXSdk ysxSdk = YSXSdk.getInstance();
        // Unlike startMeeting, this guards against use before initSDK and answers with an error
        // instead of calling into an uninitialised SDK.
        if (!ysxSdk.isInitialized()){
            Log.e(TAG,"云视讯SDK还未初始化");
            result.error("JOIN_MEETING_ERROR", "云视讯SDK还未初始化", null);
            return;
        }
        YSXMeetingService ysxMeetingService = ysxSdk.getMeetingService();

        YSXJoinMeetingOptions opts = new YSXJoinMeetingOptions();
        YSXJoinMeetingParams params = new YSXJoinMeetingParams();
        params.meetingNo = meetingNumStr;

        // The display name is always empty.
        params.displayName = "";
        params.password = meetingPassword;
        YSXMeetingSettingsHelper ysxMeetingSettingsHelper = ysxSdk.getMeetingSettingsHelper();
        // These are join-time settings, so they must be applied before joinMeetingWithParams; VoIP
        // audio connects automatically, and the mute flags come from Dart.
        ysxMeetingSettingsHelper.setAutoConnectVoIPWhenJoinMeeting(true);
        ysxMeetingSettingsHelper.setMuteMyMicrophoneWhenJoinMeeting(isMuteAudio);
        ysxMeetingSettingsHelper.setTurnOffMyVideoWhenJoinMeeting(isMuteVideo);
        ysxMeetingSettingsHelper.enable720p(true);


        // "meetingType" must be a decimal string: "1" becomes 1, while a non-numeric value makes
        // Integer.parseInt throw before the join call is made.
        ysxMeetingService.joinMeetingWithParams(
                this.activity,
                meetingId,//会议token
                Integer.parseInt(type),
                params,
                opts, new YSXMessageListener() {
                    @Override
                    public void onCallBack(int code, String msg) {
                        // Code 0 answers true; any other code is returned as an error with the SDK
                        // message and the numeric code as details; neither reply is posted through
                        // mHandler.
                        if (code == 0) {
                            result.success(true);
                            Log.d(TAG, "加入会议成功");
                        } else {
                            result.error("JOIN_MEETING_ERROR",msg , code);
                            Log.d(TAG, "加入会议失败");
                        }
                    }
                });
    }

    /**
     * The Long user IDs go over the standard message codec and reach Dart as a list of ints.
     */
    private void getInMeetingUserList(@NonNull MethodCall call, @NonNull Result result){
        List<Long> userList = YSXSdk.getInstance().getInMeetingService().getInMeetingUserList();
        result.success(userList);
    }

    /**
     * Replies true as soon as the leave is requested; the end of the meeting is reported later
     * through onMeetingLeaveComplete, which only logs.
     */
    private void leaveCurrentMeeting(@NonNull MethodCall call,@NonNull Result result){
        YSXSdk.getInstance().getMeetingService().leaveCurrentMeeting(false);
        result.success(true);
    }

    /**
     * Same argument map as joinMeeting, minus the mute flags; there is no initialised check here,
     * and "meetingType" is parsed the same way, so a non-numeric value throws.
     */
    private void startMeeting(@NonNull MethodCall call,@NonNull Result result){
        String meetingId = call.argument("meetingId");
        String meetingNumStr = call.argument("meetingNo");
        String meetingPassword = call.argument("meetingPassword");
        String type = call.argument("meetingType");
        YSXSdk ysxSdk = YSXSdk.getInstance();
        YSXMeetingService ysxMeetingService = ysxSdk.getMeetingService();

        YSXStartMeetingOptions opt = new YSXStartMeetingOptions();

        YSXStartMeetingParams4NormalUser params = new YSXStartMeetingParams4NormalUser();
        params.meetingNo = meetingNumStr;

        //会议开始设置
        YSXMeetingSettingsHelper ysxMeetingSettingsHelper = ysxSdk.getMeetingSettingsHelper();
        // The host always starts with VoIP connected, microphone on, camera on and 720p enabled,
        // regardless of what Dart sent.
        ysxMeetingSettingsHelper.setAutoConnectVoIPWhenJoinMeeting(true);
        ysxMeetingSettingsHelper.setMuteMyMicrophoneWhenJoinMeeting(false);
        ysxMeetingSettingsHelper.setTurnOffMyVideoWhenJoinMeeting(false);
        ysxMeetingSettingsHelper.enable720p(true);
        ysxMeetingService.startMeetingWithParams(this.activity,
                meetingId,
                Integer.parseInt(type),
                meetingNumStr,
                params,
                opt, new YSXMessageListener() {
                    @Override
                    public void onCallBack(int errorCode, String msg) {
                        // Success answers null rather than true; on failure the SDK message
                        // becomes the error code and errorCode the details, posted through
                        // mHandler.
                        if (errorCode == 0) {
                            result.success(null);
                        } else {
                            mHandler.post(() -> result.error(msg, "", errorCode));
                        }
                    }
                });

    }
    /**
     * Failure is reported two ways: a missing service or controller gives an error, while an SDK
     * refusal gives success(false), so Dart has to check both the error path and the boolean.
     */
    private void muteMyVideo(@NonNull MethodCall call,@NonNull Result result){
        boolean muted = call.argument("isMute");
        YSXInMeetingService inMeetingService = YSXSdk.getInstance().getInMeetingService();
        if (inMeetingService == null) {
            result.error("设置摄像头失败，不在会议中", "", null);
            return;
        }
        YSXInMeetingVideoController ysxInMeetingVideoController = inMeetingService.getInMeetingVideoController();
        if (ysxInMeetingVideoController == null) {
            result.error("设置摄像头失败，视频控制器为空", "", null);
            return;
        }
        YSXMobileRTCSDKError ysxMobileRTCSDKError = ysxInMeetingVideoController.muteMyVideo(muted);
        if (YSXMobileRTCSDKError.SDKERR_SUCCESS == ysxMobileRTCSDKError) {
            result.success(true);
        } else {
            result.success(false);
            Log.d(TAG, "设置摄像头失败:" + ysxMobileRTCSDKError);
        }
    }

    /**
     * The "rotate" int is passed to the SDK unchanged; the reply is always true, and calling
     * outside a meeting fails on the chained getters instead of answering.
     */
    private void rotateMyVideo(@NonNull MethodCall call,@NonNull Result result){
        int rotation = call.argument("rotate");
        YSXSdk ysxSdk = YSXSdk.getInstance();
        YSXInMeetingVideoController inMeetingVideoController = ysxSdk.getInMeetingService().getInMeetingVideoController();
        inMeetingVideoController.rotateMyVideo(rotation);
        result.success(true);
    }

    /**
     * Mirrors muteMyVideo for the microphone: errors when there is no meeting or no controller,
     * and false when the SDK returns anything other than SDKERR_SUCCESS.
     */
    private void muteMyAudio(@NonNull MethodCall call,@NonNull Result result){
        boolean muted = call.argument("isMute");
        YSXInMeetingService inMeetingService = YSXSdk.getInstance().getInMeetingService();
        if (inMeetingService == null) {
            result.error("设置麦克风失败，不在会议中", "", null);
            return;
        }
        YSXInMeetingAudioController inMeetingAudioController = inMeetingService.getInMeetingAudioController();
        if (inMeetingAudioController == null) {
            result.error("设置麦克风失败，音频控制器为空", "", null);
            return;
        }
        YSXMobileRTCSDKError ysxMobileRTCSDKError = inMeetingAudioController.muteMyAudio(muted);
        if (YSXMobileRTCSDKError.SDKERR_SUCCESS == ysxMobileRTCSDKError) {
            result.success(true);
        } else {
            result.success(false);
            Log.d(TAG, "设置麦克风失败:" + ysxMobileRTCSDKError);
        }
    }

    /**
     * Mutes or unmutes the device's media stream through AudioManager rather than the SDK, so it
     * changes what the user hears on that stream, not the meeting audio; flags 0 means no system
     * volume UI is shown.
     */
    private void muteMyVolume(@NonNull MethodCall call,@NonNull Result result){
        boolean muted = call.argument("isMute");
        AudioManager audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        result.success(true);
    }

    /**
     * Sets STREAM_MUSIC to the maximum index the device reports, for example 15 when
     * getStreamMaxVolume returns 15; the level read back afterwards is only logged, and Dart
     * always gets true.
     */
    private void maxVolume(@NonNull MethodCall call,@NonNull Result result){
        AudioManager audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        Log.d(TAG,"调整前音量："+audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        int rVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        result.success(true);
        Log.d(TAG,"调整后音量："+rVolume);
    }

    /**
     * Picks the first camera in SDK list order whose facing matches "isFront" and switches to it.
     */
    private void switchCamera(@NonNull MethodCall call,@NonNull Result result){
        boolean front = call.argument("isFront");
        YSXInMeetingVideoController ysxInMeetingVideoController = YSXSdk.getInstance().getInMeetingService().getInMeetingVideoController();
        List<YSXCameraDevice> cameraDeviceList = ysxInMeetingVideoController.getCameraDeviceList();
        // A null device list, or a list with no camera of the requested facing, still answers
        // true, so Dart cannot tell whether a switch took place.
        if (cameraDeviceList == null) {
            result.success(true);
            return;
        }
        for (YSXCameraDevice cameraDevice : cameraDeviceList) {
            if (front) {
                if (ysxInMeetingVideoController.isFrontCamera(cameraDevice.getDeviceId())) {
                    ysxInMeetingVideoController.switchCamera(cameraDevice.getDeviceId());
                    break;
                }
            } else {
                if (ysxInMeetingVideoController.isBackCamera(cameraDevice.getDeviceId())) {
                    ysxInMeetingVideoController.switchCamera(cameraDevice.getDeviceId());
                    break;
                }
            }
        }
        result.success(true);
    }

    private void getUserInfo(@NonNull MethodCall call,@NonNull Result result){
        // userId arrives as a Flutter int; an unknown user is answered with an error.
        int userId = call.argument("userId");
        // The in-meeting service is not null-checked here, unlike in muteMyVideo and muteMyAudio.
        YSXInMeetingService inMeetingService = YSXSdk.getInstance().getInMeetingService();

        YSXInMeetingUserInfo userInfo = inMeetingService.getUserInfoById(userId);
        if (userInfo == null) {
            result.error("获取用户信息失败，用户不在会议中", "", null);
            return;
        }
        // Dart receives a map with exactly the keys "userName" and "email", taken from the SDK
        // user info.
        Map<String, Object> map = new HashMap<>();
        map.put("userName", userInfo.getUserName());
        map.put("email", userInfo.getEmail());
        result.success(map);
    }
    // YSXInMeetingServiceListener

    @Override
    public void onMeetingUserJoin(List<Long> userList) {
        // The SDK's list of Long user IDs is forwarded unchanged and arrives in Dart as a list of
        // ints; these calls only arrive after the CONNECTING branch has registered this listener.
        channel.invokeMethod(NATIVE_TO_FLUTTER_USER_IN, userList);
    }

    /**
     * Mirrors onMeetingUserJoin, sending the departing user IDs to Dart under onMeetingUserLeave.
     */
    @Override
    public void onMeetingUserLeave(List<Long> userList) {
        channel.invokeMethod(NATIVE_TO_FLUTTER_USER_OUT, userList);
    }

    /**
     * This callback and the ones after it, up to the share listener, only log their names; none of
     * their events reach Dart.
     */
    @Override
    public void onMeetingUserUpdated(long userId) {
        Log.d(TAG, "call onMeetingUserUpdated");
    }

    @Override
    public void onMeetingHostChanged(long userId) {
        Log.d(TAG, "call onMeetingHostChanged");
    }

    @Override
    public void onSpotlightVideoChanged(boolean on) {
        Log.d(TAG, "call onSpotlightVideoChanged");
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
        Log.d(TAG, "call onUserVideoStatusChanged");
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
        Log.d(TAG, "call onUserAudioStatusChanged");
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
        Log.d(TAG, "call onUserAudioTypeChanged");
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaised) {
        Log.d(TAG, "call onLowOrRaiseHandStatusChanged");
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needName, YSXInMeetingEventHandler ysxInMeetingEventHandler) {
        Log.d(TAG, "call onMeetingNeedPasswordOrDisplayName");
    }

    @Override
    public void onWebinarNeedRegister() {
        Log.d(TAG, "call onWebinarNeedRegister");
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(YSXInMeetingEventHandler ysxInMeetingEventHandler) {
        Log.d(TAG, "call onJoinWebinarNeedUserNameAndEmail");
    }

    @Override
    public void onMeetingNeedColseOtherMeeting(YSXInMeetingEventHandler ysxInMeetingEventHandler) {
        Log.d(TAG, "call onMeetingNeedColseOtherMeeting");
    }

    /**
     * Failures reported here are only logged; Dart learns of join or start errors through those
     * calls' own callbacks instead.
     */
    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
        Log.d(TAG, "call onMeetingFail");
    }

    @Override
    public void onMeetingLeaveComplete(long reason) {
        Log.d(TAG, "call onMeetingLeaveComplete");
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
        Log.d(TAG, "call onMeetingCoHostChanged");
    }

    @Override
    public void onMicrophoneStatusError(YSXInMeetingAudioController.YSXMobileRTCMicrophoneError ysxMobileRTCMicrophoneError) {
        Log.d(TAG, "call onMicrophoneStatusError");
    }

    @Override
    public void onMyAudioSourceTypeChanged(int audioSourceType) {
        Log.d(TAG, "call onMyAudioSourceTypeChanged");
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] bytes) {
        Log.d(TAG, "call onMeetingSecureKeyNotification");
    }

    @Override
    public void onChatMessageReceived(YSXInMeetingChatMessage ysxInMeetingChatMessage) {
        Log.d(TAG, "call onChatMessageReceived");
    }

    @Override
    public void onActiveVideoUserChanged(long userId) {
        Log.d(TAG, "call onActiveVideoUserChanged");

    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
        Log.d(TAG, "call onActiveSpeakerVideoUserChanged");
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
        Log.d(TAG, "call onUserNetworkQualityChanged");

    }

    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
        Log.d(TAG, "call onSilentModeChanged");
    }

    @Override
    public void onHostAskUnMute(long userId) {
        Log.d(TAG, "call onHostAskUnMute");
    }

    @Override
    public void onHostAskStartVideo(long userId) {
        Log.d(TAG, "call onHostAskStartVideo");
    }

    // YSXInMeetingShareListener

    @Override
    public void onShareActiveUser(long userId) {
        // A negative userId is read as "sharing stopped": -1 gives isStop true, while 42 gives
        // isStop false, and the id itself is sent in both cases.
        Boolean isStop = userId < 0;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("isStop", isStop);
        channel.invokeMethod(NATIVE_TO_FLUTTER_SHARE_VIDEO, map);
    }

    /**
     * Sends only the userId under shareVideoUpdate, with no isStop flag, so Dart relies on
     * shareVideo to know whether sharing is active.
     */
    @Override
    public void onShareUserReceivingStatus(long userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        channel.invokeMethod(NATIVE_TO_FLUTTER_SHARE_VIDEO_UPDATE, map);
    }
}
