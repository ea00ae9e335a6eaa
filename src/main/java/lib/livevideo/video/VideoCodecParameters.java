/*
 * Holds the size, frame rate, bitrate bounds in kbps and quality mode that VideoCodecQuality uses
 * to steer an encoder. The public constructor fills the fixed settings and replaces an unknown
 * quality type with FPS First. currentBitrate, targetBitrate and lastBitrate stay 0 here;
 * setCodecParameters in VideoCodecQuality sets them from bitrateStart.
 */
package lib.livevideo.video;

/**
 * 视频编解码要设置的参数，包括 码率、帧率等信息
 */
public class VideoCodecParameters {
    // 渲染类型
    public static final int RENDER_TYPE_SURFACEVIEW = 0;
    public static final int RENDER_TYPE_TEXTUREVIEW = 1;

    // 质量优先级
    public static final int VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST = 0;
    public static final int VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST = 1;

    // 码率低于此值时开始降低帧率
    static final int DEFAULT_BITRATE_BEGIN_DEC_FPS = 400;// 起始降帧率码率
    // 最小帧率系数
    static final float DEFAULT_MIN_FPS_FACTOR = 0.25F;
    static final float DEFAULT_MIN_BITRATE_FACTOR = 0.5F;
    // 视频宽
    public int width = 0;
    // 视频高
    public int height = 0;
    // 目标帧率
    public int fps = 0;
    // 起始码率
    public int bitrateStart = 0;
    // 当前码率
    int currentBitrate = 0;
    // 目标码率
    int targetBitrate = 0;
    // 上一次设置到编码器的码率
    int lastBitrate = 0;
    // 码率最大值
    int bitrateMax = 0;
    // 码率最小值
    int bitrateMin = 0;
    // 帧率下降起始的码率
    int bitrateBeginDecFps = 0;
    // 填充模式
    public int videoFillMode = 0;
    // 质量优先级
    int qualityType = VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST;

    /**
     * Leaves every field at 0, which isValid rejects.
     */
    VideoCodecParameters() {
    }

    public VideoCodecParameters(int width, int height, int fps, int bitrateStart, int bitrateMax, int bitrateMin, int qualityType,
                                int renderType) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrateStart = bitrateStart;
        this.bitrateMax = bitrateMax;
        this.bitrateMin = bitrateMin;
        this.bitrateBeginDecFps = DEFAULT_BITRATE_BEGIN_DEC_FPS;
        this.videoFillMode = renderType;
        // Any value other than the two defined types falls back to FPS First, so 5 becomes 0.
        if (qualityType != VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST &&
                qualityType != VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST) {
            qualityType = VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST;
        }
        this.qualityType = qualityType;
    }

    static String qualityTypeName(int type) {
        if (type == VIDEO_CODEC_QUALITY_TYPE_BITRATE_FIRST) {
            return "Bitrate First";
        } else if (type == VIDEO_CODEC_QUALITY_TYPE_FPS_FIRST) {
            return "FPS First";
        } else {
            return "Unknown";
        }
    }

    /**
     * True only when every size, rate and bitrate bound is positive; currentBitrate, targetBitrate
     * and lastBitrate are not checked.
     */
    final boolean isValid() {
        return !(width <= 0 || height <= 0 || fps <= 0 || bitrateStart <= 0 || bitrateMin <= 0 ||
                bitrateMax <= 0 || bitrateBeginDecFps <= 0);
    }
}
