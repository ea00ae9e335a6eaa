/*
 * Turns Bluetooth adapter, Bluetooth headset and wired headset broadcasts into two route flags and
 * passes them to AudioRender for every broadcast received. Each flag is 1 for connected, 0 for off
 * or disconnected, and -1 when the broadcast says nothing about that route.
 */
package lib.livevideo.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.livevideo.audio.AudioRender;
import lib.livevideo.common.Logger;

public class BluetoothReceiver extends BroadcastReceiver {
    private static final String TAG = BluetoothReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both flags start at -1, so a broadcast about one route makes no claim about the other.
        int audioHeadsetState = -1;
        int bluetoothState = -1;
        // bluetooth adapter state changed
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            // Only the off state is reported here; any other adapter state leaves the flag at -1.
            if (state == BluetoothAdapter.STATE_OFF) {
                Logger.info(TAG, "bluetooth off");
                bluetoothState = 0;
            }
        }
        // bluetooth connection profile changed
        try {
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The state is read from the default adapter's HEADSET profile, not from the
                // intent, and any state other than disconnected counts as connected. On a device
                // without Bluetooth the adapter is null, so the exception is caught and the flag
                // stays -1.
                int state = BluetoothAdapter.getDefaultAdapter()
                        .getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    Logger.error(TAG, "blue tooth disconnected");
                    bluetoothState = 0;
                } else {
                    Logger.error(TAG, "blue tooth connected");
                    bluetoothState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A state extra of 0 or 1 sets the flag; a missing extra or any other value leaves it
            // at -1.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    Logger.info(TAG, "headset not connected");
                    audioHeadsetState = 0;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    Logger.info(TAG, "headset connected");
                    audioHeadsetState = 1;
                }
            }
        }
        // Called for every action, so a broadcast that set neither flag still arrives as -1, -1.
        AudioRender.onAudioRouteChanged(
                audioHeadsetState,
                bluetoothState);
    }
}
