/*
 * Records PCM audio from the microphone and hands each captured block to a native object. The
 * constructor turns sample rate, channel count, bit depth and block length into an AudioRecord
 * setup. startCapture first probes the mic with a throwaway recorder, then opens the real one,
 * enables the platform echo canceler when one exists, and starts an AudioCaptureThread that reads
 * this object's fields. stopCapture clears the recording flag, waits for that thread, then stops
 * and releases the recorder and echo canceler. The recorder's session id is kept in a static field
 * so AudioRender can join the same session.
 */
package lib.livevideo.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;

import java.nio.ByteBuffer;

import lib.livevideo.common.CrashReporter;
import lib.livevideo.common.Logger;
import lib.livevideo.jni.LiveVideoRoomJNI;

public class AudioCapture {

    public interface AudioCaptureCallback {
        void onAudioCaptured();
    }

    final private static String TAG = AudioCapture.class.getSimpleName();

    /**
     * Receives the handle set by setNativeObject, the direct buffer, and the byte count returned
     * by one read.
     */
    final native void deliverAudioDataToNative(long nativeObject, ByteBuffer data, int size);

    /**
     * Zero means no receiver, so the capture thread keeps reading but discards the data.
     */
    long nativeObject;

    //module information
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int channels = 1;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;
    private int bitsPerSample;
    private int samplesPerChannel;
    private boolean hwAec;
    AudioRecord audioRecord;
    /**
     * Static so AudioRender can read it; it stays 0 until startCapture has built a recorder, and
     * keeps the last id after stopCapture.
     */
    private static int audioSessionId = 0;
    static final private int AUDIO_SOURCE_MIC = MediaRecorder.AudioSource.MIC;

    /**
     * AudioCaptureThread uses this as its loop condition; startCapture sets it only after
     * startRecording returns.
     */
    boolean recording = false;
    private Thread captureThread;
    private AudioCaptureCallback callback;

    /**
     * Bytes requested per read: samplesPerChannel x channels x bitsPerSample / 8, for example 160
     * x 1 x 16 / 8 = 320.
     */
    int frameBytes;
    ByteBuffer buffer;

    private AcousticEchoCanceler echoCanceler;

    public AudioCapture(int sampleRate, int channels, int bitsPerSample, int samplesPerChannel, boolean hwAec) {

        this.sampleRate = sampleRate;

        if (channels == 1) this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        else this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;

        this.channels = channels;

        // Any other bit depth leaves audioFormat at its 16-bit default.
        if (bitsPerSample == 8) this.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        else if (bitsPerSample == 16) this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        else if (bitsPerSample == 32) this.audioFormat = AudioFormat.ENCODING_PCM_FLOAT;

        this.bitsPerSample = bitsPerSample;
        this.samplesPerChannel = samplesPerChannel;
        this.frameBytes = this.samplesPerChannel * channels * this.bitsPerSample / 8;
        this.hwAec = hwAec;
    }

    public void setAudioCaptureDataCallback(AudioCaptureCallback callback) {
        // A null argument is ignored, so this method cannot clear a callback that is already set.
        if (callback != null) this.callback = callback;
    }

    /**
     * Captured data reaches native code only once this handle is nonzero; the thread reads it on
     * every loop.
     */
    public void setNativeObject(long nativeId) {
        this.nativeObject = nativeId;
        Logger.info(TAG, "audio capture set native object: " + nativeObject);
    }

    /**
     * Returns true only when a throwaway recorder starts out stopped and then reaches the
     * recording state. Any IllegalStateException counts as unavailable, and the recorder is
     * released in every case.
     */
    private static boolean isMicAvailable(int sampleRate, int channelConfig, int audioFormat) {

        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord record = new AudioRecord(AUDIO_SOURCE_MIC, sampleRate, channelConfig, audioFormat, bufferSize);

        boolean isCanInit = false;
        try {
            isCanInit = record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                isCanInit = false;
                record.stop();
            }
            record.stop();
        } catch (IllegalStateException e) {
            return false;
        } finally {
            record.release();
            record = null;
        }

        return isCanInit;
    }

    public static int getAudioSessionID() {
        return audioSessionId;
    }

    public boolean startCapture() {

        if (!isMicAvailable(sampleRate, channelConfig, audioFormat)) {
            Logger.error(TAG, "mic already in use");
            return false;
        }

        synchronized (this) {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

            int captureBufferSize = samplesPerChannel * channels * bitsPerSample / 8;
            Logger.info(TAG, "bufferSize from audioRecord: " + bufferSize + ", bufferSize from capture: " + captureBufferSize);

            Logger.infof(TAG, "start audio capture with: [%d, %d, %d], isHwdAec: [%B]",
                    sampleRate, channels, bitsPerSample, hwAec);

            //use the max bufferSize
            bufferSize = Math.max(captureBufferSize, bufferSize);

            // The direct buffer is twice bufferSize, and bufferSize is at least frameBytes, so one
            // read always fits. For example, a 320-byte frame and a minimum of 1280 from
            // getMinBufferSize give a 1280-byte recorder buffer and a 2560-byte ByteBuffer.
            buffer = ByteBuffer.allocateDirect(bufferSize << 1);

            audioRecord = new AudioRecord(AUDIO_SOURCE_MIC, sampleRate, channelConfig, audioFormat, bufferSize);

            // Stored before the state check, so an AudioRender built afterwards can attach its
            // track to this session.
            audioSessionId = audioRecord.getAudioSessionId();
            // The echo canceler is enabled whenever the platform offers one, whatever hwAec says.
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId);
                if (echoCanceler != null) {
                    echoCanceler.setEnabled(true);
                }
            }

            try {
                int value = audioRecord.getState();
                if (value == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                    // Set before the thread starts, so its first loop check sees true.
                    recording = true;

                    captureThread = new AudioCaptureThread(this);
                    captureThread.start();
                    return true;
                } else {
                    Logger.error(TAG, "call audio record start in error state");
                    return false;
                }

            } catch (Exception e) {
                Logger.error(TAG, "audio capture start failed");
                return false;
            }
        }
    }

    public void stopCapture() {
        synchronized (this) {
            // Clearing the flag and joining the thread lets the loop end before audioRecord is
            // stopped and released below; if the join is interrupted, the release still goes
            // ahead.
            recording = false;

            try {
                if (captureThread != null) {
                    captureThread.join();
                }
            } catch (InterruptedException e) {
                Logger.error(TAG, "audio capture stop failed");
            }

            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    // A failing stop is reported to native code, and the release below still runs.
                    LiveVideoRoomJNI.reportMessageNative(1027, CrashReporter.describeException(e));
                }
                audioRecord.release();
                audioRecord = null;
            }
            if (echoCanceler != null) {
                echoCanceler.release();
                echoCanceler = null;
            }
            Logger.info(TAG, "AudioCapture::stopCapture done");
        }
    }
}
