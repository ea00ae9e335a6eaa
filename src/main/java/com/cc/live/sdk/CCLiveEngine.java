/*
 * Wraps a LiveVideoRoom room SDK and a LiveVideoStreamMixer behind one process-wide engine that
 * initEngin builds once from an app id, app key and the Application. loginRoom installs handlers
 * that turn SDK events into ICCLiveCallback calls and keep shared state up to date: isLogin,
 * isPublish, isStartMixStrem and currentStateCode. Those flags gate the later steps: publishStream
 * needs a completed login, and startMixStream and attached messages need a successful publish
 * result. setLocalView chooses a capture path by view type and starts an orientation listener. The
 * listener's rotation code is stamped on captured frames and written into the first mix item. Most
 * public calls also report a usage event through ClientEventRepo.
 */
package com.cc.live.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cc.live.camera.SurfaceViewCameraCapture;
import com.cc.live.camera.glsurface.GlCameraCapture;
import com.cc.live.camera.textureview.CameraV1GLRenderer;
import com.cc.live.camera.textureview.GLRenderer;
import com.cc.live.constants.CCCameraFront;
import com.cc.live.constants.CCErrorCode;
import com.cc.live.constants.CCLiveConstants;
import com.cc.live.constants.CCStateConstant;
import com.cc.live.constants.CCStreamMode;
import com.cc.live.exception.UncaughtExceptionHandler;
import com.cc.live.repository.ClientEventRepo;
import com.cc.live.repository.CrashLogRepo;
import com.cc.live.repository.EventValue;
import com.cc.live.repository.NetWorkChangeReceiver;
import com.cc.live.util.LogUtils;
import com.cc.live.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.livevideo.callback.ILiveRoomCallback;
import lib.livevideo.callback.ILiveRoomDeceiveCallback;
import lib.livevideo.callback.ILiveRoomLoginCallback;
import lib.livevideo.callback.ILiveRoomMixStreamCallback;
import lib.livevideo.callback.ILiveRoomPlayStreamCallback2;
import lib.livevideo.callback.ILiveRoomPublishStreamCallback;
import lib.livevideo.config.LiveRoomUserStreamConfig;
import lib.livevideo.config.LiveRoomVideoConfig;
import lib.livevideo.liveroom.LiveVideoRoom;
import lib.livevideo.liveroom.mixstream.LiveVideoStreamMixer;
import lib.livevideo.stream.LiveStreamInfo;
import lib.livevideo.stream.StreamStatus;

import org.json.JSONObject;

public class CCLiveEngine {
    /**
     * Milliseconds, since timeOut is handed to CountDownTimer and compared with
     * System.currentTimeMillis differences; 60000 is 60 seconds before a reconnect counts as
     * failed.
     */
    private static final long DEFAULT_TIMEOUT = 60000;
    /**
     * Read only inside init, so it must be set before initEngin builds the engine; a later change
     * has no effect on an engine that already exists.
     */
    private static boolean crashLogRecorde = false;
    /**
     * Like crashLogRecorde, read once in init; when true, init starts a crash log upload through
     * CrashLogRepo.
     */
    private static boolean crashLogUpload = false;

    //回调
    private ICCLiveCallback liveCallback;
    /**
     * Volatile for the double-checked locking in initEngin; it is null until an init returns 0,
     * and destroy sets it back to null.
     */
    private static volatile CCLiveEngine instance;
    //广播
    private NetWorkChangeReceiver netWorkChangReceiver;
    //sdk实例
    private LiveVideoRoom liveSdk;
    /**
     * Mixer kept apart from liveSdk; a first start and every later update both go through its
     * startMixStream.
     */
    private LiveVideoStreamMixer liveStreamMixer;
    /**
     * At most one pending reconnect countdown; timerCount creates it only when this is null, and
     * stopTimer cancels it and nulls it so a later outage can start a fresh one.
     */
    private CountDownTimer timer;
    /**
     * Capture for the GLSurfaceView path; surfaceViewCameraCapture serves plain SurfaceViews and
     * glRenderer serves TextureViews, and several methods act on whichever of them is non-null.
     */
    private GlCameraCapture mCameraCapture;
    /**
     * Renderer for the TextureView path, created lazily by setLocalView and released by
     * setLocalView(null) or logoutRoom.
     */
    private GLRenderer glRenderer;
    /**
     * Kept from init for unregistering the network receiver in destroy and as the context for
     * capture, renderer and orientation listener objects.
     */
    private Application application;
    /**
     * 私有变量---CCLIVESDK
     */
    //是否推流
    private boolean isPublish = false;
    //成功登录房间
    private boolean isLogin = false;
    //是否开始混流
    private boolean isStartMixStrem = false;

    /**
     * True means the next onDisconnect is the first of an outage and must notify the app and start
     * the timer; onDisconnect clears it, onReconnect and logoutRoom set it back.
     */
    private boolean isNoticeDisconnect = true;
    /**
     * Stops the elapsed-time check in onDisconnect from reporting onReconnectServerFailed more
     * than once per outage; onReconnect resets it.
     */
    private boolean isDisconnectFailed = false;
    /**
     * One-shot flag so pushExternalVideo reports only its first frame per session; logoutRoom sets
     * it back to true.
     */
    private boolean reportPushFrame = true;
    /**
     * Raw credentials from init, kept so loginRoom can redo the id/key mapping when
     * CCLiveConstants.APP_ID is still empty at login time.
     */
    private String currentAppId, currentAppKey;
    /**
     * 视频方向
     **/
    private int videoRotation = 0;
    /**
     * Last quarter-turn angle the listener acted on (0, 90, 180 or 270); starting at 0 means a
     * first reading of 0 is skipped as unchanged, while videoRotation holds the matching rotation
     * code 0 to 3.
     */
    private int currentOrientation = 0;
    /**
     * Last state handed to onConnectStateCallBack and what getConnectionState returns; besides
     * CCStateConstant values it can hold 4 after a failed login and 5 after onBanned.
     */
    private int currentStateCode = CCStateConstant.CC_DISCONNECTED;
    /**
     * Read by timerCount when a timer is created and by each onDisconnect elapsed-time check, so
     * setTimeOut affects the check at once but a running timer keeps its old length.
     */
    private long timeOut = DEFAULT_TIMEOUT;
    private static boolean errorCodeUpload = true;
    /**
     * Last config accepted by startMixStream; the orientation handlers, onMixStreamResult and
     * remote rotation changes edit and re-send it, and logoutRoom does not clear it.
     */
    private CCStreamMixConfig mixConfig;
    /**
     * Streams whose sizes startMixStream can look up by id: the login list, streams added or
     * removed by play updates and the local video stream from publishStream; logoutRoom clears it.
     */
    private List<CCStreamInfo> ccStreamInfos = new ArrayList<>();
    private OrientationEventListener mOrientationListener;
    /**
     * Mirror value in effect for the local camera; switchCamera sets it to 0 for the back camera,
     * and a non-zero value with the front camera swaps the 90 and 270 degree rotation codes.
     */
    private int currentVideoFlip = 0;
    /**
     * Mirror value the app last chose through setMirror, restored by switchCamera when the front
     * camera comes back.
     */
    private int firstVideoFlip = 0;
    private boolean isChangeMixAddress = true;
    /**
     * Last id passed to publishStream, used by switchCamera for its flip calls; it is null before
     * any publish.
     */
    private String streamId;
    private SurfaceViewCameraCapture surfaceViewCameraCapture;

    /**
     * 监听应用发生java.lang.UncaughtExceptionHandler.uncaughtException未捕获异常时是否记录崩溃日志
     * @param crashLogRecorde 控制开关
     *
     */
    public static void crashLogRecordeEnable(boolean crashLogRecorde) {
        CCLiveEngine.crashLogRecorde = crashLogRecorde;
    }

    /**
     * 设置是否自动上传crash日志
     * @param crashLogUpload true 自动上传 false 不进行自动上传
     */
    public static void crashLogUploadEnable(boolean crashLogUpload){
        CCLiveEngine.crashLogUpload = crashLogUpload;
    }


