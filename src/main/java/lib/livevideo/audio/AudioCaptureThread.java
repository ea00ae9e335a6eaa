/*
 * Runs one AudioCapture's loop: while recording is set, it reads a frame into the shared buffer,
 * forwards it when a handle exists, and then sleeps 1 ms.
 */
package lib.livevideo.audio;

import java.nio.Buffer;

final class AudioCaptureThread extends Thread {
    final AudioCapture capture;

    AudioCaptureThread(AudioCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void run() {
        while (capture.recording) {
            int read = capture.audioRecord.read(capture.buffer, capture.frameBytes);

            if (capture.nativeObject != 0) capture.deliverAudioDataToNative(capture.nativeObject, capture.buffer, read);
            ((Buffer) capture.buffer).rewind();

            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {}
        }
    }
}
