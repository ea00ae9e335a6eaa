/*
 * Event callbacks the live SDK raises to the app: login and logout results, streams added or
 * removed, reconnection progress for the session and for each published or played stream, status
 * and video size changes, mixing results, screenshots, connection state and audio routing.
 */
package com.cc.live.sdk;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public interface ICCLiveCallback {
    void onLoginCallback(int errCode, int result);

    void onLogoutCallback(int errCode);

    void onStreamRemovedCallback(CCStreamInfo[] streamList);//停止

    void onStreamAddedCallback(CCStreamInfo[] streamList);//新增

    void onReConnecting();//sdk断网重连中

    void onReconnectServerSucceed();//sdk重连成功

    void onReconnectServerFailed();//sdk重连失败

    void onUserMuteVideo(String userId, boolean bMute);//主动屏蔽视频

    void onUserMuteAudio(String userId, boolean bMute);//主动屏蔽音频

    void onCustomMsgReceiveCallBack(String userId, String msg, int msgType);//自定义消息

    void onPublishStreamStatusCallback(String streamId, CCStreamStatus streamStatus);//发布流状态

    void onPlayStreamStatusCallback(String streamId, CCStreamStatus streamStatus);//拉流状态

    void onStreamPublishedCallback(String streamId, int result);//发布流状态回调

    void onStreamPlayCallback(String streamId, int result);//拉流状态回调

    /**
     * 发布流 reconnect 重连中
     */
    void onPublishReConnecting(String streamId);

    /**
     * 发布流 reconnect 重连成功
     */
    void onPublishReConnectSucceed(String streamId);

    /**
     * 拉流 reconnect 重连中
     */
    void onPlayStreamReConnecting(String streamId);

    /**
     * 拉流 reconnect 重连成功
     */
    void onPlaySteamReConnectSucceed(String streamId);

    /**
     * 视频大小变化
     */
    void onStreamVideoSizeChange(String streamId, int width, int height);

    /**
     * sdk停止推送流
     */
    void onPublishStreamStoppedCallback(String streamId, int reason);

    /**
     * Played-stream counterpart of onPublishStreamStoppedCallback, with the stream id and a reason
     * code.
     */
    void onPlayStreamStoppedCallback(String streamId, int reason);

    /**
     * Raised for the first audio of a played stream.
     */
    void onPlayStreamFirstAudioCallback(String streamId);

    /**
     * Raised for the first video of a played stream.
     */
    void onPlayStreamFirstVideoCallback(String streamId);

    void onConnectStateCallBack(int state);

    /**
     * Reports a mix operation's outcome as an int code.
     */
    void onMixStreamCallback(int ret);

    /**
     * Delivers the screenshot as an Android Bitmap.
     */
    void onScreenShotsCallBack(Bitmap bm);

    void onConnectionLost();

    void onAudioRouteChanged(int routing);

    /**
     * 被服务端禁言
     */
    void onBannedByServerCallback();
}
