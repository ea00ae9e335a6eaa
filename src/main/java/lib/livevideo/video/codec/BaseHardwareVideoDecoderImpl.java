/*
 * Decodes an H.264 stream with an Android MediaCodec hardware decoder and hands the pictures to a
 * ViewRenderer, either straight onto the renderer's surface or by copying the YUV planes out of
 * each output Image. The constructor picks the render target, falling back to memory output when
 * findHwDecoder finds no suitable texture-capable decoder. decodeFrame serializes callers on
 * decodeLock, drops frames while waiting for a key frame, and while the decoder is uninitialized
 * parses SPS and PPS from the access unit to build a CodecConfig for the subclass's initDecoder.
 * The subclass then queues frames in decodeFrameInternal and is expected to call updateVideoFormat
 * and handleOutputBuffer for codec output. Resolution and rotation changes are sent to native code
 * as JSON messages.
 */
package lib.livevideo.video.codec;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import lib.livevideo.common.Logger;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.video.EncodedFrame;
import lib.livevideo.video.IntPair;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHardwareVideoDecoderImpl implements VideoDecoder {
    private static final int COLOR_FORMAT_YUV420_FLEXIBLE = 2135033992;
    private static final int COLOR_QCOM_YUV420_PACKED_SEMIPLANAR_32M = 2141391876;
    private static final int COLOR_QCOM_YUV420_PACKED_SEMIPLANAR_64X32_TILE2_M8KA = 2141391875;
    private static final String KEY_STRIDE = "stride";
    private static final String KEY_SLICE_HEIGHT = "slice-height";
    private static final String KEY_CROP_LEFT = "crop-left";
    private static final String KEY_CROP_RIGHT = "crop-right";
    private static final String KEY_CROP_TOP = "crop-top";
    private static final String KEY_CROP_BOTTOM = "crop-bottom";
    private static final String MIME_AVC = "video/avc";
    private static final int TARGET_SURFACE = 0;
    private static final String TAG = BaseHardwareVideoDecoderImpl.class.getSimpleName();
    /**
     * While false, findHwDecoder ignores the prefixes it is given and only rejects codecs whose
     * lower-cased name starts with a software prefix.
     */
    private static boolean customPrefixCheck = false;
    /**
     * A texture decoder whose name starts with one of these is rejected by
     * isH264HwSupportedUsingTextures even though findHwDecoder accepted it; the match is
     * case-sensitive.
     */
    private static final String[] BLACKLIST_PREFIXES = {"OMX.MS.", "OMX.MTK"};
    /**
     * Kept in lower case because they are compared against the codec name after toLowerCase.
     */
    private static final String[] SOFTWARE_PREFIXES = {"omx.google.", "omx.ffmpeg.", "omx.pv", "omx.k3.ffmpeg.", "omx.avcodec.", "omx.ittiam.", "omx.sec.avc.sw.", "omx.marvell.video.h264decoder"};
    private static final String[] HARDWARE_PREFIXES = {"OMX.qcom.", "OMX.Exynos.", "OMX.MTK.", "OMX.hisi.", "OMX.IMG.", "OMX.k3.", "OMX.TI.", "OMX.rk.", "OMX.amlogic.", "OMX.Intel.", "OMX.Nvidia.", "OMX.allwinner.", "OMX.MS.", "OMX.realtek.", "OMX.Freescale.", "OMX.sprd."};
    private static final int[] SUPPORTED_COLOR_FORMATS = {19, COLOR_FORMAT_YUV420_FLEXIBLE, 21, 2141391872, COLOR_QCOM_YUV420_PACKED_SEMIPLANAR_32M, COLOR_QCOM_YUV420_PACKED_SEMIPLANAR_64X32_TILE2_M8KA, 2130706688, 2130708361};
    /**
     * findHwDecoder tries these in array order for each codec, so within one codec the earlier
     * entry wins.
     */
    private static final int[] PREFERRED_COLOR_FORMATS = {2130708361, COLOR_FORMAT_YUV420_FLEXIBLE};
    /**
     * If it holds "video/avc", isH264HwSupportedUsingTextures reports false whatever codecs exist.
     */
    private static Set UNSUPPORTED_MIMES = new HashSet();
    MediaCodec mediaCodec;
    private String streamId = "";
    /**
     * pendingRotation is set for every queued frame and copied here by the next
     * handleOutputBuffer; both start at -1, so the first frame's rotation is reported unless it is
     * also -1.
     */
    private int reportedRotation = -1;
    private int pendingRotation = -1;
    final Object decodeLock = new Object();
    final Object renderLock = new Object();
    /**
     * Collects SPS and PPS across calls; a null outputSurface tells handleOutputBuffer to copy
     * planes to memory.
     */
    private CodecConfig parameterSets = new CodecConfig();
    /**
     * 0 means surface output; 1 and 2 are the memory targets.
     */
    private int renderTarget = 0;
    ViewRenderer renderer;
    private int frameWidth;
    private int frameHeight;
    /**
     * Kept at least the frame width and height by updateVideoFormat; sliceHeight is passed to
     * drawFrame.
     */
    private int stride;
    private int sliceHeight;
    /**
     * While true, decodeFrame drops non-key frames but still returns true; reset sets it back to
     * true.
     */
    boolean waitingForKeyFrame;
    boolean decoderInitialized;
    volatile boolean running;
    int status;

    /**
     * Texture support is checked by scanning the codec list on every construction; running starts
     * false, so decodeFrame rejects input until it is set elsewhere.
     */
    BaseHardwareVideoDecoderImpl(Object renderView, int fps, int target, String id) {

        if (target == TARGET_SURFACE && !isH264HwSupportedUsingTextures()) {
            Logger.error(TAG, "find unsupported texture hw decoder, fallback to memory render");
            target = 1;
        }

        this.waitingForKeyFrame = true;
        this.decoderInitialized = false;
        this.running = false;
        this.status = 0;

        this.renderTarget = target;
        this.streamId = id;

        this.renderer = new ViewRenderer(renderView, fps, this.renderTarget);
    }

    /**
     * Creates, configures and starts the codec from the stream's parameter sets.
     */
    abstract boolean initDecoder(CodecConfig config);

    abstract void stopDecoder();

    /**
     * Queues one access unit and renders what the codec has ready. Returns 0 on success.
     */
    abstract int decodeFrameInternal(EncodedFrame frame);

    // Returns the start code length and its offset, or (0, data.length) when none is found.
    static IntPair findNalStart(byte[] data, int start) {
        // The bound keeps start + 3 inside the array, so a start code beginning in the last four
        // bytes is missed; for 10 bytes only offsets 0 to 5 are tested. The 4-byte form is tested
        // first, so 00 00 00 01 at offset k gives (4, k) rather than (3, k + 1).
        for (int end = data.length - 4; start < end; ++start) {
            if (data[start] == 0 && data[start + 1] == 0 && data[start + 2] == 0 && data[start + 3] == 1) {
                return new IntPair(4, start);
            }

            if (data[start] == 0 && data[start + 1] == 0 && data[start + 2] == 1) {
                return new IntPair(3, start);
            }
        }

        // Returning data.length as the offset lets callers use it as the end of the last NAL unit.
        return new IntPair(0, data.length);
    }

    private static HwDecoderInfo findHwDecoder(String mimeType, String[] codecNamePrefixes, int[] colorFormats) {
        MediaCodecInfo[] codecInfos;
        int length;
        String name = null;

        Logger.infof(TAG, "Try to find hw decoder for mime: %s", mimeType);

        try {
            // Only the regular codec list is scanned; any exception below turns into null, which
            // callers treat as no hardware decoder.
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            if (list.getCodecInfos().length <= 0) {
                return null;
            }

            codecInfos = list.getCodecInfos();
            length = codecInfos.length;

            for (int i = 0; i < length; ++i) {
                MediaCodecInfo codecInfo = codecInfos[i];
                if (codecInfo.isEncoder() || !Arrays.asList(codecInfo.getSupportedTypes()).contains(mimeType)) {
                    continue;
                }

                name = codecInfo.getName();

                if (name == null) {
                    continue;
                }

                // Stays -1 below API 23 and is only logged.
                int instances = -1;

                MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
                if (Build.VERSION.SDK_INT >= 23) {
                    instances = codecCapabilities.getMaxSupportedInstances();
                }

                Logger.infof(TAG, "found decoder for: [%s]-[%s]-[%d]", mimeType, name, instances);

                // When customPrefixCheck is false, codecNamePrefixes is ignored and only names
                // with software prefixes are skipped. Matching is case-sensitive; the software
                // prefixes are lower case, so they are matched against the lower-cased name.
                if (customPrefixCheck) {
                    if (!matchesAnyPrefix(name, codecNamePrefixes)) {
                        Logger.error(TAG, name + " is not valid hw codec");
                        continue;
                    }
                } else {
                    if (matchesAnyPrefix(name.toLowerCase(Locale.ROOT), SOFTWARE_PREFIXES)) {
                        Logger.error(TAG, name + " is not valid hw codec");
                        continue;
                    }
                }

                // The first codec in list order that passes the name filter and offers any
                // requested color format is returned, paired with the first requested format it
                // supports.
                int[] supportedColors = codecCapabilities.colorFormats;

                for (int color : supportedColors) {
                    Logger.debug(TAG, name + " support color: 0x" + Integer.toHexString(color));
                }

                for (int expectedColor : colorFormats) {
                    for (int supportedColor : supportedColors) {
                        if (expectedColor == supportedColor) {
                            Logger.infof(TAG, "find decoder: [%s] with format: [0x%s]", name, Integer.toHexString(supportedColor));
                            return new HwDecoderInfo(name, supportedColor);
                        }
                    }
                }

                name = null;
            }

            return null;
        } catch (Exception e) {
            Logger.error(TAG, "find decoder exception: " + e.getMessage());
            return null;
        }
    }

    private void releaseRenderer() {
        Logger.info(TAG, "on stop Render called in thread + " + Thread.currentThread().getId());
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    private void reportResolution(int width, int height) {
        JSONObject info = new JSONObject();

        try {
            info.put("streamID", this.streamId);
            info.put("status", 107);
            info.put("width", width);
            info.put("height", height);

            // The numeric message ids are passed through unchanged; a JSONException drops the
            // report without logging.
            LiveVideoRoomJNI.sendNativeMessage(2097152, 131072, 107, info);
        } catch (JSONException e) {

        }
    }

    private static boolean matchesAnyPrefix(String name, String[] prefixes) {
        // Null prefixes or an empty name never match; startsWith makes matching case-sensitive.
        if (prefixes == null || TextUtils.isEmpty(name)) {
            return false;
        }

        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                Logger.infof(TAG, "find name: [%s] with prefixes: [%s]", name, prefix);
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the NAL units from start code to start code, storing SPS and PPS, and at the first
     * other unit calls initDecoder if both are held. It returns true even when no parameter sets
     * were found, leaving the decoder uninitialized.
     */
    private boolean parseAndInitDecoder(ByteBuffer byteBuffer, int bufferFrameSize) {
        byte[] data = new byte[bufferFrameSize];
        byteBuffer.get(data, 0, bufferFrameSize);

        int currentIndex = 0;
        int maxIndex = bufferFrameSize - 4;

        while (currentIndex < maxIndex) {
            IntPair firstStartCodeIndex = findNalStart(data, currentIndex);

            if (firstStartCodeIndex.first == 0) {
                Logger.info(TAG, "find nal split failed");
                break;
            }

            int firstHeaderIndex = firstStartCodeIndex.second + firstStartCodeIndex.first;
            IntPair secondStartCodeIndex = findNalStart(data, firstHeaderIndex);
            // Measured from start code to start code, so stored parameter sets include their start
            // code: an SPS at offset 0 whose next start code sits at 14 is stored as 14 bytes. For
            // the last unit the end is data.length.
            int naluLength = secondStartCodeIndex.second - firstStartCodeIndex.second;
            // The low five bits of the H.264 NAL header are nal_unit_type: 7 is SPS, 8 is PPS.
            int nalType = data[firstHeaderIndex] & 0x1F;

            if (nalType == 7) {
                // A later SPS or PPS replaces the earlier one.
                parameterSets.sps = new byte[naluLength];
                System.arraycopy(data, firstStartCodeIndex.second, parameterSets.sps, 0, naluLength);
            } else if (nalType == 8) {
                parameterSets.pps = new byte[naluLength];
                System.arraycopy(data, firstStartCodeIndex.second, parameterSets.pps, 0, naluLength);
            } else {
                if (parameterSets.hasConfig()) {
                    // The surface target takes the renderer's surface with COLOR_FormatSurface;
                    // memory targets leave outputSurface as set and ask for planar YUV420.
                    if (renderTarget == TARGET_SURFACE) {
                        parameterSets.outputSurface = renderer.getSurface();
                        parameterSets.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
                        Logger.info(TAG, "init decoder with surface target");
                    } else if (renderTarget == 1 || renderTarget == 2) {
                        parameterSets.colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                        Logger.info(TAG, "init decoder with memory target");
                    }

                    if (!initDecoder(parameterSets)) {
                        Logger.error(TAG, "init decoder failed");
                        return false;
                    }

                }

                // Moving the next offset to the end stops the loop after the first
                // non-parameter-set NAL unit, whether or not initDecoder ran.
                secondStartCodeIndex.second = bufferFrameSize;
            }

            currentIndex = secondStartCodeIndex.second;
        }

        return true;
    }

    /**
     * The decoder is stopped before the renderer is released, so the codec has stopped before the
     * renderer it outputs to goes away.
     */
    private void stopInternal() {
        Logger.info(TAG, "stopInternal 0");
        stopDecoder();
        Logger.info(TAG, "stopInternal 1");
        releaseRenderer();
        Logger.info(TAG, "stopInternal done");
    }

    private void reportRotation(int angle) {
        JSONObject info = new JSONObject();

        try {
            info.put("streamID", this.streamId);
            info.put("status", 112);
            info.put("rotation", angle);

            LiveVideoRoomJNI.sendNativeMessage(2097152, 131072, 112, info);
        } catch (JSONException e) {

        }
    }

    /**
     * Rescans the codec list on each call. With customPrefixCheck false, HARDWARE_PREFIXES does
     * not limit the search, so any non-software AVC decoder offering a preferred format qualifies.
     */
    public static boolean isH264HwSupportedUsingTextures() {
        HwDecoderInfo info = findHwDecoder("video/avc", HARDWARE_PREFIXES, PREFERRED_COLOR_FORMATS);

        if (info == null) {
            return false;
        }

        if (matchesAnyPrefix(info.name, BLACKLIST_PREFIXES)) {
            return false;
        }

        return !UNSUPPORTED_MIMES.contains("video/avc");
    }

    /**
     * Takes an output buffer index from the subclass; a rotation change is applied to the renderer
     * and reported only when a picture comes out, not when the frame is queued.
     */
    final void handleOutputBuffer(int index) {
        if (this.reportedRotation != this.pendingRotation) {
            this.reportedRotation = this.pendingRotation;
            renderer.setDrawMode(this.reportedRotation);
            reportRotation(this.reportedRotation);
        }

        // A null output surface means memory output. The planes are copied out before the buffer is
        // released, because the Image becomes invalid once its buffer goes back to the codec.
        if (this.parameterSets.outputSurface == null) {
            Image image = mediaCodec.getOutputImage(index);

            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                // For a YUV420 Image, planes 0, 1 and 2 are Y, U and V, each with its own row
                // stride.
                renderer.drawFrame(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(), planes[0].getRowStride(), planes[1].getRowStride(), planes[2].getRowStride(), sliceHeight);
            }
            // A null Image still releases the buffer, without drawing, so the codec gets it back.
            mediaCodec.releaseOutputBuffer(index, false);
        } else {
            mediaCodec.releaseOutputBuffer(index, true);
        }
    }

    /**
     * Recomputes the visible size from the crop keys and, only when that size changes, updates the
     * renderer, stride and slice height and reports the new resolution.
     */
    final void updateVideoFormat(MediaFormat newFormat) {
        boolean isFormatChanged = false;

        Logger.info(TAG, "updateVideoFormat: " + newFormat);
        int currentFrameWidth = newFormat.getInteger("width");
        int currentFrameHeight = newFormat.getInteger("height");

        if (newFormat.containsKey(KEY_CROP_LEFT) && newFormat.containsKey(KEY_CROP_RIGHT)) {
            // Crop edges are inclusive, hence the +1: crop-left 0 and crop-right 1919 give 1920.
            currentFrameWidth = 1 + newFormat.getInteger("crop-right") - newFormat.getInteger("crop-left");
        }

        if (newFormat.containsKey(KEY_CROP_TOP) && newFormat.containsKey(KEY_CROP_BOTTOM)) {
            currentFrameHeight = 1 + newFormat.getInteger("crop-bottom") - newFormat.getInteger("crop-top");
        }

        if (this.frameWidth != currentFrameWidth || this.frameHeight != currentFrameHeight) {
            isFormatChanged = true;
        }

        if (isFormatChanged) {
            this.frameWidth = currentFrameWidth;
            this.frameHeight = currentFrameHeight;

            if (this.renderer != null) {
                this.renderer.setSize(this.frameWidth, this.frameHeight);
            }

            if (newFormat.containsKey(KEY_STRIDE)) {
                this.stride = newFormat.getInteger(KEY_STRIDE);
            }

            if (newFormat.containsKey(KEY_SLICE_HEIGHT)) {
                this.sliceHeight = newFormat.getInteger(KEY_SLICE_HEIGHT);
            }

            // Covers a missing or zero stride or slice height: a 1280x720 frame with no stride key
            // gets stride 1280.
            this.stride = Math.max(this.frameWidth, this.stride);
            this.sliceHeight = Math.max(this.frameHeight, this.sliceHeight);

            reportResolution(this.frameWidth, this.frameHeight);
        }
    }

    @Override
    public boolean decodeFrame(ByteBuffer byteBuffer, int bufferFrameSize, int pakageCount, boolean isKeyFrame, int rotation) {
        synchronized (this.decodeLock) {
            if (!this.running) {
                return false;
            }

            // A key frame, or any frame once waitingForKeyFrame is false, is decoded; other frames
            // fall through and return true undecoded.
            if (!this.waitingForKeyFrame || isKeyFrame) {
                if (!this.decoderInitialized) {
                    if (!parseAndInitDecoder(byteBuffer, bufferFrameSize)) {
                        return false;
                    }
                }

                ((Buffer) byteBuffer).limit(bufferFrameSize);

                EncodedFrame frame = new EncodedFrame(byteBuffer, bufferFrameSize, pakageCount, isKeyFrame, rotation);

                // Set before decodeFrameInternal so any output handled during that call already
                // sees this frame's rotation.
                this.pendingRotation = rotation;
                int errorCode = decodeFrameInternal(frame);

                if (errorCode != 0) {
                    Logger.error(TAG, "decode frame internal failed: " + errorCode);
                    return false;
                }

                return true;
            }

            return true;
        }
    }

    @Override
    public void release() {
        Logger.info(TAG, "on release");
        stopInternal();
    }

    @Override
    public void reset() {
        // Only sets the flag, so the codec is not flushed here; later non-key frames are dropped
        // until a key frame arrives.
        this.waitingForKeyFrame = true;
    }

    public void setMute(boolean isMuted) {
        // Muting pauses the renderer rather than the decoder, so frames keep being decoded.
        if (this.renderer != null) {
            renderer.setPaused(isMuted);
        }
    }

    public void updateRenderView(Object view) {
        // Only reaches the renderer; the surface the codec was configured with is not changed
        // here.
        if (this.renderer != null) {
            renderer.setSurface(view);
        }
    }

    /**
     * Pairs the chosen decoder's name with the color format matched in findHwDecoder.
     */
    final static class HwDecoderInfo {
        public final String name;
        public final int colorFormat;

        public HwDecoderInfo(String name, int colorFormat) {
            this.name = name;
            this.colorFormat = colorFormat;
        }
    }
}
