/*
 * Notifies native code of a network change when a connectivity broadcast arrives while an active
 * network is connected; losing the network sends nothing.
 */
package lib.livevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.livevideo.common.Logger;
import lib.livevideo.jni.LiveVideoRoomJava;

public class NetworkReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkReceiver.class.getSimpleName();


	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the sticky broadcast replayed at registration, so only changes after registering
		// are reported.
		if (isInitialStickyBroadcast()) {
			return;
		}

		ConnectivityManager cmgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cmgr.getActiveNetworkInfo();
		boolean connected = (netInfo != null && netInfo.isConnected());
		if (connected) {
			Logger.error(TAG, "on network changed");
			LiveVideoRoomJava.noticeNetworkStateChangeToNative();
		}
	}
}
