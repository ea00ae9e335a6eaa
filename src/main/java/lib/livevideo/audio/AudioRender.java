/*
 * Plays 16-bit PCM through an AudioTrack and tracks where sound is routed. Each instance builds
 * its track once in the constructor; startPlay, render and stopPlay, all synchronized on the
 * instance, gate writes with a playing flag until release drops the track. When hardware echo
 * cancellation is requested, the audio manager is switched to communication mode and the track
 * joins the session id published by AudioCapture. Static helpers choose between speaker and
 * earpiece, probe wired and Bluetooth headsets, and report each route change to native code once,
 * keeping the last route and speaker choice in static fields.
 */
package lib.livevideo.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.nio.ByteBuffer;

import lib.livevideo.common.Logger;
import lib.livevideo.constants.AudioRoute;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.jni.LiveVideoRoomJava;
import lib.livevideo.message.LiveMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRender {
    final private static String TAG = AudioRender.class.getSimpleName();
    private AudioTrack audioTrack = null;
    private boolean aecEnabled;
    private int sampleRate;
    private int channels;
    private int frameSize;
    private boolean playing = false;

    /**
     * Holds the last choice passed to setAudioRenderRoute, true at start; it decides between
     * speaker and earpiece when a headset or Bluetooth device goes away.
     */
    private static boolean speakerPhone = true;

    /**
     * The last route reported; -1 means none yet, so the first real route is always sent.
     */
    private static int audioRoute = -1;

    public AudioRender(int sampleRate, int channels, int samplesPerChannel, int bufferSizeFrames, boolean isHwdAec) {
        Logger.infof(TAG, "init audio render with: %d, %d, %d, %d, isHwdAec: %b", sampleRate, channels, samplesPerChannel, bufferSizeFrames, isHwdAec);
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameSize = samplesPerChannel;
        this.aecEnabled = isHwdAec;

        // Voice-communication usage applies only with AEC; otherwise the track plays as media.
        int usage = aecEnabled ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // Only a count of 2 gives stereo; any other count plays as mono.
        int outChannelMask = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(this.sampleRate)
                .setChannelMask(outChannelMask)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, outChannelMask, AudioFormat.ENCODING_PCM_16BIT);
        // Shifting by 2 multiplies the frame count by 4 bytes, so 480 frames ask for 1920 bytes,
        // raised to the track minimum if that is larger.
        int bufferSize = bufferSizeFrames << 2;
        bufferSize = Math.max(bufferSize, minBufferSize);
        Logger.infof(TAG, "audio render min buffer size: from track: %d, from set: %d, choose: %d", minBufferSize, bufferSizeFrames << 2, bufferSize);

        int sessionID = 0;
        if (aecEnabled) {
            //must reset the AudioManager
            Context context = LiveVideoRoomJava.getContext();
            if (context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            }

            // Reuses the capture session id so both share one session; this is 0 if capture has
            // not started, the same value used when AEC is off.
            sessionID = AudioCapture.getAudioSessionID();
            Logger.info(TAG, "AudioRender init with capture sessionID: " + sessionID);
        }

        audioTrack = new AudioTrack(
                attributes,
                format,
                bufferSize,
                AudioTrack.MODE_STREAM,
                sessionID
        );
    }

    /**
     * A second call finds no track and only clears playing; after release, render and startPlay do
     * nothing.
     */
    public synchronized void release() {
        if (audioTrack != null) {
            Logger.info(TAG, "release audio track");
            audioTrack.release();
            audioTrack = null;
        }
        playing = false;
    }

    /**
     * Writes only while playing. WRITE_BLOCKING waits until size bytes are queued, and the rewind
     * lets the caller refill the same buffer from position 0.
     */
    public synchronized void render(ByteBuffer data, int size) {
        if (audioTrack != null && playing) {
            audioTrack.write(data, size, AudioTrack.WRITE_BLOCKING);
            data.rewind();
        }
    }

    /**
     * Does nothing when already playing or after release.
     */
    public synchronized void startPlay() {
        if (audioTrack != null && !playing) {
            audioTrack.play();
            playing = true;
            Logger.info(TAG, "start audio track");
        }
    }

    /**
     * Clears playing even when there is no track, so later render calls are dropped.
     */
    public synchronized void stopPlay() {
        if (audioTrack != null) {
            Logger.info(TAG, "stop audio track");
            audioTrack.stop();
        }
        playing = false;
    }

    /**
     * Checks only the headset profile of the default adapter. Any exception, such as on a device
     * with no adapter, is logged and treated as not connected.
     */
    private static boolean isBluetoothConnected() {
        int bluetoothState = -1;
        try {
            bluetoothState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
        } catch (Exception e) {
            Logger.error(TAG, "get bluetooth state failed: " + e.getMessage());
            return false;
        }
        return BluetoothProfile.STATE_CONNECTED == bluetoothState;
    }

    /**
     * On API 23 and later it looks for wired headphones or a wired headset among all devices;
     * older versions ask isWiredHeadsetOn.
     */
    private static boolean isHeadsetPlugged(AudioManager audioManager) {
        if (audioManager == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] device = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo item : device) {
                if (item.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        item.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) return true;
            }
            return false;

        } else {
            return audioManager.isWiredHeadsetOn();
        }
    }

    /**
     * Gives log labels for route values; anything else, including the initial -1, maps to unknown.
     */
    public static String getAudioRouteString(int route){
        switch (route){
            case AudioRoute.AUDIO_ROUTE_SPEAKER:
                return "speaker";
            case AudioRoute.AUDIO_ROUTE_EARPIECE:
                return "earpice";
            case AudioRoute.AUDIO_ROUTE_HEADSET:
                return "headset";
            case AudioRoute.AUDIO_ROUTE_BLUETOOTH:
                return "bluetooth";
            case AudioRoute.AUDIO_ROUTE_EXTERNAL_DEVICE:
                return "external device";
            default:
                return "unknown";
        }
    }

    /**
     * <p>
     * get set audio route
     *
     * @return true speakerPhone,
     * false earpiece
     */
    public static boolean getIsSpeakerPhone() {
        return speakerPhone;
    }

    /**
     * check earphones is plugged
     */
    public static boolean isHeadsetConnected() {
        Context context = LiveVideoRoomJava.getContext();
        if (context == null) return false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) return false;
        return isHeadsetPlugged(audioManager);
    }

    /**
     * @param route valid value: 0 speaker, 1 earpiece, 2 heaset, 3 bluetooth, 4 external audio device
     */
    public static void notifyAudioRouteChanged(int route) {
        // Repeated reports of the same route are dropped, so native code hears each change once.
        if (route == audioRoute) return;

        Logger.error(TAG, "audio route changed from: [" + audioRoute + "]-[" +
                getAudioRouteString(audioRoute) + "] to: [" + route + "]-[" +
                getAudioRouteString(route) + "]");

        audioRoute = route;

        // Sends the new route as the status field of a device callback message.
        JSONObject data = new JSONObject();
        try {
            data.put("status", route);
            LiveVideoRoomJNI.sendNativeMessage(LiveMessage.application_device,
                    LiveMessage.action_callback,
                    1500,
                    data);
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
        }

        return;
    }

    /**
     * Each argument is -1 when that event did not occur; 0 and 1 mean unplugged and plugged.
     */
    public static void onAudioRouteChanged(int headsetPlug, int bluetoothState) {
        // For example, headsetPlug 0 with no Bluetooth headset and speakerPhone true reports the
        // speaker route; with Bluetooth connected it reports Bluetooth instead.
        if (headsetPlug != -1) {
            if (headsetPlug == 0) {
                if (isBluetoothConnected()) {
                    notifyAudioRouteChanged(AudioRoute.AUDIO_ROUTE_BLUETOOTH);
                } else {
                    int route = getIsSpeakerPhone() ? AudioRoute.AUDIO_ROUTE_SPEAKER : AudioRoute.AUDIO_ROUTE_EARPIECE;
                    notifyAudioRouteChanged(route);
                }
            } else if (headsetPlug == 1) {
                notifyAudioRouteChanged(AudioRoute.AUDIO_ROUTE_HEADSET);
            }
        }

        // Runs after the headset branch, so when both arguments carry events the Bluetooth outcome
        // is reported last.
        if (bluetoothState != -1) {
            if (bluetoothState == 0) {
                if (isHeadsetConnected()) {
                    notifyAudioRouteChanged(AudioRoute.AUDIO_ROUTE_HEADSET);
                } else {
                    int route = getIsSpeakerPhone() ? AudioRoute.AUDIO_ROUTE_SPEAKER : AudioRoute.AUDIO_ROUTE_EARPIECE;
                    notifyAudioRouteChanged(route);
                }
            } else if (bluetoothState == 1) {
                notifyAudioRouteChanged(AudioRoute.AUDIO_ROUTE_BLUETOOTH);
            }
        }
    }

    /**
     * Returns the audio manager to normal mode with the speakerphone off; speakerPhone and
     * audioRoute are left unchanged.
     */
    public static void resetAudioRenderMode() {
        Context context = LiveVideoRoomJava.getContext();
        if (context == null) return;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    public static void setAudioRenderRoute(boolean openSpeakerphone) {
        Logger.info(TAG, "[setAudioRenderRoute] called: " + openSpeakerphone);

        Context context = LiveVideoRoomJava.getContext();
        if (context == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;

        // While a wired headset is plugged in, the request is dropped and speakerPhone is not
        // updated.
        if (isHeadsetPlugged(audioManager)) {
            Logger.warn(TAG, "called setAudioRenderRoute when headset on, ignore");
            return;
        }

        audioManager.setSpeakerphoneOn(openSpeakerphone);
        speakerPhone = openSpeakerphone;
        // The speaker uses normal mode; the earpiece uses communication mode.
        audioManager.setMode(openSpeakerphone ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);

        // These probes feed only the log line below.
        boolean isHeadset = isHeadsetPlugged(audioManager);
        boolean isBluetooth = isBluetoothConnected();

        Logger.error(TAG, "audio render route change to speakerphone: " + openSpeakerphone
                + ", isHeadset: " + isHeadset + ", bluetooth: " + isBluetooth);

        notifyAudioRouteChanged(openSpeakerphone ? AudioRoute.AUDIO_ROUTE_SPEAKER : AudioRoute.AUDIO_ROUTE_EARPIECE);
    }
}
