/*
 * Steers a MediaCodec encoder's bitrate and the frame rate it should run at. setCodecParameters
 * installs the settings, builds the two bitrate-to-fps lines through updateQualityFactors and
 * starts all bitrates at bitrateStart; recordFrame passes each encoded frame to BitrateMonitor.
 * Each adjustBitrate call first moves currentBitrate one step toward targetBitrate. Once they
 * match, it applies the monitor's adapt factor at most once every checkIntervalSec seconds.
 * computeFps reads currentBitrate to choose a frame rate.
 */
package lib.livevideo.video;

import android.graphics.Point;
import android.media.MediaCodec;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import lib.livevideo.common.LineEquation;
import lib.livevideo.common.Logger;

public class VideoCodecQuality {
    private static final String TAG = VideoCodecQuality.class.getSimpleName();

    // 低码率帧率曲线的起点码率 (kbps)
    private static final int MIN_STEP_KBPS = 10;
    // 帧率最小值
    private static final int MIN_FPS = 1;
    // 码流状态信息
    private BitrateMonitor bitrateMonitor;

    /**
     * Weak, so this object does not keep the codec alive; once the codec has been collected,
     * updates are skipped.
     */
    private WeakReference<MediaCodec> codecRef;
    // 编解码参数
    private VideoCodecParameters videoParams;
    // 帧率和码率的函数
    private LineEquation lowerRangeCurve, upperRangeCurve;

    private long lastAdjustMillis = 0;

    /**
     * Frame rate at bitrateMin, recomputed as fps times the min fps factor rounded up: 15 x 0.25 =
     * 3.75 gives 4.
     */
    private int fpsMin = 8;

    private int checkIntervalSec = 3;

    private boolean adaptEnabled = true;

    public VideoCodecQuality() {
        bitrateMonitor = new BitrateMonitor();
        videoParams = new VideoCodecParameters();
    }

    private VideoCodecQuality(MediaCodec codec) {
        bitrateMonitor = new BitrateMonitor();
        videoParams = new VideoCodecParameters();
        setCodec(codec);
    }

    private int clampBitrate(int targetBitrate) {
        if (videoParams.qualityType == VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST) {
            return targetBitrate;
        }

        if (targetBitrate >= videoParams.bitrateBeginDecFps) {
            return targetBitrate;
        }

        if (targetBitrate > videoParams.bitrateMin) {
            return videoParams.bitrateBeginDecFps;
        }
        return videoParams.bitrateMin;
    }