    /**
     * Finds the largest crop of width x height with the aspect ratio w1:h1 by trimming even
     * amounts off each side. The outer loop prefers the widest crop and the inner loop the tallest
     * height for that width, and the first exact match w*h1 == h*w1 wins. Example: a 320x180
     * target over a 640x480 source gives i=0, w=640, and the match comes at j=120, returning {640,
     * 360}. A 0x0 target matches at once and returns the full source size; no match returns {0,
     * 0}.
     */
    private int[] getMaxSize(int w1, int h1, int width, int height) {
        for (int i = 0; i < width; i++) {
            // Bumping odd offsets means i and j only take even values, so width - w and height - h
            // stay even and the later centring by halving them is exact.
            if (i % 2 != 0)
                i++;
            for (int j = 0; j < height; j++) {
                if (j % 2 != 0)
                    j++;
                //此时取出width height
                int w = width - i;
                int h = height - j;
                if (w * h1 == h * w1) {
                    return new int[]{w, h};
                }
            }
        }
        //没找到
        return new int[]{0, 0};
    }

    /**
     * Checks the key first, then the id, then the SDK's own initSDK, and each failure returns its
     * CCErrorCode before any state is touched. Only after all three pass does it record
     * credentials, create the SDK objects, register the network receiver and start the optional
     * crash and error-code uploads. It returns 0 on success, which is the only case in which
     * initEngin publishes the engine.
     */
    private int init(Application application, String app_id, String app_key) {

        if (TextUtils.isEmpty(app_key)) {
            return CCErrorCode.CC_APPKEY_NULL;
        }
        if (TextUtils.isEmpty(app_id)) {
            return CCErrorCode.CC_APPID_NULL;
        }
        if (!LiveVideoRoom.initSDK(application)) {
            return CCErrorCode.CC_NOT_INIT_SDK;
        }
        currentAppId = app_id;
        currentAppKey = app_key;

        // An id containing "-" is always stored as APP_KEY. A key longer than 64 characters goes
        // to a token check and leaves APP_ID as it was; a shorter key becomes APP_ID. Without a
        // "-", id and key are stored as given.
        if (app_id.contains("-")) {
            CCLiveConstants.APP_KEY = app_id;
            if (app_key.length() > 64) {
                // No listener is set on this repo, so APP_ID is not filled here; if it is still
                // empty at login, loginRoom runs the check again with a listener that supplies it.
                new ClientEventRepo().checkToken(app_key, "qwertyuiopasdfghjklaxcvbnmqwerty");
                CCLiveConstants.APP_KEY = app_id;
            } else if (app_key.length() <= 64) {
                CCLiveConstants.APP_ID = app_key;
                CCLiveConstants.APP_KEY = app_id;
            }
        } else {
            CCLiveConstants.APP_ID = app_id;
            CCLiveConstants.APP_KEY = app_key;
        }
        this.application = application;
        //初始化SDK
        liveSdk = new LiveVideoRoom();
        liveStreamMixer = new LiveVideoStreamMixer();

        // Done before loginRoom, which writes APP_USER_ID through PreferenceUtils.getInstance().
        PreferenceUtils.init(application);

        //初始化广播，判断wifi改变
        netWorkChangReceiver = new NetWorkChangeReceiver();

        // Covers WiFi on/off, WiFi network state and general connectivity changes; the receiver
        // stays registered on the Application until destroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播
        application.registerReceiver(netWorkChangReceiver, intentFilter);

        //判断是否开启未捕获异常捕捉
        if (crashLogRecorde) {
            UncaughtExceptionHandler.getInstance(application).init();
        }

        if (crashLogUpload) {
            //自动传日志
            new CrashLogRepo().uploadCrashLog();
        }

        //判断是否开启非法错误码log上报
        if (errorCodeUpload) {
            new ClientEventRepo().uploadErrorCodeLog();
        }

        return 0;
    }

    /**
     * 获取SDK单例
     *
     * @param app_id
     * @param app_key
     * @return SDK操作实例
     */
    public static CCLiveEngine initEngin(Application application, String app_id, String app_key) {
        // Returns null when init fails, and the error code is not passed back; instance stays
        // null, so a later call tries a new init. Once an engine exists, the arguments of later
        // calls are ignored.
        if (instance == null) {
            synchronized (CCLiveEngine.class) {
                if (instance == null) {

                    // Shared only once init is done, so no other thread gets a half-built engine.
                    CCLiveEngine engine = new CCLiveEngine();
                    int init = engine.init(application, app_id, app_key);
                    if (init == 0) {
                        instance = engine;
                    }
                }
            }
        }
        return instance;
    }


    //GLRenderer初始化
    private void initGLRenderer() {
        glRenderer = new CameraV1GLRenderer();
        if (glRenderer instanceof CameraV1GLRenderer) {
            ((CameraV1GLRenderer) glRenderer).init(application);
        }
        glRenderer.setOnFrameCapturedCallback(new GlCameraCapture.onCameraCaptureFrameCallback() {
            @Override
            public void onCaptureFrame(CCVideoFrame frame) {
                liveSdk.pushExternalVideoFrame(frame);
            }

            @Override
            public void onScreenShots(Bitmap bitmap) {
            }
        });
    }

