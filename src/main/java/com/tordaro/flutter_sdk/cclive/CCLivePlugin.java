/*
 * Connects the CC live-streaming SDK to Flutter. Calls on the "com.tordaro.flutter_sdk/cclive"
 * method channel create the engine and log into or out of a room, and the SDK calls this object
 * back with its events. The engine lives in a static field, so initEngine must succeed before
 * loginRoom, logoutRoom or any CCLiveSurfaceView playback, and every view shares that one engine.
 * Most SDK callbacks are only logged; onStreamAddedCallback is the one that reaches Flutter,
 * sending the new stream ids back over the same channel. The activity is kept only to get the
 * Application that engine creation needs.
 */
package com.tordaro.flutter_sdk.cclive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.cc.live.sdk.CCLiveEngine;
import com.cc.live.sdk.CCStreamInfo;
import com.cc.live.sdk.CCStreamStatus;
import com.cc.live.sdk.ICCLiveCallback;
import com.cc.live.util.LogUtils;
import com.tordaro.flutter_sdk.BasePlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter接入CC连麦直播的插件
 */
public class CCLivePlugin implements BasePlugin, MethodChannel.MethodCallHandler, ICCLiveCallback {
    private static final String DESTROY = "destroy";
    private static final String INIT_ENGINE = "initEngine";
    private static final String LOGIN_ROOM = "loginRoom";
    private static final String LOGOUT_ROOM = "logoutRoom";
    private static final String TAG = "CCLivePlugin";
    /**
     * Static so that CCLiveSurfaceView can reach it through getLiveEngine. It stays null until
     * initEngine succeeds, and each successful initEngine call replaces it.
     */
    private static CCLiveEngine mLiveEngine;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the plugin.
     * onStreamAddedCallback posts through it, so invokeMethod runs on that thread and not on
     * whichever thread the SDK calls back on.
     */
    private Handler mHandler = new Handler();
    /**
     * Set while an activity is attached and null otherwise; initEngine needs it for
     * getApplication.
     */
    private Activity mActivity;
    private MethodChannel mChannel;

    private String mAppId;

    private String mAppKey;