    // 设置码率到编码器
    private void applyBitrate(int kbps) {
        if (kbps <= 0) {
            Logger.error(TAG, "error bitrate: " + kbps + "+ from set");
            return;
        }
        try {
            // lastBitrate is recorded before the codec is reached, so it changes even when the
            // codec is gone or setParameters throws. If setCodec was never called, codecRef is
            // null and the resulting exception is caught and logged.
            videoParams.lastBitrate = kbps;
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, kbps * 1000);
            MediaCodec codec = this.codecRef.get();
            if (codec == null) {
                Logger.log(TAG, "codec == null");
                return;
            }
            codec.setParameters(bundle);
        } catch (Exception e) {
            Logger.error(TAG, "VideoCodecQuality update bitrate failed: [" + e.getMessage() + "]");
        }
    }

    private String statsString() {
        return bitrateMonitor.getStats().toString();
    }

    // 返回应该编码的帧率
    public final int computeFps() {
        if (this.videoParams == null) {
            return 15;
        }

        int bitrate = videoParams.currentBitrate;
        // FPS First, or a bitrate at or above bitrateBeginDecFps, keeps the configured fps.
        // Otherwise bitrates below bitrateMin use the lower line rounded down and the rest use the
        // upper line rounded up: with bitrateBeginDecFps 400 and bitrateMin 300, 350 kbps uses the
        // upper line and 200 kbps the lower.
        int targetFps = videoParams.qualityType == VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST ||
                bitrate >= videoParams.bitrateBeginDecFps ? videoParams.fps
                : bitrate < videoParams.bitrateMin ? (int) Math.floor(lowerRangeCurve.valueAt(bitrate))
                : (int) Math.ceil(upperRangeCurve.valueAt(bitrate));

        // Never returns less than 1, and the chosen value also becomes the monitor's target fps.
        targetFps = Math.max(MIN_FPS, targetFps);

        bitrateMonitor.setTargetFps(targetFps);
        return targetFps;
    }

    // 更新降帧参数
    public final void updateQualityFactors(double bitrateBeginDecFps, double minFpsFactor,
                                           double minBitrateFactor) {
        Logger.logFormat(TAG, "updateQualityFactors to: bitrateBeginDecFps: %f, minFps: %f, minBitrate: %f",
                bitrateBeginDecFps, minFpsFactor, minBitrateFactor);

        this.fpsMin = (int) Math.ceil(videoParams.fps * minFpsFactor);

        int fpsMax = videoParams.fps;
        // Both thresholds are shares of bitrateMax: with a maximum of 1000, factors 0.5 and 0.4
        // give 500 and 400 kbps.
        videoParams.bitrateMin = (int) (videoParams.bitrateMax * minBitrateFactor);
        videoParams.bitrateBeginDecFps = (int) (videoParams.bitrateMax * bitrateBeginDecFps);

        Logger.logFormat(TAG, "fpsMin: %d, fpsMax: %d, bitrateMin: %d, bitrateBeginDecFps: %d,",
                fpsMin, fpsMax, videoParams.bitrateMin, videoParams.bitrateBeginDecFps);

        // The upper line is built through (bitrateMin, fpsMin) and (bitrateBeginDecFps, fps), and
        // the lower through (10 kbps, 1 fps) and (bitrateMin, fpsMin), so the two share the point
        // at bitrateMin.
        this.upperRangeCurve = new LineEquation(
                new Point(videoParams.bitrateMin, fpsMin),
                new Point(videoParams.bitrateBeginDecFps, videoParams.fps)
        );

        this.lowerRangeCurve = new LineEquation(
                new Point(MIN_STEP_KBPS, MIN_FPS),
                new Point(videoParams.bitrateMin, fpsMin)
        );
    }

    public final void setQualityType(int qualityType) {
        if (this.videoParams == null) {
            return;
        }

        Logger.log(TAG, "setVideoCodecQualityType: " + qualityType);
        if (qualityType != VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST &&
                qualityType != VideoCodecParameters.VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST) {
            return;
        }
        videoParams.qualityType = qualityType;
        Logger.log(TAG, "set video codec quality type: " + VideoCodecParameters.qualityTypeName(qualityType));
        // Re-sends targetBitrate to the codec at once under the new type.
        applyBitrate(videoParams.targetBitrate);
    }

    public final void setCodec(MediaCodec codec) {
        if (codec != null) {
            this.codecRef = new WeakReference<>(codec);
        }
    }

    // 设置编解码参数
    public final void setCodecParameters(VideoCodecParameters codecParameters) {
        // A null or invalid argument keeps the current parameters, which are still re-derived
        // below.
        if (codecParameters != null && codecParameters.isValid()) {
            videoParams = codecParameters;
        }

        if (videoParams == null) {
            return;
        }

        // updateQualityFactors turns both factors back into kbps: with bitrateMax 1000, 400 / 1000
        // = 0.4 brings bitrateBeginDecFps back to 400, and bitrateMin is rebuilt the same way.
        double bitrateBeginDecFps = (float) VideoCodecParameters.DEFAULT_BITRATE_BEGIN_DEC_FPS / videoParams.bitrateMax;
        double minBitrateFactor = (float) videoParams.bitrateMin / videoParams.bitrateMax;
        updateQualityFactors(bitrateBeginDecFps, VideoCodecParameters.DEFAULT_MIN_FPS_FACTOR, minBitrateFactor);

        // All bitrates start equal, so adjustBitrate has no first-phase gap to close.
        videoParams.currentBitrate = videoParams.bitrateStart;
        videoParams.targetBitrate = videoParams.bitrateStart;
        videoParams.lastBitrate = videoParams.bitrateStart;
        bitrateMonitor.setTargetBitrate(videoParams.bitrateStart);
    }

    public final void recordFrame(boolean keyFrame, int encodedBytes) {
        bitrateMonitor.recordFrame(keyFrame, encodedBytes);
    }

    public final void setupAdaptFilter(boolean enabled, int windowSize, int adaptCheckIntervalSec) {
        Logger.logFormat(TAG, "setup adapt filter: enable: %b, windowSize: %d, checkInterval: %d", enabled,
                windowSize, adaptCheckIntervalSec);

        this.adaptEnabled = enabled;
        this.checkIntervalSec = adaptCheckIntervalSec;
        bitrateMonitor.setWindowSize(windowSize);
    }

    public final void requestKeyFrame() {
        try {
            MediaCodec codec = codecRef.get();
            if (codec != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                codec.setParameters(bundle);
            }
        } catch (Exception e) {
            Logger.error(TAG, "requestKeyFrame failed: " + e.getMessage());
        }
    }

    public final void setTargetBitrate(int kbps) {
        // Only records the goal; later adjustBitrate calls move the codec toward it.
        videoParams.targetBitrate = kbps;
    }

    public final void requestKeyFrameWithBitrate() {
        try {
            QualityStats stats = bitrateMonitor.getStats();
            // Half the last measured non-key frame bitrate in kbps: 600 gives 300, sent with the
            // key frame request as 300000 bps.
            int bitrate = (int) (stats.bFrameBitrate / 2);
            MediaCodec codec = codecRef.get();
            if (codec != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate * 1000);
                codec.setParameters(bundle);
            }
        } catch (Exception e) {
            Logger.error(TAG, "requestKeyFrame failed: " + e.getMessage());
        }
    }

    public final int getQualityType() {
        return videoParams.qualityType;
    }

    public final int getLastBitrate() {
        return videoParams.lastBitrate;
    }

    // 逐步调节码率
    public final void adjustBitrate() {
        // 第一阶段：先逐步调节当前码率，使之接近目标码率
        if (videoParams.currentBitrate != videoParams.targetBitrate) {
            int diff = videoParams.targetBitrate - videoParams.currentBitrate;
            // Upward steps are a tenth of the gap, at least 10 kbps: 500 toward 800 goes to 530,
            // and 795 toward 800 goes to 805, then back to 800 on the next call. Downward moves
            // reach the target in one call.
            int nextBitrate = videoParams.currentBitrate + (diff > 0 ? (int) Math.max(diff * 0.1F, 10F) : diff);

            if (nextBitrate > videoParams.bitrateMax) {
                nextBitrate = videoParams.bitrateMax;
            }
            if (nextBitrate < 0) {
                nextBitrate = videoParams.bitrateMin;
            }

            videoParams.currentBitrate = nextBitrate;
            bitrateMonitor.setTargetBitrate(nextBitrate);
            applyBitrate(nextBitrate);
            lastAdjustMillis = System.currentTimeMillis();
            return;
        }
        // 第二阶段：按自适应系数定期调整码率

        if (!adaptEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // Counted from the last step or check, so the first adapt check comes checkIntervalSec
        // seconds after the bitrates meet.
        if (now < lastAdjustMillis + checkIntervalSec * 1000) {
            return;
        }
        lastAdjustMillis = now;

        double factor = bitrateMonitor.getBitrateAdaptFilter();

        // At 1000 kbps with a factor of 0.8 the codec gets 800 kbps, capped at bitrateMax;
        // applyBitrate refuses a result of 0 or less.
        int nextBitrate = (int) (videoParams.currentBitrate * factor);
        nextBitrate = Math.min(nextBitrate, videoParams.bitrateMax);

        applyBitrate(nextBitrate);
    }
}