    /**
     * Builds and enables a new OrientationEventListener on every call; it does not disable an
     * earlier one. It returns the videoRotation held at call time, which setLocalView does not
     * use. Each branch skips an unchanged angle, records the new one, derives the rotation code,
     * updates mix item 0 while a mix runs and reports a "screen.orientation" event.
     */
    private int screenListener() {

        mOrientationListener = new OrientationEventListener(application,
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int rotation) {
                // Rounds the sensor angle to the nearest quarter turn: 50 gives (95 / 90) * 90 =
                // 90, and 330 gives 375 / 90 * 90 = 360, which % 360 turns into 0.
                int tempOrientation = ((rotation + 45) / 90 * 90) % 360;
                // OrientationEventListener passes -1 when the device lies flat and no angle is
                // known; that reading changes nothing.
                if (rotation == -1) {
                    return;
                }
                if (tempOrientation == 0) {
                    if (currentOrientation == 0) {

                        return;
                    }

                    currentOrientation = 0;
                    videoRotation = 0;
                    if (isStartMixStrem && mixConfig != null) {
                        // Mix item 0 is treated as the local stream here, as in startMixStream and
                        // onMixStreamResult, so a mix config with no items would throw at this
                        // index.
                        mixConfig.getMixStreams()[0].setMixRotation(0);
                        updateMixStreamConfig(mixConfig);
                    }

                    EventValue value = new EventValue(videoRotation);
                    new ClientEventRepo().sendCallEvent(
                            CCLiveConstants.APP_ROOM_ID,
                            CCLiveConstants.SDK_USER_ID,
                            CCLiveConstants.APP_USER_ID,
                            "screen.orientation",
                            "push",
                            CCLiveConstants.APP_STREAM_ID,
                            "旋转方向",
                            value.getValue()
                    );
                }
                if (tempOrientation == 90) {

                    if (currentOrientation == 90) {

                        return;
                    }
                    currentOrientation = 90;
                    // At 90 degrees the code is 1, or 3 for a mirrored front camera. If neither
                    // capture object exists, as on the TextureView path, videoRotation keeps its
                    // previous value.
                    if (mCameraCapture != null) {
                        if (mCameraCapture.getCameraFront() && currentVideoFlip != 0) {
                            videoRotation = 3;
                        } else {
                            videoRotation = 1;
                        }
                    }
                    if (surfaceViewCameraCapture != null) {
                        if (surfaceViewCameraCapture.getCameraFront() && currentVideoFlip != 0) {
                            videoRotation = 3;
                        } else {
                            videoRotation = 1;
                        }

                    }
                    if (isStartMixStrem && mixConfig != null) {
                        mixConfig.getMixStreams()[0].setMixRotation(videoRotation);

                        updateMixStreamConfig(mixConfig);
                    }
                    EventValue value = new EventValue(videoRotation);
                    new ClientEventRepo().sendCallEvent(
                            CCLiveConstants.APP_ROOM_ID,
                            CCLiveConstants.SDK_USER_ID,
                            CCLiveConstants.APP_USER_ID,
                            "screen.orientation",
                            "push",
                            CCLiveConstants.APP_STREAM_ID,
                            "旋转方向",
                            value.getValue()
                    );

                }
                if (tempOrientation == 180) {
                    if (currentOrientation == 180) {
                        return;
                    }
                    currentOrientation = 180;
                    // 180 degrees maps to 2 whatever the camera or mirror setting.
                    videoRotation = 2;

                    if (isStartMixStrem && mixConfig != null) {
                        mixConfig.getMixStreams()[0].setMixRotation(videoRotation);
                        updateMixStreamConfig(mixConfig);
                    }
                    EventValue value = new EventValue(videoRotation);
                    new ClientEventRepo().sendCallEvent(
                            CCLiveConstants.APP_ROOM_ID,
                            CCLiveConstants.SDK_USER_ID,
                            CCLiveConstants.APP_USER_ID,
                            "screen.orientation",
                            "push",
                            CCLiveConstants.APP_STREAM_ID,
                            "旋转方向",
                            value.getValue()
                    );

                }
                if (tempOrientation == 270) {
                    if (currentOrientation == 270) {

                        return;
                    }
                    currentOrientation = 270;

                    // The 270 degree case is the 90 degree case swapped: 3 normally, 1 for a
                    // mirrored front camera, and unchanged when no capture object exists.
                    if (mCameraCapture != null) {
                        if (mCameraCapture.getCameraFront() && currentVideoFlip != 0) {
                            videoRotation = 1;
                        } else {
                            videoRotation = 3;
                        }
                    }
                    if (surfaceViewCameraCapture != null) {
                        if (surfaceViewCameraCapture.getCameraFront() && currentVideoFlip != 0) {
                            videoRotation = 1;
                        } else {
                            videoRotation = 3;
                        }

                    }

                    if (isStartMixStrem && mixConfig != null) {
                        mixConfig.getMixStreams()[0].setMixRotation(videoRotation);
                        updateMixStreamConfig(mixConfig);
                    }
                    EventValue value = new EventValue(videoRotation);
                    new ClientEventRepo().sendCallEvent(
                            CCLiveConstants.APP_ROOM_ID,
                            CCLiveConstants.SDK_USER_ID,
                            CCLiveConstants.APP_USER_ID,
                            "screen.orientation",
                            "push",
                            CCLiveConstants.APP_STREAM_ID,
                            "旋转方向",
                            value.getValue()
                    );
                }
            }
        };
        // Sensor callbacks start here; logoutRoom disables the listener it still holds.
        mOrientationListener.enable();
        return videoRotation;
    }

    /**
     * Packs room, stream, action, code and reason into one JSON object and reports it with the
     * user passed separately; callers return their error code right after this.
     */
    private void sendErrorCode(String user,String room,String stream,String action,String errorCode,String reason){
        Map map = new HashMap();
        map.put("room",room);
        map.put("stream",stream);
        map.put("action",action);
        map.put("errorCode",errorCode);
        map.put("reason",reason);
        JSONObject jsonObject = new JSONObject(map);
        new ClientEventRepo().sendErrorCodeEvent(user,jsonObject.toString());
    }

    /**
     * 设置CallBack回调
     *
     * @param callback
     */
    private void setLiveCallback(ICCLiveCallback callback) {
        this.liveCallback = callback;
        liveSdk.setLiveRoomCallback(new ILiveRoomCallback() {
            // Time of the first disconnect of the current outage; it lives in this handler, so it
            // starts at 0 after each login.
            private long disconnectTime;

            @Override
            public void onBanned() {
                // onBanned records state 5 only when a callback is set.
                if (liveCallback != null) {
                    liveCallback.onBannedByServerCallback();
                    liveCallback.onConnectStateCallBack(5);
                    currentStateCode = 5;
                }
            }

            @Override
            public void onDisconnect(int zegoConstants) {
                //网络连接中断，尝试进行重连
                if (isNoticeDisconnect) {
                    if (liveCallback != null) {
                        liveCallback.onConnectStateCallBack(CCStateConstant.CC_RECONNECTING);
                        liveCallback.onConnectionLost();
                        liveCallback.onReConnecting();
                        currentStateCode = CCStateConstant.CC_RECONNECTING;
                        isNoticeDisconnect = false;
                        disconnectTime = System.currentTimeMillis();
                        // Reports the failure after timeOut even if no later disconnect event comes.
                        timerCount();
                    }
                }
                //超时重连失败
                if (!isDisconnectFailed && (System.currentTimeMillis() - disconnectTime) > timeOut) {
                    if (liveCallback != null) {
                        liveCallback.onReconnectServerFailed();
                        isDisconnectFailed = true;
                    }
                }
            }

            @Override
            public void onReconnect() {
                if (liveCallback != null) {
                    liveCallback.onReconnectServerSucceed();
                    liveCallback.onConnectStateCallBack(CCStateConstant.CC_CONNECTED);
                    currentStateCode = CCStateConstant.CC_CONNECTED;
                    isNoticeDisconnect = true;
                    isDisconnectFailed = false;
                    stopTimer();
                }
            }
        });

        liveSdk.setLiveRoomDeceiveCallback(new ILiveRoomDeceiveCallback() {
            @Override
            public void onAudioRouteChanged(int route) {
                if (liveCallback != null) {
                    liveCallback.onAudioRouteChanged(route);
                }
            }
        });

        //LiveRoom_Login_Callback回调
        liveSdk.setLiveRoomLoginCallback(new ILiveRoomLoginCallback() {

            @Override
            public void onLoginCompletion(int code, LiveStreamInfo[] streamInfos) {
                LogUtils.i("setLiveCallback", "onLoginCompletion:" + code);
                if (liveCallback != null) {
                    int state;
                    if (code == 0) {
                        isLogin = true;
                        state = CCStateConstant.CC_CONNECTED;
                        // A null list reports a count of 0 and skips onStreamAddedCallback, while
                        // an empty array still calls it with an empty array.
                        if (streamInfos == null) {
                            liveCallback.onLoginCallback(code, 0);
                        } else {
                            CCStreamInfo[] infos = new CCStreamInfo[streamInfos.length];
                            for (int i = 0; i < streamInfos.length; i++) {
                                infos[i] = new CCStreamInfo(streamInfos[i].streamID,
                                        streamInfos[i].width, streamInfos[i].height, streamInfos[i].streamType);
                                ccStreamInfos.add(infos[i]);
                            }
                            liveCallback.onLoginCallback(code, streamInfos.length);
                            liveCallback.onStreamAddedCallback(infos);
                        }

                    } else {
                        isLogin = false;
                        state = 4;
                    }
                    // Recorded first, so the app reads the new state from getConnectionState in
                    // the callback and after it.
                    currentStateCode = state;
                    liveCallback.onConnectStateCallBack(state);
                }
                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "登陆结果回调"
                );
            }

            @Override
            public void onLogoutCompletion(int code) {
                LogUtils.i("setLiveCallback", "onLogoutCompletion:" + code);
                if (liveCallback != null) {
                    liveCallback.onLogoutCallback(code);
                    liveCallback.onConnectStateCallBack(CCStateConstant.CC_DISCONNECTED);
                    currentStateCode = CCStateConstant.CC_DISCONNECTED;
                }
                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "登出房间结果回调"
                );
            }
        });

        // Publish results decide isPublish, which sendStreamAttachMessage and startMixStream check
        // before doing anything.
        liveSdk.setLiveRoomPublishStreamCallback(new ILiveRoomPublishStreamCallback() {
            @Override
            public void onPublishStreamDisconnect(String streamId, int code) {
                if (liveCallback != null) {
                    liveCallback.onPublishReConnecting(streamId);
                }
            }

            @Override
            public void onPublishStreamReconnect(String streamId) {
                if (liveCallback != null) {
                    liveCallback.onPublishReConnectSucceed(streamId);
                }
                // The room and the publish path share one timer, so a publish reconnect also
                // cancels a pending room reconnect-failure report.
                stopTimer();
            }


            @Override
            public void onPublishStreamResult(String streamId, int code) {
                LogUtils.i("setLiveCallback", "onPublishStreamResult:" + code + "Stream:" + streamId);
                //推流开始
                isPublish = code == 0 ? true : false;
                if (liveCallback != null) {
                    liveCallback.onStreamPublishedCallback(streamId, code);
                }
                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "推流结果回调"
                );
            }

            @Override
            public void onPublishStreamStatus(String streamId, StreamStatus streamStatus) {
                LogUtils.i("setLiveCallback", "onPublishStreamStatus");
                if (liveCallback != null) {
                    CCStreamStatus ccStreamStatus = new CCStreamStatus(
                            streamStatus.streamID,
                            streamStatus.videoFps,
                            streamStatus.videoBitrateKbps,
                            streamStatus.networkLost,
                            streamStatus.networkLost,
                            streamStatus.delay);
                    liveCallback.onPublishStreamStatusCallback(streamId, ccStreamStatus);
                }
            }

            @Override
            public void onPublishStreamStopped(String streamId, int code) {
                // Only logs and forwards the stop; isPublish and ccStreamInfos are left as they
                // are.
                LogUtils.i("setLiveCallback", "onPublishStreamStopped streamId:" + streamId + " code:" + code + " time:" + System.currentTimeMillis());
                if (liveCallback != null) {
                    liveCallback.onPublishStreamStoppedCallback(streamId, code);
                }

                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "推流停止结果回调"
                );
            }
        });


        liveSdk.setLiveRoomPlayStreamCallback(new ILiveRoomPlayStreamCallback2() {

            @Override
            public void onPlayStreamDisconnect(String streamId, int code) {
                if (liveCallback != null) {
                    liveCallback.onPlayStreamReConnecting(streamId);
                }
            }

            @Override
            public void onPlayStreamFirstAudio(String streamId) {
                if (liveCallback != null) {
                    liveCallback.onPlayStreamFirstAudioCallback(streamId);
                }
            }

            @Override
            public void onPlayStreamFirstVideo(String streamId) {
                if (liveCallback != null) {
                    liveCallback.onPlayStreamFirstVideoCallback(streamId);
                }
            }

            @Override
            public void onPlayStreamInfosUpdate(int infoType, LiveStreamInfo[] streamInfoarray) {
                LogUtils.d("setLiveCallback", "onPlayStreamInfosUpdate");
                if (liveCallback != null) {
                    CCStreamInfo[] infoArray = new CCStreamInfo[streamInfoarray.length];
                    for (int i = 0; i < streamInfoarray.length; i++) {
                        infoArray[i] = new CCStreamInfo(streamInfoarray[i].streamID,
                                streamInfoarray[i].width,
                                streamInfoarray[i].height,
                                streamInfoarray[i].streamType);
                    }
                    if (infoType == 0) {
                        LogUtils.d("setLiveCallback", "LIVE_STREAM_INFO_UPDATE_ADD");
                        for (int i = 0; i < infoArray.length; i++) {
                            ccStreamInfos.add(infoArray[i]);
                        }
                        liveCallback.onStreamAddedCallback(infoArray);
                    } else if (infoType == 1) {
                        LogUtils.d("setLiveCallback", "LIVE_STREAM_INFO_UPDATE_REMOVE");
                        for (int i = 0; i < infoArray.length; i++) {
                            // Removal decides which sizes startMixStream can still find when it
                            // fills mix items by stream id.
                            ccStreamInfos.remove(infoArray[i]);
                        }
                        liveCallback.onStreamRemovedCallback(infoArray);
                    }
                }
            }

            @Override
            public void onPlayStreamReceiveMessage(String streamId, String message, int msgType) {
                LogUtils.d("setLiveCallback", "onPlayStreamReceiveMessage" + streamId + " message:" + message);
                if (liveCallback != null) {
                    liveCallback.onCustomMsgReceiveCallBack(streamId, message, msgType);
                }

            }

            @Override
            public void onPlayStreamReconnect(String streamId) {
                if (liveCallback != null) {
                    liveCallback.onPlaySteamReConnectSucceed(streamId);
                }
            }

            @Override
            public void onPlayStreamResult(String streamID, int code) {
                LogUtils.i("setLiveCallback", "onPlayStreamResult code:" + code);
                if (liveCallback != null) {
                    liveCallback.onStreamPlayCallback(streamID, code);
                }
                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "播流结果回调"
                );
            }

            @Override
            public void onPlayStreamStateChanged(String streamID, int state) {
                LogUtils.d("setLiveCallback", "onPlayStreamStateChanged" + streamID + state);
                if (liveCallback != null) {
                    // 201/202：音频暂停/恢复；203/204：视频暂停/恢复
                    if (state == 201 || state == 202) {
                        liveCallback.onUserMuteAudio(streamID, state == 201 ? true : false);
                    }
                    if (state == 203 || state == 204) {
                        liveCallback.onUserMuteVideo(streamID, state == 203 ? true : false);
                    }
                }
            }

            @Override
            public void onPlayStreamStatus(String streamID, StreamStatus streamStatus) {
                LogUtils.i("setLiveCallback", "onPlayStreamStatus streamId:" + streamID);
                if (liveCallback != null) {
                    CCStreamStatus ccStreamStatus = new CCStreamStatus(streamStatus.streamID,
                            streamStatus.videoFps,
                            streamStatus.videoBitrateKbps,
                            streamStatus.networkLost,
                            streamStatus.networkLost,
                            streamStatus.delay);
                    liveCallback.onPlayStreamStatusCallback(streamID, ccStreamStatus);
                }
            }

            @Override
            public void onPlayStreamStopped(String streamId, int code) {
                if (liveCallback != null) {
                    liveCallback.onPlayStreamStoppedCallback(streamId, code);
                }
                EventValue value = new EventValue(code);
                new ClientEventRepo().sendCallBackEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        value.getValue(),
                        "停止播流结果回调"
                );
            }

            @Override
            public void onPlayStreamVideoRotationChanged(String streamId, int rotation) {
                // Remote rotation changes are written into the matching mix item, and the whole
                // mix is pushed again, only while the mix runs: after stopMixStream or logoutRoom
                // the kept mixConfig is not started again. A stream id that is absent still
                // triggers the update. A null stream id in an item would throw here.
                if (isStartMixStrem && mixConfig != null) {
                    CCStreamMixConfigItem[] mixStreams = mixConfig.getMixStreams();
                    for (int i = 0; i < mixStreams.length; i++) {
                        if (mixStreams[i].getStreamId().equals(streamId)) {
                            mixStreams[i].setMixRotation(rotation);
                            break;
                        }
                    }
                    updateMixStreamConfig(mixConfig);

                }

            }

            @Override
            public void onPlayStreamVideoSizeChanged(String streamID, int width, int height) {
                LogUtils.d("setLiveCallback", "onPlayStreamVideoSizeChanged");
                if (liveCallback != null) {
                    liveCallback.onStreamVideoSizeChange(streamID, width, height);
                }
            }
        });


        // Installed with the same callback, so mix results go to the callback of the latest login.
        setMixStreamCallback(callback);

    }

    /**
     * Reports results to the callback passed in, not to liveCallback, and sends a "push.mix" event
     * for every result, failed ones included.
     */
    private void setMixStreamCallback(ICCLiveCallback callback) {
        liveStreamMixer.setMixStreamCallback(new ILiveRoomMixStreamCallback() {
            @Override
            public void onMixStreamResult(int code) {
                // The mix is re-sent once when it starts, so the current local rotation is applied
                // even if the device turned between startMixStream and this result. A success for
                // a mix already started is not re-sent again. This relies on mixConfig being set,
                // which startMixStream does before calling the mixer. The app hears of the result
                // after this, so a stopMixStream of its own is not undone here.
                if (code == 0 && !isStartMixStrem) {
                    isStartMixStrem = true;
                    mixConfig.getMixStreams()[0].setMixRotation(videoRotation);
                    updateMixStreamConfig(mixConfig);
                }
                if (callback != null) {
                    callback.onMixStreamCallback(code);
                }

                new ClientEventRepo().sendCallEvent(
                        CCLiveConstants.APP_ROOM_ID,
                        CCLiveConstants.SDK_USER_ID,
                        CCLiveConstants.APP_USER_ID,
                        "push.mix",
                        "push",
                        CCLiveConstants.APP_STREAM_ID,
                        "设置混流回调接口",
                        ClientEventRepo.VALUE_INIT
                );

            }
        });
    }


    /**
     * Nulling the field after cancel lets timerCount build a new timer for the next outage.
     */
    private void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creates a timer only when none is pending, so repeated disconnects do not stack countdowns.
     * The interval equals the total, so only onFinish does anything, and it fires timeOut ms after
     * the first disconnect unless stopTimer runs first.
     */
    private void timerCount() {
        if (timer == null) {
            timer = new CountDownTimer(timeOut, timeOut) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (liveCallback != null) {
                        liveCallback.onReconnectServerFailed();
                        isDisconnectFailed = true;
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * 销毁实例，释放资源
     */
    public void destroy() {
        if (netWorkChangReceiver != null) {
            application.unregisterReceiver(netWorkChangReceiver);
        }
        if (liveSdk != null)
            LiveVideoRoom.unInitSDK();
        // The next initEngin makes a new engine instead of handing out this stopped one.
        instance = null;
    }

    /**
     * 获取网络连接状态
     *
     * @param context
     * @return 0：断开连接；1：正在连接；2：已经连接
     */
    public int getConnectionState(Context context) {
        return currentStateCode;
    }

    /**
     * newWidth - (newWidth - oldWidth) always equals oldWidth, and h is oldHeight times that. A
     * 320x180 old size with a 640x480 new size gives {320, 57600}, square new sizes give {0, 0},
     * and startMixStream only logs the result.
     */
    public int[] getMaxWidthHeight(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int w = 0;
        int h = 0;

        if (newWidth > newHeight) {
            w = newWidth - (newWidth - oldWidth);
            h = oldHeight * w;

        }
        if (newHeight > newWidth) {
            h = newHeight - (newHeight - oldHeight);
            w = oldWidth * h;
        }

        return new int[]{w, h};
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public String getSDKVersion() {
        return CCLiveConstants.SDK_VERSION;
    }

    /**
     * 登录房间
     *
     * @param roomId
     * @param user_id
     * @param role
     * @param callback
     * @return 错误码，0 表示调用成功
     */
    public int loginRoom(final String roomId, final String user_id, int role, ICCLiveCallback callback) {

        CCLiveConstants.APP_ROOM_ID = roomId;
        CCLiveConstants.APP_USER_ID = user_id;

        // Every later event report uses this value as the SDK user id.
        CCLiveConstants.SDK_USER_ID = String.valueOf(LiveVideoRoom.getSDKUid(CCLiveConstants.APP_ID, CCLiveConstants.APP_USER_ID));
        PreferenceUtils.getInstance().setStringValue("APP_USER_ID", user_id);
        setLiveCallback(callback);
        String action = "room.login";
        String room = roomId;
        String stream = "";
        String errorCode = "";
        String reason = "";
        if (TextUtils.isEmpty(user_id)) {
            reason = "登陆房间用户ID为空";
            errorCode = String.valueOf(CCErrorCode.CC_UID_NULL);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_UID_NULL;
        } else if (!user_id.matches("^[A-Za-z0-9-_]+$")) {
            reason = "用户ID含有非法字符";
            errorCode = String.valueOf(CCErrorCode.CC_USERID_ILLEGAL);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_USERID_ILLEGAL;
        }else if (user_id.length()>256){
            reason = "登陆房间用户id超长（超过256字符）";
            errorCode = String.valueOf(CCErrorCode.CC_UID_OVER_LENGTH);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_UID_OVER_LENGTH;
        }

        if (TextUtils.isEmpty(roomId)) {
            reason = "登陆房间ID为空";
            errorCode = String.valueOf(CCErrorCode.CC_ROOMID_NULL);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_ROOMID_NULL;
        }else if (!roomId.matches("^[A-Za-z0-9-_]+$")){
            reason = "房间ID含有非法字符";
            errorCode = String.valueOf(CCErrorCode.CC_ROOMID_ILLEGAL);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_ROOMID_ILLEGAL;
        }else if (roomId.length() > 256) {
            reason = "登陆房间roomid字符超长（超过256字符）";
            errorCode = String.valueOf(CCErrorCode.CC_ROOMID_OVER_LENGTH);
            sendErrorCode(user_id,room,stream,action,errorCode,reason);
            return CCErrorCode.CC_ROOMID_OVER_LENGTH;
        }

        // CONNECTING is recorded only when a callback is given, matching the login handlers, which
        // also update state only with a callback.
        if (callback != null) {
            callback.onConnectStateCallBack(CCStateConstant.CC_CONNECTING);
            currentStateCode = CCStateConstant.CC_CONNECTING;
        }
        if (TextUtils.isEmpty(CCLiveConstants.APP_ID)) {
            if (currentAppId.contains("-")) {
                CCLiveConstants.APP_KEY = currentAppId;
                if (currentAppKey.length() > 64) {
                ClientEventRepo clientEventRepo = new ClientEventRepo();
                clientEventRepo.checkToken(currentAppKey, "qwertyuiopasdfghjklaxcvbnmqwerty");
                // These run after loginRoom has already returned 0, so failures reach the app only
                // through onLoginCallback: an SDK refusal as CC_METHOD_CALL_FAILED, a failed token
                // check as 50028 and a timed-out check as 50029.
                clientEventRepo.setRtcidListenerCallBack(new ClientEventRepo.RtcidListener() {
                    @Override
                    public void rtcIdCallBack(String app_id) {
                        CCLiveConstants.APP_ID = app_id;
                        boolean success = liveSdk.loginRoom(CCLiveConstants.APP_ID,
                                roomId,
                                user_id,
                                role);
                        if (!success) {
                            if (callback != null)
                                callback.onLoginCallback(CCErrorCode.CC_METHOD_CALL_FAILED, 0);
                        }
                    }

                    @Override
                    public void tokenCheckFailed() {
                        if (callback!=null){
                            callback.onLoginCallback(50028,0);
                        }

                    }

                    @Override
                    public void tokenCheckTimeOut() {
                        if (callback!=null){
                            callback.onLoginCallback(50029,0);
                        }
                    }
                });
                CCLiveConstants.APP_KEY = currentAppId;
            } else if (currentAppKey.length() <= 64) {
                CCLiveConstants.APP_ID = currentAppKey;
                CCLiveConstants.APP_KEY = currentAppId;
            }
            } else {
                CCLiveConstants.APP_ID = currentAppId;
                CCLiveConstants.APP_KEY = currentAppKey;
            }
        } else {
            boolean success = liveSdk.loginRoom(CCLiveConstants.APP_ID,
                    roomId,
                    user_id,
                    role);

            // An immediate SDK refusal is reported and returned here; a later failure comes
            // through onLoginCompletion with a non-zero code.
            if (!success) {
                reason = "方法调用失败";
                errorCode = String.valueOf(CCErrorCode.CC_METHOD_CALL_FAILED);
                sendErrorCode(user_id,room,stream,action,errorCode,reason);
                return CCErrorCode.CC_METHOD_CALL_FAILED;
            }
        }

        // The "room.login" event also goes out on the token-check path, before that check has
        // finished.
        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "room.login",
                "",
                CCLiveConstants.APP_STREAM_ID,
                "登陆",
                ClientEventRepo.VALUE_INIT
        );

        return 0;
    }


    /**
     * 登出房间
     */
    public void logoutRoom() {
        if (isStartMixStrem) {
            stopMixStream();
        }
        if (glRenderer != null) {
            glRenderer.clearData();
            glRenderer.realease();
            glRenderer = null;
        }

        if (mCameraCapture != null) {
            mCameraCapture.onPause();
            mCameraCapture = null;
        }
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.onPause();
            surfaceViewCameraCapture = null;
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        stopTimer();
        // The callbacks stay set, so the stop and logout results reach the app.
        liveSdk.stopPublishStream();
        liveSdk.logoutRoom();
        ccStreamInfos.clear();
        isChangeMixAddress = true;
        isStartMixStrem = false;
        isPublish = false;
        isLogin = false;
        isNoticeDisconnect = true;
        // Set at once rather than waiting for onLogoutCompletion, which sets the same value again
        // if a callback is present.
        currentStateCode = CCStateConstant.CC_DISCONNECTED;

        reportPushFrame = true;

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "logout",
                "",
                CCLiveConstants.APP_STREAM_ID,
                "退出房间",
                ClientEventRepo.VALUE_INIT
        );
    }

    /**
     * 暂停相机采集，与resume()配对调用
     */
    public void onPause() {
        if (mCameraCapture != null) {
            mCameraCapture.onPause();
        }
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.onPause();
        }
    }

    /**
     * 播放视频流
     *
     * @param streamId    流ID
     * @param displayView 播放视频显示图层view
     * @return true 调用成功
     */
    public boolean playStream(String streamId, Object displayView) {
        boolean playStream = liveSdk.playStream(streamId, displayView);

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "play.stream",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "开始播远端流",
                ClientEventRepo.VALUE_INIT
        );
        return playStream;
    }

    /**
     * Same as the two-argument form, with renderMode passed to the SDK.
     */
    public boolean playStream(String streamId, Object displayView, int renderMode) {
        boolean playStream = liveSdk.playStream(streamId, displayView, renderMode);

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "play.stream",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "开始播远端流",
                ClientEventRepo.VALUE_INIT
        );
        return playStream;
    }


    /**
     * 播放视频流
     *
     * @param streamId    流ID
     * @param decryKey    流加密key
     * @param displayView 播放视频显示图层view
     * @return true 调用成功
     */
    public boolean playStream(String streamId, String decryKey, Object displayView) {
        // The stream is played in the logged-in room; the SDK below takes no key.
        boolean playStream = liveSdk.playStream(CCLiveConstants.APP_ROOM_ID, streamId, displayView);

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "play.stream",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "开始播远端流",
                ClientEventRepo.VALUE_INIT
        );
        return playStream;
    }


    /**
     * 播放视频流
     *
     * @param streamId    流ID
     * @param decryKey    流加密key
     * @param displayView 播放视频显示图层view
     * @param renderMode  显示模式
     * @return true 调用成功
     */
    public boolean playStream(String streamId, String decryKey, Object displayView, int renderMode) {
        // The stream is played in the logged-in room; the SDK below takes no key.
        boolean playStream = liveSdk.playStream(CCLiveConstants.APP_ROOM_ID, streamId, displayView, renderMode);

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "play.stream",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "开始播远端流",
                ClientEventRepo.VALUE_INIT
        );
        return playStream;
    }

    /**
     * 推流接口
     *
     * @param streamId
     * @param config
     * @return
     */
    public int publishStream(String streamId, CCStreamConfig config) {
        this.streamId = streamId;

        LiveRoomVideoConfig videoConfig;
        if (config.getStreamMode() == CCStreamMode.STREAM_MODE_VIDEO) {
            videoConfig = new LiveRoomVideoConfig();
            videoConfig.setVideoBitrateKbps(config.getVideoBitrate());
            videoConfig.setVideoFps(config.getVideoFPS());
            videoConfig.setVideoResolution(config.getVideoWidth(), config.getVideoHeight());
            videoConfig.setAudioOnly(false);
            CCStreamInfo info = new CCStreamInfo(streamId, config.getVideoWidth(), config.getVideoHeight(), CCStreamMode.STREAM_MODE_VIDEO);
            ccStreamInfos.add(info);
            liveSdk.setLiveRoomVideoConfig(videoConfig);
        } else if (config.getStreamMode() == CCStreamMode.STREAM_MODE_AUDIO) {

            videoConfig = new LiveRoomVideoConfig();
            videoConfig.setAudioOnly(true);
            liveSdk.setLiveRoomVideoConfig(videoConfig);
        }

        LiveRoomUserStreamConfig streamConfig = new LiveRoomUserStreamConfig();
        streamConfig.setStreamId(streamId);
        // The stream id is appended to the address as a last path part; a base "x" or "x/" both
        // become "x/s1" for stream "s1", so a trailing slash is never doubled.
        if (config.getRtmpAddress() != null
                && !config.getRtmpAddress().isEmpty()) {
            StringBuilder rtmpaddress = new StringBuilder();
            if (config.getRtmpAddress().endsWith("/")) {
                rtmpaddress.append(config.getRtmpAddress());
            } else {
                rtmpaddress.append(config.getRtmpAddress());
                rtmpaddress.append("/");
            }
            streamConfig.setRtmpAddress(rtmpaddress.append(streamId).toString());
        }

        CCLiveConstants.APP_STREAM_ID = streamId;
        String user = CCLiveConstants.SDK_USER_ID;
        String room = CCLiveConstants.APP_ROOM_ID;
        String action = "push.stream";
        String errorCode = "";
        String reason = "";
        if (TextUtils.isEmpty(streamId)) {
            reason = "推流流ID为空";
            errorCode = String.valueOf(CCErrorCode.CC_PUSH_STREAMID_NULL);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_PUSH_STREAMID_NULL;
        }else if (streamId.length()>256){
            reason = "推流流ID超长";
            errorCode = String.valueOf(CCErrorCode.CC_PUSH_STREAMID_OVER_LENGTH);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_PUSH_STREAMID_OVER_LENGTH;
        }
        else if (!streamId.matches("^[A-Za-z0-9-_]+$")){
            reason = "推流流ID含有非法字符（仅支持数字、字母、下划线、-、）";
            errorCode = String.valueOf(CCErrorCode.CC_PUSH_STREAMID_ILLEGAL);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return  CCErrorCode.CC_PUSH_STREAMID_ILLEGAL;
        }
        if (config.getRtmpAddress() != null) {
            // The length limit applies to the address as given, before the id is appended; an
            // empty address passes.
            if (config.getRtmpAddress().length() > 1024) {
                reason = "rtmp地址超长最大支持1024字符";
                errorCode = String.valueOf(CCErrorCode.CC_RTMP_OVER_LENGTH);
                sendErrorCode(user,room,"",action,errorCode,reason);
                return CCErrorCode.CC_RTMP_OVER_LENGTH;
            }
        }

        // isLogin is set only by a successful onLoginCompletion, so publishing must wait for that
        // callback, not just for loginRoom to return 0.
        if (!isLogin) {
            reason = "未登陆房间推流拉流";
            errorCode = String.valueOf(CCErrorCode.CC_NOTLOGINROOM);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_NOTLOGINROOM;
        }


        // A true return means the request was accepted; the outcome arrives in
        // onPublishStreamResult, which sets isPublish.
        if (!liveSdk.publishStream(streamConfig)) {
            reason = "推流方法调用失败";
            errorCode = String.valueOf(CCErrorCode.CC_METHOD_CALL_FAILED);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_METHOD_CALL_FAILED;

        }

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "start.push",
                "push",
                CCLiveConstants.APP_STREAM_ID,
                "开始推流",
                ClientEventRepo.VALUE_INIT
        );

        return 0;
    }

    /**
     * Frames go to the SDK without the videoRotation stamp used by the camera paths. Only the
     * first call per session is reported, whether or not it was pushed.
     */
    public boolean pushExternalVideo(CCVideoFrame frame) {
        boolean pushed = liveSdk.pushExternalVideoFrame(frame);

        if (reportPushFrame) {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "push.frame",
                    "push",
                    CCLiveConstants.APP_STREAM_ID,
                    "刷新外部采集视频图像",
                    ClientEventRepo.VALUE_INIT
            );
            reportPushFrame = false;
        }
        return pushed;
    }

    /**
     * 恢复相机采集，与onPause()配对调用
     */
    public void resume() {
        if (mCameraCapture != null) {
            mCameraCapture.onResume();
        }
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.onResume();
        }
    }

    /**
     * 附加信息发送接口
     */
    public int sendStreamAttachMessage(String streamID, String message) {
        String user = CCLiveConstants.SDK_USER_ID;
        String room = CCLiveConstants.APP_ROOM_ID;
        String action = "sendCustomMsg";
        String errorCode = "";
        String reason = "";
        if (!isPublish) {
            reason = "未推流发送附加消息";
            errorCode = String.valueOf(CCErrorCode.CC_MSG_WITHOUTPUSH);
            sendErrorCode(user,room,streamID,action,errorCode,reason);
            return CCErrorCode.CC_MSG_WITHOUTPUSH;
        }
        if (TextUtils.isEmpty(message)) {
            reason = "推流发送附加消息为空";
            errorCode = String.valueOf(CCErrorCode.CC_PUSH_APPEND_MSG_NULL);
            sendErrorCode(user,room,streamID,action,errorCode,reason);
            return CCErrorCode.CC_PUSH_APPEND_MSG_NULL;
        }

        liveSdk.sendPublishStreamMessage(streamID, message);

        return 0;
    }

    public void setAudioRenderRoute(boolean isOutSpeaker) {
        liveSdk.setAudioRenderRoute(isOutSpeaker);
    }


    /**
     * 设置本地预览显示的图层
     *
     * @param localView
     */
    public void setLocalView(final Object localView) {
        screenListener();
        if (localView == null) {
            // The released renderer is dropped, so the next TextureView gets a new one.
            if (glRenderer != null) {
                glRenderer.clearData();
                glRenderer.realease();
                glRenderer = null;
            }
        } else if (localView instanceof TextureView) {
            final TextureView textureView = (TextureView) localView;
            // An existing renderer is reused, so a new TextureView only changes the target of the
            // same renderer.
            if (glRenderer==null)
            initGLRenderer();
            glRenderer.setmTextureView(textureView);
            // A surface that is already available will not trigger onSurfaceTextureAvailable for
            // the listener set below, so the renderer is attached to it directly.
            if (textureView.getSurfaceTexture() != null)
                glRenderer.onSurfaceCreated(application, textureView, textureView.getSurfaceTexture(), null);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    glRenderer.onSurfaceCreated(application, textureView, surface, null);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });

        } else if (localView instanceof GLSurfaceView) {

            // GLSurfaceView is a subclass of SurfaceView, so this branch must stay ahead of the
            // SurfaceView one or GL views would go to the plain capture.
            GLSurfaceView glSurfaceView = (GLSurfaceView) localView;
            // The old capture is detached and paused before replacement so its frames stop
            // reaching the SDK.
            if (mCameraCapture != null) {
                mCameraCapture.setCameraCaptureFrameCallback(null);
                mCameraCapture.onPause();
                mCameraCapture = null;
            }

            if (mCameraCapture == null) {
                mCameraCapture = new GlCameraCapture(application, glSurfaceView);
                resume();
                mCameraCapture.setCameraCaptureFrameCallback(new GlCameraCapture.onCameraCaptureFrameCallback() {
                    @Override
                    public void onCaptureFrame(CCVideoFrame videoFrame) {
                        // Stamping at capture time means a rotation change applies from the next
                        // frame on.
                        videoFrame.rotation = videoRotation;
                        liveSdk.pushExternalVideoFrame(videoFrame);
                    }

                    @Override
                    public void onScreenShots(Bitmap bitmap) {
                        // Delivers the result of takePublishStreamSnapshot, which only the
                        // GLSurfaceView capture supports.
                        if (liveCallback != null)
                            liveCallback.onScreenShotsCallBack(bitmap);
                    }
                });
            }
        } else if (localView instanceof SurfaceView) {
            final SurfaceView surfaceView = (SurfaceView) localView;
            // The same replace step as the GL path, for a plain SurfaceView.
            if (surfaceViewCameraCapture != null) {
                surfaceViewCameraCapture.setCameraCaptureFrameCallback(null);
                surfaceViewCameraCapture.onPause();
                surfaceViewCameraCapture = null;
            }

            if (surfaceViewCameraCapture == null) {
                surfaceViewCameraCapture = new SurfaceViewCameraCapture(application, surfaceView);
                resume();
                surfaceViewCameraCapture.setCameraCaptureFrameCallback(new SurfaceViewCameraCapture.onCameraCaptureFrameCallback() {
                    @Override
                    public void onCaptureFrame(CCVideoFrame videoFrame) {
                        videoFrame.rotation = videoRotation;
                        liveSdk.pushExternalVideoFrame(videoFrame);
                    }
                });
            }
        }
    }

    /**
     * 设置自己流静音
     *
     * @param isMute
     */
    public void setMicMute(String streamId, boolean isMute) {
        // Passes the mute to the SDK for the given stream, then reports a "mic.mute" event whose
        // text says whether it was muted or unmuted.
        liveSdk.setAudioMute(streamId, isMute);
        if (isMute) {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "mic.mute",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "设置静音",
                    ClientEventRepo.VALUE_INIT
            );
        } else {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "mic.mute",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "解除静音",
                    ClientEventRepo.VALUE_INIT
            );
        }
    }


    /**
     * 设置摄像头镜像
     *
     * @param isEnable
     */
    public void setMirror(String streamId, int isEnable) {
        // Records the value both as the mirror in effect and as the app's choice, so switchCamera
        // can restore it for the front camera. Any non-zero value counts as mirrored in the
        // rotation logic, and the rotation code itself changes only at the next orientation
        // change.
        liveSdk.setExternalCaptureVideoFlip(streamId, isEnable);
        currentVideoFlip = isEnable;
        firstVideoFlip = isEnable;
        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "setmirror",
                "push",
                CCLiveConstants.APP_STREAM_ID,
                "设置摄像头镜像",
                ClientEventRepo.VALUE_INIT
        );
    }


    /**
     * Takes effect at once for the onDisconnect elapsed-time check, but a countdown already
     * running keeps the length it started with.
     */
    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * 设置自己视频静音
     *
     * @param isMute
     */
    public void setVideoMute(String streamId, boolean isMute) {
        // Passes the video mute to the SDK, then reports a "video.mute" event whose text says
        // whether video was stopped or resumed.
        liveSdk.setVideoMute(streamId, isMute);
        if (isMute) {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "video.mute",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "停止推视频流",
                    ClientEventRepo.VALUE_INIT
            );
        } else {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "video.mute",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "开始推视频流",
                    ClientEventRepo.VALUE_INIT
            );
        }
    }

    /**
     * 开始混流
     *
     * @param mixConfig
     * @return
     */
    public int startMixStream(CCStreamMixConfig mixConfig) {
        String currentStreamId = mixConfig.getOutputStremId();
        String user = CCLiveConstants.SDK_USER_ID;
        String room = CCLiveConstants.APP_ROOM_ID;
        String action = "push.mix";
        String errorCode = "";
        String reason = "";
        if (TextUtils.isEmpty(currentStreamId)) {
            reason = "混流时混流ID为空";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_STREAMID_NULL);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_STREAMID_NULL;
        }else if (currentStreamId.length() > 256) {
            reason = "混流ID超长超过256字符";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_STREAMID_OVER_LENGTH);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_STREAMID_OVER_LENGTH;
        }else if (!currentStreamId.matches("^[A-Za-z0-9-_]+$")){
            reason = "混流流ID含有非法字符（仅支持数字、字母、下划线、-、）";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_STREAMID_ILLEGAL);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_STREAMID_ILLEGAL;
        }

        if (TextUtils.isEmpty(mixConfig.getRtmpAddress())) {
            reason = "混流rtmp地址为空";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_RTMP_NULL);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_RTMP_NULL;
        } else if (mixConfig.getRtmpAddress() != null
                && mixConfig.getRtmpAddress().length() > 1024) {
            reason = "混流rtmp地址超长超过1024字符";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_RTMP_OVER_LENGTH);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_RTMP_OVER_LENGTH;
        }

        if (!isPublish) {
            reason = "未推流发起混流";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_WITHOUTPUSH);
            sendErrorCode(user,room,"",action,errorCode,reason);

            return CCErrorCode.CC_MIX_WITHOUTPUSH;
        }

        // The limit is ">= 9", so a config with 9 items is rejected and 8 is the most accepted.
        if (mixConfig.getMixStreams().length >= 9) {
            reason = "混入流的数量超过限制最多9路";
            errorCode = String.valueOf(CCErrorCode.CC_MIX_STREAM_NUM_MORE);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_MIX_STREAM_NUM_MORE;
        }
        StringBuilder rtmpAddress = new StringBuilder();
        String rtmp = mixConfig.getRtmpAddress();
        String streamId = mixConfig.getOutputStremId();
        if (rtmp.endsWith("/")) {
            rtmpAddress.append(rtmp);
        } else {
            rtmpAddress.append(rtmp);
            rtmpAddress.append("/");
        }
        mixConfig.setRtmpAddress(rtmpAddress.append(streamId).toString());
        int broadCastWidth = mixConfig.getOutputWidth();
        int broadCastHeight = mixConfig.getOutputHeight();

        // Stored before the mixer call, even if that call fails, so onMixStreamResult and the
        // orientation handlers edit and re-send this same object.
        this.mixConfig = mixConfig;

        CCStreamMixConfigItem[] ccStreamMixConfigItems = mixConfig.getMixStreams();

        // Item 0 gets the current local rotation, on the same rule as the orientation handlers
        // that item 0 is the local stream.
        if (ccStreamMixConfigItems.length != 0) {
            ccStreamMixConfigItems[0].setMixRotation(videoRotation);
        }
        for (int i = 0; i < ccStreamMixConfigItems.length; i++) {
            Rect rect = ccStreamMixConfigItems[i].getDstRect();
            int dstleft = rect.left;
            int dsttop = rect.top;
            int dstright = rect.right;
            int dstbottom = rect.bottom;
            int dstwidth = dstright - dstleft;
            int dstheight = dstbottom - dsttop;

            // When an id matches a known stream, the item's mix width and height are overwritten
            // with that stream's recorded size; with no match they keep their values.
            for (int j = 0; j < ccStreamInfos.size(); j++) {

                if (ccStreamMixConfigItems[i].getStreamId().equals(ccStreamInfos.get(j).streamId)) {
                    ccStreamMixConfigItems[i].getVideoStreamMixInfo().width = ccStreamInfos.get(j).width;
                    ccStreamMixConfigItems[i].getVideoStreamMixInfo().height = ccStreamInfos.get(j).height;
                    break;
                }
            }
            int width = ccStreamMixConfigItems[i].getWidth();
            int height = ccStreamMixConfigItems[i].getHeight();
            // Example: a 320x180 target over a 640x480 source gives crop {640, 360}, startX
            // (640-640)/2 = 0 and startY (480-360)/2 = 60, so srcRect is (0, 60, 640, 420). If no
            // crop fits, w and h are 0 and srcRect shrinks to a point at the centre.
            int[]cropSize = getMaxSize(dstwidth,dstheight,width,height);
            int[]maxWidthHeight = getMaxWidthHeight(dstwidth,dstheight,width,height);
            Log.e("zmd", "startMixStream: "+cropSize[0]+"  "+cropSize[1]+"  "+maxWidthHeight[0]+"  "+maxWidthHeight[1] );
            int w = cropSize[0] ;
            int h = cropSize[1] ;
            int startX = (width - w) / 2;
            int startY = (height - h) / 2;
            Rect srcRect = new Rect();
            srcRect.left = startX;
            srcRect.top = startY;
            srcRect.right = w + startX;
            srcRect.bottom =  h + startY ;


            ccStreamMixConfigItems[i].getVideoStreamMixInfo().srcRect = srcRect;


            StringBuilder builder = new StringBuilder();
            builder.append("srcleft:")
                    .append(srcRect.left)
                    .append("     ")
                    .append("srctop:  ")
                    .append(srcRect.top)
                    .append("   ")
                    .append("srcright:  ")
                    .append(srcRect.right)
                    .append("  ")
                    .append("srcbottom: ")
                    .append(srcRect.bottom)
                    .append("  ")
                    .append("dstleft: ")
                    .append(rect.left)
                    .append("  ")
                    .append("dsttop: ")
                    .append(rect.top)
                    .append(" ")
                    .append("dstright: ")
                    .append(rect.right)
                    .append(" ")
                    .append("dstbottom:  ")
                    .append(rect.bottom)
                    .append("流分辨率: ")
                    .append(width)
                    .append("  ")
                    .append(height)
                    .append(" ")
                    .append("画布大小: ")
                    .append(broadCastWidth)
                    .append(" ")
                    .append(broadCastHeight)
                    .append(" ")
                    .append("混流地址：")
                    .append(mixConfig.getRtmpAddress());

            Log.i("zmd", builder.toString());

        }


        // A true return means the mixer accepted the request; isStartMixStrem is set only later,
        // by a successful onMixStreamResult.
        boolean canContinue = liveStreamMixer.startMixStream(mixConfig.getStreamMixConfig());
        if (canContinue) {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "push.mix",
                    "push",
                    CCLiveConstants.APP_STREAM_ID,
                    "开始混流",
                    ClientEventRepo.VALUE_INIT
            );
            return 0;
        } else {
            reason = "混流方法调用失败";
            errorCode = String.valueOf(CCErrorCode.CC_METHOD_CALL_FAILED);
            sendErrorCode(user,room,"",action,errorCode,reason);
            return CCErrorCode.CC_METHOD_CALL_FAILED;
        }
    }

    /**
     * 停止混流
     */
    public void stopMixStream() {
        // The flag is cleared at once, so orientation and remote rotation events stop re-sending
        // the kept mixConfig.
        liveStreamMixer.stopMixStream();
        isStartMixStrem = false;
        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "stop.mix",
                "push",
                CCLiveConstants.APP_STREAM_ID,
                "停止混流",
                ClientEventRepo.VALUE_INIT
        );
    }

    /**
     * 停止拉流
     *
     * @param streamid
     */
    public void stopPlayStream(String streamid) {
        // Only stops playback; ccStreamInfos keeps the stream until a remove update or logoutRoom.
        liveSdk.stopPlayStream(streamid);

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "stop.play",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "停止播远端流",
                ClientEventRepo.VALUE_INIT
        );
    }

    /**
     * 停止推流
     */
    public void stopPublishStream() {
        // isPublish is not changed here; it stays as the last publish result set it until a new
        // result or logoutRoom.
        liveSdk.stopPublishStream();

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "push.stop",
                "push",
                CCLiveConstants.APP_STREAM_ID,
                "停止推流",
                ClientEventRepo.VALUE_INIT
        );
    }

    /**
     * 切换摄像头
     *
     * @param facing 0 为前置摄像头，其余为后置摄像头
     */
    public void switchCamera(int facing) {
        if (glRenderer != null) {
            glRenderer.switchCameraFacing(facing);
        }

        boolean isFront = facing == CCCameraFront.CC_FRONT ? true : false;
        if (!isFront) {
            liveSdk.setExternalCaptureVideoFlip(streamId, 0);
            currentVideoFlip = 0;
        } else {
            setMirror(streamId, firstVideoFlip);
        }

        if (mCameraCapture != null) {
            mCameraCapture.switchCamera(isFront);
        }
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.switchCamera(
                    facing == CCCameraFront.CC_FRONT ? true : false);
        }
        if (facing == CCCameraFront.CC_FRONT) {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "switch.camera",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "切换前置摄像头",
                    ClientEventRepo.VALUE_INIT
            );
        } else {
            new ClientEventRepo().sendCallEvent(
                    CCLiveConstants.APP_ROOM_ID,
                    CCLiveConstants.SDK_USER_ID,
                    CCLiveConstants.APP_USER_ID,
                    "switch.camera",
                    "",
                    CCLiveConstants.APP_STREAM_ID,
                    "切换后置摄像头",
                    ClientEventRepo.VALUE_INIT
            );
        }

    }

    /**
     * 正在推流的截图
     */
    public void takePublishStreamSnapshot() {
        // Only the GLSurfaceView capture takes screenshots; the bitmap comes back through
        // onScreenShotsCallBack.
        if (mCameraCapture != null) {
            mCameraCapture.setScreenshots();
        }
    }

    /**
     * Changes the preview target of an existing SurfaceView capture; with no such capture the call
     * does nothing.
     */
    public void updateCameraPreview(SurfaceView surfaceview) {
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.setSurfaceView(surfaceview);
        }
    }

    /**
     * 更新混流参数
     *
     * @param mixConfig
     * @return
     */
    public boolean updateMixStreamConfig(CCStreamMixConfig mixConfig) {
        boolean canContinue = liveStreamMixer.startMixStream(mixConfig.getStreamMixConfig());

        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "update.mix",
                "push",
                CCLiveConstants.APP_STREAM_ID,
                "更新混流配置参数",
                ClientEventRepo.VALUE_INIT
        );
        return canContinue;
    }

    /**
     * 更新播流视图
     *
     * @param streamid
     * @param playview 播放视频显示图层view
     * @return
     */
    public boolean updatePlayStreamView(String streamid, Object playview) {
        new ClientEventRepo().sendCallEvent(
                CCLiveConstants.APP_ROOM_ID,
                CCLiveConstants.SDK_USER_ID,
                CCLiveConstants.APP_USER_ID,
                "update.playview",
                "pull",
                CCLiveConstants.APP_STREAM_ID,
                "切换播流视图",
                ClientEventRepo.VALUE_INIT
        );

        // Clears the local SurfaceView capture's frame before the SDK rebinds the play view, and
        // returns the SDK's result for that rebinding.
        if (surfaceViewCameraCapture != null) {
            surfaceViewCameraCapture.clearFrame();
        }
        return liveSdk.updatePlayStream(streamid, playview);
    }
}
