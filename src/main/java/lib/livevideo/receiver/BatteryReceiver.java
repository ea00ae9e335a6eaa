/*
 * Logs the battery temperature and health for each battery broadcast, turning the health code into
 * a name through DeviceInfo.
 */
package lib.livevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import lib.livevideo.common.DeviceInfo;
import lib.livevideo.common.Logger;

public final class BatteryReceiver extends BroadcastReceiver {
	private final static String TAG = BroadcastReceiver.class.getSimpleName();

	@Override
	public final void onReceive(Context context, Intent intent) {
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);

		String healthString = DeviceInfo.getBatteryHealthName(health);

		// The temperature extra is in tenths of a degree Celsius, and integer division drops the
		// fraction, so 374 logs as 37.
		Logger.error(TAG, "recv battery info: temperature: " + temperature / 10 + ", health: "
				+ healthString);
	}
}
