/*
 * Drives a MediaCodec video encoder whose input Surface is drawn by a SurfaceRenderer, and hands
 * its output to native code. A timer thread paces frames against the native audio encode
 * timestamp. Each due tick may draw a frame, emit catch-up frames, or, when the adapted fps
 * differs from the configured one, insert header-only packets between down-sampled frames. Encoded
 * output enters through onEncodedBuffer, gets SPS and PPS prepended on key frames, and is queued
 * with a pooled direct buffer. A push thread drains that queue every 10 ms into
 * pushEncodedVideoData, numbering packets with outputFrameId. Mute, flip, quality and key-frame
 * setters only store the wanted value, which the pacing path applies; configure runs before start,
 * and start launches the timer.
 */
package lib.livevideo.video.codec;

import android.media.MediaCodec;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import lib.livevideo.common.CrashReporter;
import lib.livevideo.common.Logger;
import lib.livevideo.jni.LiveVideoRoomJNI;
import lib.livevideo.video.NalUtil;
import lib.livevideo.video.PacketBuffer;
import lib.livevideo.video.VideoCodecParameters;
import lib.livevideo.video.VideoCodecQuality;
import lib.livevideo.video.VideoFrame;

public class BaseHardwareVideoEncoderImpl implements
		VideoEncoder,
		DrawFailureListener {

    private static final String TAG = BaseHardwareVideoEncoderImpl.class.getSimpleName();
    private static final int DEFAULT_FPS = 15;
    private static final int MAX_FPS = 60;
    /**
     * Direct buffers made by configure. acquireBuffer allocates extra ones when the pool is empty
     * and flushPendingFrames returns every buffer, so the pool can grow past this count until the
     * next configure clears it.
     */
    private static final int BUFFER_POOL_SIZE = 5;
    /**
     * Ten seconds with no pushed frame before the timeout message is sent.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Size the encoder currently runs at. encodeWidth and encodeHeight hold the size asked for by
     * updateEncodeResolution, and a mismatch makes the next drawn frame call resetEncoder.
     */
    int width;
    int height;
    int encodeWidth;
    int encodeHeight;
    int bitrateStart;
    int fps;
    MediaCodec codec;
    Surface inputSurface;
    private SurfaceRenderer renderer;

    /**
     * Staging area for one encoded frame, sized width*height*3/2 bytes by configure; a key frame
     * plus SPS and PPS must fit in it.
     */
    private byte[] frameBuffer = null;
    byte[] spsData = null;
    byte[] ppsData = null;

    LinkedBlockingQueue<ByteBuffer> bufferPool = new LinkedBlockingQueue<>();
    boolean requestKeyFrame = false;
    int qualityType = 0;
    int rotation = 0;
    /**
     * Each pair holds the wanted value and the value last given to the renderer, so
     * updateEncoderState passes each change on once.
     */
    boolean appliedMute = false;
    boolean mute = false;
    int appliedFlip = 0;
    int flip = 0;

    private final Object stateLock = new Object();
    private VideoCodecParameters codecParameters;
    private VideoCodecQuality bitrateController = new VideoCodecQuality();

    /**
     * Tick schedule of runFramePacing. A startTimeMs of 0 means the clocks are not yet anchored,
     * and release puts all three back to 0.
     */
    private long frameCount = 0;
    private long startTimeMs = 0;
    private long nextFrameTimeMs = 0;
    private int frameIntervalMs;
    /**
     * frameId counts frames produced by pacing; outputFrameId numbers packets handed to native
     * code and changes only under queueLock.
     */
    private int frameId = 0;
    private int outputFrameId = 0;
    /**
     * True while the controller's fps differs from fps; pacing then draws at targetFps in windows
     * tracked by windowFrameCount and nextWindowTimeMs.
     */
    private boolean fpsAdjusted = false;
    private long windowFrameCount = 0;
    private long nextWindowTimeMs = 0;
    private AtomicInteger targetFps = new AtomicInteger(0);

    private final Object timerLock = new Object();
    private Thread timerThread;
    private boolean timerRunning = false;
    private boolean running = false;
    private int timerWaitMs = 1;
    private boolean audioOnly = false;
    private long lastPushTimeMs = 0;
    private boolean timeoutReported = false;

    private final Object queueLock = new Object();
    private Queue<PacketBuffer> pendingFrames = new ArrayDeque<>();
    private boolean pushRunning = false;
    private Thread pushThread;

    /**
     * Drains pendingFrames every 10 ms until pushRunning is cleared; an interrupt only cuts a
     * sleep short.
     */
    private final class PushThread extends Thread {
	@Override
	public final void run() {
		while (pushRunning) {
			flushPendingFrames();
			try {
				Thread.sleep(10);
			} catch (InterruptedException exp) {
			}
		}
	}
    }

	/**
	 * Waits on timerLock rather than sleeping so stopTimerThread can wake it with notifyAll
	 * instead of waiting out the period.
	 */
	private final class TimerThread extends Thread {
		@Override
		public final void run() {
			while (timerRunning) {
				runFramePacing();
				try {
					synchronized (timerLock) {
						timerLock.wait(timerWaitMs);
					}
				} catch (InterruptedException exp) {
				}
			}
		}
	}

    /**
     * Acts only when a frame is due by wall clock, then compares the timestamp of frameId with the
     * audio encode timestamp; when video leads by an interval or more, the tick emits nothing so
     * audio can catch up.
     */
    private void runFramePacing() {
        if (!running) {
            return;
        }
        long timeNow = System.currentTimeMillis();
        // The first due tick anchors both clocks, e.g. audio at 2000 ms with 15 fps sets frameId
        // to 30.
        if (startTimeMs == 0) {
            frameId = getTimestamp() * fps / 1000;
            startTimeMs = timeNow;
        }
        if (timeNow >= nextFrameTimeMs) {
            frameCount++;
            // Deadlines come from the anchor, not from the previous deadline, so rounding cannot
            // drift: at 15 fps frame 1 is due at 66 ms and frame 3 at 200 ms.
            nextFrameTimeMs = startTimeMs +
                    frameCount * 1000 / fps;
            long frameTs = frameId * 1000 / fps;
            int audioTs = getTimestamp();
            if (frameTs <audioTs + frameIntervalMs) {
                emitTimedFrame(timeNow, false);
                // Catch-up loop: while audio leads by at least one interval, extra frames are
                // emitted through updateEncoderState, each bumping frameId by one. Example at 15
                // fps: interval 66 ms, audio at 1000 ms and frameTs at 800 ms gives three extra frames
                // before frameTs passes 934.
                while (audioTs  >= frameTs + frameIntervalMs) {
					// A lead of a second or more jumps frameId to just below the audio position,
					// and outputFrameId with it. Audio at 5000 ms with 15 fps gives 74; the next
					// emit makes it 75, frameTs becomes 5000, and the loop ends.
					if (audioTs >= frameTs + 1000) {
						frameId = audioTs * fps / 1000 - 1;
						Logger.debugFormat (TAG, "force fixed video frameID from: %d, to %d;", outputFrameId, frameId);
						synchronized (queueLock) {
							outputFrameId = frameId;
						}
					}
					emitTimedFrame(timeNow, true);
					frameTs = frameId * 1000 / fps;
					continue;
				}
				// Every 10*fps output packets (150 at 15 fps), frameId is pulled back to
				// outputFrameId when the two are more than one apart.
				if((outputFrameId % (10 * fps) == 0) && (Math.abs(frameId - outputFrameId) > 1))
					frameId = outputFrameId;
			}
        }
    }

    /**
     * Draws a real frame once per window of 1000/targetFps ms. Ticks inside a window enqueue a
     * DEFAULT_HEADER_BYTES packet, so frame numbers keep the base rate: 15 fps ticks every 66 ms
     * against 100 ms windows for 10 fps make roughly one tick in three header-only.
     */
    private void emitFrameAtTime(long timeNowMs) {
	long deadline = nextWindowTimeMs;
	if(timeNowMs >= deadline) {
	 	   int fps = this.targetFps.get();
		   // A target of 0 or less draws nothing and leaves the deadline where it was.
		   if(fps > 0) {
		       // A zero deadline, the first window after an adjustment, starts from now; later
		       // windows chain from the previous deadline so late ticks do not lower the rate.
		       if(deadline== 0l)
			   this.nextWindowTimeMs = timeNowMs + 1000 / fps;
		       else
			   this.nextWindowTimeMs = deadline + 1000 / fps;
		   updateEncoderState();
		   windowFrameCount ++;
		   // After targetFps drawn frames, about one second at the target rate, the controller is
		   // asked for a key frame.
		   if(windowFrameCount >= fps) {
					bitrateController.requestKeyFrame();
					windowFrameCount = 0;
				}
			}
		} else {
			frameId ++;
			ByteBuffer buffer = acquireBuffer();
			enqueuePendingFrame(new PacketBuffer(buffer, NalUtil.DEFAULT_HEADER_BYTES, NalUtil.DEFAULT_HEADER_BYTES.length, false));
		}
    }

    /**
     * Catch-up frames and ticks at the configured rate always draw; only the regular tick while
     * fps is adjusted goes through the window logic.
     */
    private void emitTimedFrame(long timeNowMs, boolean needUpdate) {
		if (needUpdate) {
			updateEncoderState();
			return;
		}
		if(!fpsAdjusted) {
			updateEncoderState();
			return;
		}
		emitFrameAtTime(timeNowMs);
    }

    private void enqueuePendingFrame(PacketBuffer data) {
        synchronized (queueLock) {
            pendingFrames.add(data);
        }
    }

    BaseHardwareVideoEncoderImpl(VideoCodecParameters codecParameters) {
        this.codecParameters = codecParameters;
        configure(codecParameters);
    }

    @Override
    public boolean initCodec() {
        return false;
    }

    /**
     * Shared by the constructor and restartWithSize. It also resets encodeWidth and encodeHeight
     * to the new size, and pool buffers take encodeWidth*encodeHeight*4 bytes, e.g. 1,228,800 at
     * 640x480.
     */
    private void configure(VideoCodecParameters params) {
        frameBuffer = new byte[params.width * params.height * 3 / 2];
        fps = params.fps;
        width = params.width;
        height = params.height;
        encodeWidth = width;
        encodeHeight = height;
        bitrateStart = params.bitrateStart;

        // A restart configures again: the previous size's buffers go, so the pool stays at
        // BUFFER_POOL_SIZE.
        bufferPool.clear();
        for (int i = 0; i < BUFFER_POOL_SIZE; i++) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(encodeWidth * encodeHeight << 2);
            try {
                bufferPool.put(buffer);
            } catch (InterruptedException exp) {
            }
        }

        // fps of 0 or less becomes 15 and above 60 becomes 60; every later division by fps relies
        // on this.
        if (this.fps <= 0) {
            this.fps = DEFAULT_FPS;
        }
        if (this.fps > MAX_FPS) {
            this.fps = MAX_FPS;
        }
	 	frameIntervalMs = 1000 / fps;
		// Up to 30 fps the timer wakes twice per interval (15 fps: 66 ms interval, 33 ms wait),
		// above that once per interval.
		this.timerWaitMs = this.fps <= 30 ? frameIntervalMs / 2 : frameIntervalMs;

		if (initCodec()) {
			this.bitrateController.setCodec(codec);
			this.bitrateController.setCodecParameters(params);
			this.qualityType = this.bitrateController.getQualityType();
		} else
			Logger.error(TAG, "init failed");

        if (codec != null) {
			// The renderer and push thread exist only with a codec, and running gates
			// runFramePacing, so without a codec the timer does nothing.
			renderer = new SurfaceRenderer(inputSurface, fps, params.videoFillMode, this);
			renderer.setViewport(width, height);

			pushRunning = true;
			pushThread = new PushThread();
			pushThread.start();

			running = true;
        } else {
			Logger.error(TAG, "mEncoder is null!");
		}
    }

    /**
     * Starts at most one timer thread; while timerThread is set, later calls do nothing.
     */
    private void startTimerThread() {
        if (timerThread == null) {
			timerRunning = true;
            timerThread = new TimerThread();
            timerThread.start();
        }
    }

    private native boolean pushEncodedVideoData(
		long nativePtr,
    	ByteBuffer videoData,
		int length,
		boolean isAKeyFrame,
		int streamID,
		int rotation
	);

    /**
     * Both flags are cleared before the notify, so the woken thread leaves its loop; the join
     * means no pacing step runs after return.
     */
    private void stopTimerThread() {
        this.running = false;
        this.timerRunning = false;
        synchronized (timerLock) {
            timerLock.notifyAll();
        }
		if (timerThread != null) {
			try {
				timerThread.join();
			} catch (InterruptedException exp) {
			}
			timerThread = null;
		}
    }

	private void flushRenderer() {
        renderer.startRendering();
    }

    /**
     * One drawn frame: bumps frameId, applies pending resolution, fps, timeout, key-frame,
     * quality, mute and flip changes, then asks the renderer to render. Values stored by setters
     * on other threads reach the controller and renderer from here.
     */
    private void updateEncoderState() {
        frameId++;

        if (!audioOnly) {
			// check resolution changed
			if (width != encodeWidth || height != encodeHeight) {
				Logger.debug(TAG, "check resolution changed, " + "reset encoder");
				if (!resetEncoder(encodeWidth, encodeHeight)) {
					Logger.error(TAG, "encoder change resolution failed");
				}
				Logger.debug(TAG, "encoder change resolution succeed");
			}

			// check fps
			this.bitrateController.adjustBitrate();
			int fps = this.bitrateController.computeFps();
			if (fps <= 0) {
				Logger.error(TAG, "get fps: " + fps + " from adapter");
			}
			// A different fps from the controller switches pacing to windowed down-sampling; a
			// matching fps clears the window so the next adjustment starts from a zero deadline.
			if (fps != this.fps) {
				this.targetFps.set(fps);
				this.fpsAdjusted = true;
			} else {
				this.fpsAdjusted = false;
				this.windowFrameCount = 0;
				this.nextWindowTimeMs = 0;
			}

			// video timeout
			if (!audioOnly) {
				long timeNow = System.currentTimeMillis();
				// Sent at most once per object, since timeoutReported is never cleared here, and
				// only after start or a pushed frame has recorded a push time.
				if (!timeoutReported && lastPushTimeMs != 0 &&
						timeNow >= lastPushTimeMs + TIMEOUT_MS) {
					timeoutReported = true;
					String info = String.format(Locale.US,
							"last: %d, now: %d", lastPushTimeMs, timeNow);
					LiveVideoRoomJNI.reportMessageNative(1029, info);
					Logger.error(TAG, "user push external video frame timeout: " + info);
				}
			}
        }

        if (requestKeyFrame) {
			requestKeyFrame = false;
			bitrateController.requestKeyFrameWithBitrate();
        }

        if (qualityType != bitrateController.getQualityType()) {
			bitrateController.setQualityType(qualityType);
        }

        if (appliedMute != mute) {
			appliedMute = mute;
			if (renderer != null) {
				renderer.setPaused(appliedMute);
			}
        }

        if (appliedFlip != flip) {
			appliedFlip = flip;
			if (renderer != null) {
				renderer.setDrawMode(appliedFlip);
			}
        }

        renderer.startRendering();
    }

    private void resetEncoderOnResolutionChange() {
        if (width != encodeWidth || height != encodeHeight) {
            Logger.debug(TAG, "check resolution changed, " + "reset encoder");
            if (!resetEncoder(encodeWidth, encodeHeight)) {
                Logger.error(TAG, "encoder change resolution failed");
            }
            Logger.debug(TAG, "encoder change resolution succeed");
        }
    }

    /**
     * Same fps decision that updateEncoderState makes inline: bitrate is adjusted first, then the
     * controller's fps is compared with the configured one.
     */
    private void updateFpsFromAdapter() {
        bitrateController.adjustBitrate();
        int newFps = bitrateController.computeFps();
        if (newFps <= 0) {
            Logger.error(TAG, "get fps: " + newFps + " from adapter");
        }
        if (newFps != fps) {
            targetFps.set(newFps);
            fpsAdjusted = true;
        } else {
            fpsAdjusted = false;
            windowFrameCount = 0;
            nextWindowTimeMs = 0;
        }
    }

    private void applyKeyFrameRequest() {
        if (requestKeyFrame) {
            requestKeyFrame = false;
            bitrateController.requestKeyFrameWithBitrate();
        }
    }

    private void applyQualityType() {
        if (qualityType != bitrateController.getQualityType()) {
            bitrateController.setQualityType(qualityType);
        }
    }

	/**
	 * Native audio encode timestamp, which the pacing math treats as milliseconds; nativePtr comes
	 * from setNativeObject.
	 */
	private int getTimestamp() {
		return getAudioEncodeTimestampNative(nativePtr);
	}

    /**
     * The renderer is released before the surface it was built on; the push thread is joined in
     * between, so it has stopped before the surface goes.
     */
    private void releaseInputResources() {
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
        pushRunning = false;
		if (pushThread != null) {
			try {
				pushThread.join();
			} catch (InterruptedException exp) {
			}
			pushThread = null;
		}
		if (inputSurface != null) {
			inputSurface.release();
			inputSurface = null;
		}
    }

    /**
     * The timer stops first so no tick touches the renderer while it is released; zeroed counters
     * make the next start re-anchor frameId to the audio clock.
     */
    @Override
    public void release() {
        stopTimerThread();
        releaseInputResources();
        // counters;
        this.outputFrameId = 0;
        this.frameId = 0;
        this.frameCount = 0;
        this.startTimeMs = 0;
        this.nextFrameTimeMs = 0;
    }

    /**
     * queueLock is held for the whole drain, so a frameId jump in runFramePacing cannot change
     * outputFrameId between two pushes. Buffers are rewound before returning to the pool, whose
     * put does not block since the queue has no set capacity.
     */
    private void flushPendingFrames() {
        synchronized (queueLock) {
		while (!pendingFrames.isEmpty()) {
			PacketBuffer packet = pendingFrames.poll();
			if (packet != null) {
				pushEncodedVideoData(nativePtr,
						packet.buffer, packet.length, packet.keyFrame, outputFrameId, rotation);
				outputFrameId++;
				packet.buffer.rewind();
				try {
					bufferPool.put(packet.buffer);
				} catch (InterruptedException exp) {
				}
			}
		}
	}
    }

    private void applyMute() {
        if (appliedMute != mute) {
            appliedMute = mute;
            if (renderer != null) {
                renderer.setPaused(appliedMute);
            }
        }
    }

    private void applyFlip() {
        if (appliedFlip != flip) {
            appliedFlip = flip;
            if (renderer != null) {
                renderer.setDrawMode(appliedFlip);
            }
        }
    }

    /**
     * Hands out a pooled buffer, or a new one at encode size when the pool is empty.
     */
    private ByteBuffer acquireBuffer() {
        if (bufferPool.isEmpty()) {
            Logger.error(TAG, "alloc new buffer");
            return ByteBuffer.allocateDirect(encodeWidth * encodeHeight << 2);
        }
        return bufferPool.poll();
    }

    /**
     * Draws one RGBA frame of the configured size, used before the codec starts and on entering
     * audio-only mode; without a renderer it does nothing.
     */
    private void pushBlackFrame() {
        if (renderer == null) {
            return;
        }
        VideoFrame dumpFrame = new VideoFrame();
        dumpFrame.stride = codecParameters.width;
        dumpFrame.height = codecParameters.height;
        dumpFrame.format = VideoFrame.FORMAT_RGBA;
        dumpFrame.buf = NalUtil.allocateArgbBuffer(dumpFrame.stride, dumpFrame.height);
		this.renderer.drawFrame(dumpFrame);
    }

	/**
	 * Same ten-second check as in updateEncoderState; the two share timeoutReported, so one report
	 * at most comes from either.
	 */
	private void checkPushTimeout() {
		if (!audioOnly) {
			long timeNow = System.currentTimeMillis();
			if (!timeoutReported && lastPushTimeMs != 0 &&
					timeNow >= lastPushTimeMs + TIMEOUT_MS) {
				timeoutReported = true;
				String info = String.format(Locale.US,
						"last: %d, now: %d", lastPushTimeMs, timeNow);
				LiveVideoRoomJNI.reportMessageNative(1029, info);
				Logger.error(TAG, "user push external video frame timeout: " + info);
			}
		}
	}

    final void onEncodedBuffer(ByteBuffer buffer, MediaCodec.BufferInfo codecInfo) {
		buffer.get(frameBuffer, codecInfo.offset, codecInfo.size);
		if ((codecInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			Logger.debug(TAG, "recv end of stream flag");
			return;
		}

        // End-of-stream buffers are dropped before the controller sees them, while frames of 4
        // bytes or less are counted by recordFrame and only then dropped.
        boolean isKeyFrame = (codecInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;
		bitrateController.recordFrame(isKeyFrame, codecInfo.size);
		if (codecInfo.size <= 4) {
			Logger.debugFormat (TAG, "invalid data or length: %d", codecInfo.size);
			return;
		}
		NalUtil.writeLengthPrefix(frameBuffer, codecInfo.size);

		int frameSize = codecInfo.size;
		if (isKeyFrame) {
			// write sps/pps to head
			int totalSize = spsData.length + ppsData.length;
			System.arraycopy(frameBuffer, 0, frameBuffer, totalSize, codecInfo.size);
			System.arraycopy(spsData, 0, frameBuffer, 0, spsData.length);
			System.arraycopy(ppsData, 0, frameBuffer, spsData.length, ppsData.length);
			frameSize += spsData.length + ppsData.length;
		}

		ByteBuffer data = acquireBuffer();
		enqueuePendingFrame(new PacketBuffer(data, frameBuffer, frameSize, isKeyFrame));
	}

    /**
     * stateLock is the lock pushExternalVideoFrame takes, so no frame is drawn while the renderer
     * and surface are replaced. The timer thread keeps running across the restart, the new run
     * starts at the controller's last bitrate, and true is returned once start has run.
     */
    final boolean restartWithSize(int newWidth, int newHeight) {
        boolean succ = false;
        synchronized (stateLock) {
			Logger.debug(TAG, "reset internal 0");
			releaseInputResources();
			Logger.debug(TAG, "reset internal 1");

			codecParameters.width = newWidth;
			codecParameters.height = newHeight;
			codecParameters.bitrateStart = bitrateController.getLastBitrate();
			configure(codecParameters);
			Logger.debug(TAG, "reset internal 2");

			start();
			Logger.debug(TAG, "reset internal 3");
			succ = true;
        }
        return succ;
    }

	// // VideoEncoder implement
    @Override
    public void start() {
        // Without a codec nothing starts, the timer included.
        if (codec == null) {
			return;
		}
		try {
			// push first black frame;
			pushBlackFrame();
			// Recording a push time here makes the timeout count from start even before any
			// external frame arrives.
			this.lastPushTimeMs = System.currentTimeMillis();
			codec.start();
		} catch (MediaCodec.CodecException x) {
			LiveVideoRoomJNI.reportMessageNative(1028,
					CrashReporter.describeException(x));
			LiveVideoRoomJNI.sendStatusMessage(
					1048576, 65536, 1006);
		}
        // A restart reached from the timer thread must not start another timer.
        if (Thread.currentThread() != timerThread) {
            startTimerThread();
        }
    }

    @Override
    public boolean resetEncoder(int width, int height) {
        return false;
    }

    public void requestKeyFrameWithLowBitrate() {
        requestKeyFrame = true;
    }

    /**
     * Only records the wanted size; the next drawn frame finds it different from width and height
     * and calls resetEncoder.
     */
    public void updateEncodeResolution(int codecWidth, int codecHeight) {
        if (codecWidth <= 0 || codecHeight <= 0) {
            Logger.error(TAG, "update encode resolution error: " + codecWidth
                    + " " + codecHeight);
            return;
        }
        Logger.debugFormat(TAG, "update encode resolution from: [%d * %d] to [%d * %d]",
                width, height, codecWidth, codecHeight);
        this.encodeWidth = codecWidth;
        this.encodeHeight = codecHeight;
    }

    public int getEncodeBitrate() {
        if (audioOnly) {
			return 0;
		}
        return bitrateController.getLastBitrate();
    }

    /**
     * The down-sampled target while fps is adjusted, otherwise the configured fps.
     */
    public int getEncodeFps() {
        if (fpsAdjusted) {
			return targetFps.get();
		}
        return fps;
    }

    public int getEncoderFps() {
		return getEncodeFps();
    }

    public void updateBitrate(int bitrate) {
        this.bitrateController.setTargetBitrate(bitrate);
    }

    public void setVideoCodecQualityType(int type) {
        this.qualityType = type;
    }

    public void updatePublishFactor(double bitrateBeginDecFps, double minFpsFactor,
                                    double minBitrateFactor) {
        bitrateController.updateQualityFactors(bitrateBeginDecFps, minFpsFactor, minBitrateFactor);
    }

    public boolean isInit() {
        return this.codec != null;
    }

    /**
     * In audio-only mode pushed frames are accepted but not drawn, pacing skips the resolution,
     * fps and timeout steps, and getEncodeBitrate reports 0.
     */
    public void setIsAudioOnlyMode(boolean isAudioOnly) {
        Logger.debug(TAG, "set audio only: " + isAudioOnly);
        this.audioOnly = isAudioOnly;
        if (this.audioOnly) {
            this.pushBlackFrame();
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public void setNativeObject(long nativeVideoEncoder) {
        this.nativePtr = nativeVideoEncoder;
    }

    /**
     * Returns true when the frame is taken, including audio-only mode where it is dropped. The
     * frame's rotation is sent with every later packet, and the push time feeds the timeout check.
     */
    @Override
    public boolean pushExternalVideoFrame(VideoFrame videoFrame) {
        synchronized (stateLock) {
			if (audioOnly) {
				return true;
			}
			// No renderer when the codec could not be made or after release: the frame is refused.
			if (renderer == null) {
				return false;
			}
			lastPushTimeMs = System.currentTimeMillis();
			rotation = videoFrame.rotation;
			renderer.drawFrame(videoFrame);
        }
        return true;
    }

    public void setupBitrateAdaptFilter(boolean enable, int windowSize, int checkIntervalSec) {
        bitrateController.setupAdaptFilter(enable, windowSize, checkIntervalSec);
    }

    @Override
    public void onDrawTextureFailed(int resCode) {
        Logger.error(TAG, "on DrawTextureFailed: " + resCode);
    }

    /**
     * Native encoder handle passed to each native call; 0 until setNativeObject runs.
     */
    private long nativePtr;
    // JNI function
    private native int getAudioEncodeTimestampNative(long nativeVideoEncoder);
}
