/*
 * Wraps a native video view as a Flutter platform view that shows one user's video. The
 * constructor reads the creation arguments and adds a single share or attendee unit with fixed
 * render settings, getView returns that view, and dispose removes its units.
 */
package com.tordaro.flutter_sdk.yunshixun;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chinamobile.ysx.YSXMobileRTCVideoUnitRenderInfo;
import com.chinamobile.ysx.YSXMobileRTCVideoView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class YunkeVideoView implements PlatformView {

    private static final String TAG = "YunkeVideoView";

    private YSXMobileRTCVideoView videoView;
    private int mUserId;

    YunkeVideoView(Context context, BinaryMessenger messenger, int id, Object args) {
        videoView = new YSXMobileRTCVideoView(context);
        videoView.setZOrderMediaOverlay(true);
        Log.d(TAG, "YunkeVideoView: " + args.toString());
        // args must be a map whose "userId" is an integer; if the key is absent, unboxing the null
        // value throws.
        Map<String,Object> map = (Map<String,Object>) args;
        int userId = (int) map.get("userId");
        // Only a present, true "isShare" selects share video, so {"userId": 5} gets an attendee
        // unit.
        boolean isShare = false;
        if (map.containsKey("isShare")) {
            if ((boolean) map.get("isShare")) {
                isShare = true;
            }
        }
        videoView.setZOrderMediaOverlay(true);

        // The unit is added once here, at construction, and removed in dispose.
        YSXMobileRTCVideoUnitRenderInfo info = new YSXMobileRTCVideoUnitRenderInfo(0, 0,100, 100 );
        info.aspect_mode = 1;
        info.is_border_visible = false;
        info.is_username_visible = false;
        if (isShare) {
            videoView.getVideoViewManager().addShareVideoUnit(userId, info);
        } else {
            videoView.getVideoViewManager().addAttendeeVideoUnit(userId, info);
        }
    }

    @Override
    public View getView() {
        // Returns the one view built in the constructor, so every call yields the same instance.
        return videoView;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose:");
        videoView.getVideoViewManager().removeAllVideoUnits();
    }
}
