/*
 * Shared record of target and measured stream figures, written by BitrateMonitor and read by
 * VideoCodecQuality. Bitrates are in kbps, and toString also shows them divided by 8 as KB/s.
 */
package lib.livevideo.video;

import java.util.Locale;

final class QualityStats {
    double targetBitrate;
    int targetFps;

    double realBitrate;
    int realFps;

    double avgBFrameSize;
    double bFrameBitrate;

    double avgKeyFrameSize;
    /**
     * Starts at 1.0, so scaling a bitrate by it changes nothing until the first factor is
     * computed.
     */
    double bitrateAdaptFilter = 1.0;

    @Override
    public final String toString() {
        return String.format(Locale.US,
                "Video codec stream quality: " +
                        "set: [bitrate: %.2fKbps %.2fKB/s, fps: %d]" +
                        ", real: [bitrate: %.2fKbps %.2fKB/s, fps: %d]" +
                        ", bitrateAdaptFilter: %.2f" +
                        ", avgBFrameSize: %.2f" +
                        ", avgKeyFrameSize: %.2f",
                targetBitrate, targetBitrate / 8.0, targetFps,
                realBitrate, realBitrate / 8.0, realFps, bitrateAdaptFilter, avgBFrameSize,
                avgKeyFrameSize
        );
    }
}
