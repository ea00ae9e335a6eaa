/*
 * Measures an encoder's output over windows of about one second and turns it into frame rate,
 * bitrate and a bitrate correction factor. Each recordFrame call adds one frame's size to running
 * counters. The first call only opens the window. The first call at or past one second later
 * closes it, writes the figures into the shared QualityStats and resets the counters. Each
 * window's gap between target and measured bitrate goes into a rolling average, which becomes
 * bitrateAdaptFilter once enough windows have been seen.
 */
package lib.livevideo.video;

import lib.livevideo.common.RollingAverage;

class BitrateMonitor {
    private static final String TAG = BitrateMonitor.class.getSimpleName();
    private static final int WINDOW_MILLIS = 1000; // 统计帧的时间窗口为1秒
    private static final int DEFAULT_FILTER_SIZE = 3; // 默认过滤大小为3

    private int totalBytes; // 所有字节数
    private int bFrameBytes; // 非关键帧字节数
    private int keyFrameBytes; // 关键帧字节数

    private int frameCount; // 总帧数量
    private int bFrameCount; // 非关键帧数量
    private int keyFrameCount; // 关键帧数量

    private long windowStartMillis; // 窗口开始

    private QualityStats stats;
    private RollingAverage adaptFilter;
    /**
     * Windows closed since the last setTargetBitrate; the adapt factor is recomputed only once
     * this reaches the filter's window size.
     */
    private int sampleCount;

    BitrateMonitor() {
        this.stats = new QualityStats();
        this.adaptFilter = new RollingAverage(DEFAULT_FILTER_SIZE);
        this.sampleCount = 0;
    }

    private void setTargets(int bitrate, int fpsMax) {
        this.stats.targetBitrate = bitrate;
        this.stats.targetFps = fpsMax;
    }

    private double getRealBitrate() {
        return this.stats.realBitrate;
    }

    private int calcWindowFrames(int windowBytes) {
        return this.stats.avgKeyFrameSize != 0.0D && this.stats.avgBFrameSize != 0.0D ?
                Math.max((int)((windowBytes - this.stats.avgKeyFrameSize) / this.stats.avgBFrameSize) + 1, 2) : 0;
    }

    final double getBitrateAdaptFilter() {
        return this.stats.bitrateAdaptFilter;
    }

    final void setTargetFps(int targetFps) {
        stats.targetFps = targetFps;
    }

    final void recordFrame(boolean keyFrame, int bytes) {
        this.frameCount++;
        this.totalBytes+=bytes;
        if (!keyFrame) {
            this.bFrameBytes+=bytes;
            this.bFrameCount++;
        } else {
            this.keyFrameBytes+=bytes;
            this.keyFrameCount++;
        }

        long now = System.currentTimeMillis();
        long time = windowStartMillis;

        double diff;
        if (time == 0L) {
            windowStartMillis=now;
        } else if (now >= time + WINDOW_MILLIS) {
            long windowMs = Math.abs(now - time);
            windowStartMillis=now;
            // Frames per second over the real window length: 31 frames in 1033 ms give 31000 /
            // 1033 = 30. The frame that closes the window is counted in it.
            stats.realFps=(int) (this.frameCount * 1000 / windowMs);
            this.frameCount = 0;
            // Bytes times 8 over milliseconds is kilobits per second: 125000 bytes in 1000 ms give
            // 1000 kbps.
            stats.realBitrate=(double)((float)this.totalBytes * 8.0F / (float)windowMs);
            this.totalBytes = 0;
            // Non-key frame figures are updated only when the window held such frames; otherwise
            // the previous values stay.
            if (this.bFrameCount > 0) {
                stats.bFrameBitrate=(double)((float)this.bFrameBytes * 8.0F / (float)windowMs);
                stats.avgBFrameSize=(stats.bFrameBitrate / (double)this.bFrameCount);
                this.bFrameBytes = 0;
                this.bFrameCount = 0;
            }

            if (this.keyFrameCount > 0) {
                stats.avgKeyFrameSize=(double)((float)this.keyFrameBytes * 8.0F / (float)windowMs / (float)this.keyFrameCount);
                this.keyFrameBytes = 0;
                this.keyFrameCount = 0;
            }

            diff=stats.targetBitrate - stats.realBitrate;
            this.adaptFilter.add(diff);
            ++this.sampleCount;
            if (this.sampleCount >= this.adaptFilter.getWindowSize()) {
                double totalDelta = this.adaptFilter.average();
                // With target 800, real 1000 and an average gap of -200, the factor is -200 / 1000
                // + 1 = 0.8, which VideoCodecQuality multiplies into its bitrate.
                stats.bitrateAdaptFilter=(totalDelta / stats.realBitrate + 1.0);
            }

        }
    }

    final QualityStats getStats() {
        return stats;
    }

    final void setTargetBitrate(int kbps) {
        stats.targetBitrate=kbps;
        // Restarting the count keeps the factor at its last value until a full window of gaps
        // against the new target has been collected.
        sampleCount=0;
    }

    final void setWindowSize(int windowSize) {
        adaptFilter.setWindowSize(windowSize);
    }

    @Override
    public String toString() {
        return this.stats.toString();
    }
}