    private static final String NATIVE_TO_FLUTTER_ON_STREAM_ADDED = "onStreamAddedCallback";

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Log.d(TAG, "attach插件");
        BinaryMessenger binaryMessenger = binding.getBinaryMessenger();
        // Platform views of this type are built by CCLiveSurfaceViewFactory, and each one plays a
        // stream on the shared engine.
        binding.getPlatformViewRegistry().registerViewFactory("com.tordaro.flutter_sdk/cclivesurfaceview", new CCLiveSurfaceViewFactory(binaryMessenger, null));
        mChannel = new MethodChannel(binding.getBinaryMessenger(), "com.tordaro.flutter_sdk/cclive");
        mChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "flutter to native " + call.method);
        // Any method name not matched below gets notImplemented, so the Dart call completes with
        // an error instead of never completing.
        switch (call.method) {
            case INIT_ENGINE:
                initEngine(call, result);
                break;
            case LOGIN_ROOM:
                loginRoom(call, result);
                break;
            case LOGOUT_ROOM:
                logoutRoom(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 登出房间
     */
    private void logoutRoom(MethodCall call, MethodChannel.Result result) {
        // Every path answers with a boolean and never with an error. The answer is false when the
        // engine was never created or when logoutRoom throws, and true once the SDK call returns.
        // The actual outcome arrives later in onLogoutCallback.
        try {
            if (mLiveEngine == null) {
                Log.d(TAG, "liveEngine为空或者初始化失败");
                result.success(false);
            } else {
                mLiveEngine.logoutRoom();
                result.success(true);
            }
        } catch (Throwable t) {
            result.success(false);
            LogUtils.d(TAG, "logoutRoom#" + t);
        }
    }

    /**
     * 登录连麦
     */
    private void loginRoom(MethodCall call, MethodChannel.Result result) {
        try {
            if (mLiveEngine == null) {
                Log.d(TAG, "liveEngine为空或者初始化失败");
                result.success(false);
            } else {
                // Expects a map holding a String roomId, an int role and a String uid. A missing
                // or wrongly typed entry throws during the casts or while unboxing role, and the
                // catch turns that into false.
                Map<String, Object> map = ((Map<String, Object>) call.arguments);
                String roomId = (String) map.get("roomId");
                int role = (int) map.get("role");
                String uid = (String) map.get("uid");
                mLiveEngine.loginRoom(roomId, uid, role, this);
                // True means only that the login request was issued. Success or failure comes back
                // later through onLoginCallback, which only logs it.
                result.success(true);
            }
        } catch (Throwable t) {
            result.success(false);
            LogUtils.d(TAG, "loginRoom失败#" + t);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Overwritten on each attach. Detaching and reattaching for a config change do nothing, so
        // the earlier reference stays until onDetachedFromActivity.
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    /**
     * 初始化连麦
     *
     * @param result 是否成功
     */
    private void initEngine(MethodCall call, MethodChannel.Result result) {
        try {
            // The arguments must be a HashMap of appId and appKey strings. If no activity is
            // attached, mActivity.getApplication throws and the catch reports false.
            Map<String, String> map = (HashMap<String, String>) call.arguments;
            mAppId = map.get("appId");
            mAppKey = map.get("appKey");
            //初始化
            mLiveEngine = CCLiveEngine.initEngin(mActivity.getApplication(), mAppId, mAppKey);
            result.success(true);
        } catch (Throwable t) {
            LogUtils.d(TAG, "初始化失败#" + t);
            result.success(false);
        }
    }

    @Override
    public void onLoginCallback(int code, int status) {
        // As in onLogoutCallback and onStreamPublishedCallback, a code of 0 is treated as success;
        // the result is only logged and nothing is sent to Flutter.
        if (code == 0) {
            Log.d(TAG, "登录成功");
        } else {
            Log.d(TAG, "登陆失败" + code);
        }
    }

    @Override
    public void onLogoutCallback(int code) {
        if (code == 0) {
            Log.d(TAG, "登出成功");
        } else {
            Log.d(TAG, "登出失败" + code);
        }
    }

    @Override
    public void onStreamPublishedCallback(String streamId, int result) {
        if (result == 0) {
            Log.d(TAG, "推流成功：" + streamId);
        } else {
            Log.d(TAG, "推流失败" + result);
        }
    }

    @Override
    public void onBannedByServerCallback() {
        Log.d(TAG, "onBannedByServerCallback");
    }

    @Override
    public void onPublishStreamStoppedCallback(String streamId, int reason) {
        Log.d(TAG, "onPublishStreamStoppedCallback");
    }

    @Override
    public void onStreamPlayCallback(String streamId, int result) {
        Log.d(TAG, "onStreamPlayCallback");
    }

    @Override
    public void onPlayStreamStoppedCallback(String streamId, int reason) {
        Log.d(TAG, "onPlayStreamStoppedCallback");
        // Tells the engine to stop the stream the SDK reported as stopped. The engine is set here
        // because callbacks reach this object only after loginRoom passed it to a non-null engine.
        mLiveEngine.stopPlayStream(streamId);
    }

    @Override
    public void onStreamRemovedCallback(CCStreamInfo[] streamList) {
        Log.d(TAG, "onStreamRemovedCallback");
    }

    @Override
    public void onPlayStreamStatusCallback(String streamId, CCStreamStatus streamStatus) {
        Log.d(TAG, "onPlayStreamStatusCallback");
    }

    @Override
    public void onPublishStreamStatusCallback(String streamId, CCStreamStatus streamStatus) {
        Log.d(TAG, "onPublishStreamStatusCallback");
    }

    @Override
    public void onPlayStreamFirstVideoCallback(String streamId) {
        Log.d(TAG, "onPlayStreamFirstVideoCallback");
    }

    @Override
    public void onPlayStreamFirstAudioCallback(String streamId) {
        Log.d(TAG, "onPlayStreamFirstAudioCallback");
    }

    @Override
    public void onStreamAddedCallback(CCStreamInfo[] ccStreamInfos) {
        //收集新增流的streamId
        Log.d(TAG, "onStreamAddedCallback");
        List<String> streamIds = new ArrayList<>();
        // A null array gives an empty list, so Flutter is still called. For two streams with ids a
        // and b, the list sent is [a, b], in array order.
        if (ccStreamInfos != null) {
            for (CCStreamInfo streamInfo : ccStreamInfos) {
                streamIds.add(streamInfo.streamId);
            }
        }
        //通信 返回 主线程调用
        mHandler.post(() -> {
            //id集合
            mChannel.invokeMethod(NATIVE_TO_FLUTTER_ON_STREAM_ADDED, streamIds);
        });
    }

    @Override
    public void onMixStreamCallback(int ret) {
        Log.d(TAG, "onMixStreamCallback");
    }

    @Override
    public void onStreamVideoSizeChange(String streamId, int width, int height) {
        Log.d(TAG, "onStreamVideoSizeChange");
    }

    @Override
    public void onScreenShotsCallBack(Bitmap bitmap) {
        Log.d(TAG, "onScreenShotsCallBack");
    }

    @Override
    public void onConnectionLost() {
        Log.d(TAG, "onConnectionLost");
    }

    @Override
    public void onReConnecting() {
        Log.d(TAG, "onReConnecting");
    }

    @Override
    public void onReconnectServerSucceed() {
        Log.d(TAG, "onReconnectServerSucceed");
    }

    @Override
    public void onReconnectServerFailed() {
        Log.d(TAG, "onReconnectServerFailed");
    }

    @Override
    public void onPublishReConnecting(String streamId) {
        Log.d(TAG, "onPublishReConnecting");
    }

    @Override
    public void onPublishReConnectSucceed(String streamId) {
        Log.d(TAG, "onPublishReConnectSucceed");
    }

    @Override
    public void onPlayStreamReConnecting(String streamId) {
        Log.d(TAG, "onPlayStreamReConnecting");
    }

    @Override
    public void onPlaySteamReConnectSucceed(String streamId) {
        Log.d(TAG, "onPlaySteamReConnectSucceed");
    }

    @Override
    public void onConnectStateCallBack(int state) {
        Log.d(TAG, "onConnectStateCallBack");
    }

    @Override
    public void onCustomMsgReceiveCallBack(String fromRole, String msg, int type) {
        Log.d(TAG, "onCustomMsgReceiveCallBack");
    }

    @Override
    public void onUserMuteAudio(String userId, boolean bMute) {
        Log.d(TAG, "onUserMuteAudio");
    }

    @Override
    public void onUserMuteVideo(String userId, boolean bMute) {
        Log.d(TAG, "onUserMuteVideo");
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        Log.d(TAG, "onAudioRouteChanged");
    }

    /**
     * Used by CCLiveSurfaceView to play and stop streams; returns null until initEngine has
     * succeeded.
     */
    public static CCLiveEngine getLiveEngine() {
        return mLiveEngine;
    }
}
