package com.cc.live.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cc.live.util.LogUtils;

/**
 * Registered by CCLiveEngine for Wi-Fi and connectivity changes: once a network is back, the
 * error-code events that could not be sent while offline are uploaded.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        LogUtils.d("NetWorkChangeReceiver", intent.getAction() + " connected:" + (info != null && info.isConnected()));
        // Broadcasts also arrive when a network is lost. A null manager or no active network
        // counts as offline, and only a connected one starts the upload.
        if (info != null && info.isConnected()) {
            // A new repo per broadcast; nothing is kept between broadcasts.
            new ClientEventRepo().uploadErrorCodeLog();
        }
    }
}
