/*
 * Records each live-room callback as a short text line in a blocking queue, so tests can check the
 * event sequence as it arrived from another thread. expect checks the next line, await skips lines
 * until one matches, and expectNone checks that nothing arrives. Each waits with a time limit and
 * fails the test on a timeout or mismatch. Stream arrays are written as bracketed stream ids, and
 * the array from the latest login or stream update is kept in lastStreams.
 */
package lib.livevideo.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lib.livevideo.callback.ILiveRoomCallback;
import lib.livevideo.callback.ILiveRoomDeceiveCallback;
import lib.livevideo.callback.ILiveRoomLoginCallback;
import lib.livevideo.callback.ILiveRoomMixStreamCallback;
import lib.livevideo.callback.ILiveRoomPlayStreamCallback2;
import lib.livevideo.callback.ILiveRoomPublishStreamCallback;
import lib.livevideo.stream.LiveStreamInfo;
import lib.livevideo.stream.StreamStatus;

/**
 * Every room callback as one line, in arrival order (they arrive on the SDK's task thread).
 */
public class Events implements ILiveRoomCallback, ILiveRoomDeceiveCallback, ILiveRoomLoginCallback,
        ILiveRoomMixStreamCallback, ILiveRoomPlayStreamCallback2, ILiveRoomPublishStreamCallback {

    /**
     * The queue is unbounded, so add never blocks the callback thread; only the polling test
     * thread waits.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * Set by the login and stream-update callbacks before their line is queued, so reading it
     * after expect or await has taken that line sees that array.
     */
    public LiveStreamInfo[] lastStreams;

    private void add(String line) {
        lines.add(line);
    }

    /** Waits for the next event (at most 5 s) and checks it. */
    public void expect(String line) throws InterruptedException {
        // poll returns null on timeout, so a missing event fails as a mismatch between the
        // expected line and null.
        assertEquals(line, lines.poll(5, TimeUnit.SECONDS));
    }

    /** Skips events until this one (at most 5 s each). */
    public void await(String line) throws InterruptedException {
        // Each poll gets its own 5 s, so the whole wait can take longer. The lines skipped are
        // consumed, and on a timeout the awaited line is the failure message.
        String next;
        do {
            next = lines.poll(5, TimeUnit.SECONDS);
            assertNotNull(line, next);
        } while (!line.equals(next));
    }

    /** Checks that nothing else arrives within 300 ms. */
    public void expectNone() throws InterruptedException {
        // Any line at all within 300 ms fails the test, so call this only once the expected events
        // have been taken.
        assertEquals(null, lines.poll(300, TimeUnit.MILLISECONDS));
    }

    /**
     * Null gives "null", an empty array gives "[]", and two streams a and b give "[a,b]".
     */
    private static String ids(LiveStreamInfo[] streams) {
        if (streams == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (LiveStreamInfo s : streams) sb.append(sb.length() == 0 ? "" : ",").append(s.streamID);
        return "[" + sb + "]";
    }

    @Override public void onBanned() { add("banned"); }
    @Override public void onDisconnect(int i) { add("disconnect " + i); }
    @Override public void onReconnect() { add("reconnect"); }
    @Override public void onAudioRouteChanged(int route) { add("route " + route); }
    /**
     * A successful login with one stream s1 queues "login 0 [s1]".
     */
    @Override public void onLoginCompletion(int err, LiveStreamInfo[] streams) { lastStreams = streams; add("login " + err + " " + ids(streams)); }
    @Override public void onLogoutCompletion(int errorCode) { add("logout " + errorCode); }
    @Override public void onMixStreamResult(int i) { add("mix " + i); }
    @Override public void onPlayStreamFirstAudio(String id) { add("first audio " + id); }
    @Override public void onPlayStreamFirstVideo(String id) { add("first video " + id); }
    @Override public void onPlayStreamStateChanged(String id, int status) { add("state " + id + " " + status); }
    /**
     * The int argument is dropped from these lines, and the StreamStatus from the status lines, so
     * tests can tell those events apart only by stream id.
     */
    @Override public void onPlayStreamDisconnect(String s, int i) { add("play disconnect " + s); }
    /**
     * The line keeps the update's int argument, for example "streams 0 [remote1]".
     */
    @Override public void onPlayStreamInfosUpdate(int i, LiveStreamInfo[] streams) { lastStreams = streams; add("streams " + i + " " + ids(streams)); }
    @Override public void onPlayStreamReceiveMessage(String id, String msg, int offset) { add("message " + id + " " + msg); }
    @Override public void onPlayStreamReconnect(String s) { add("play reconnect " + s); }
    @Override public void onPlayStreamResult(String s, int i) { add("play " + s + " " + i); }
    @Override public void onPlayStreamStatus(String s, StreamStatus status) { add("play status " + s); }
    @Override public void onPlayStreamStopped(String s, int i) { add("play stopped " + s + " " + i); }
    @Override public void onPlayStreamVideoRotationChanged(String id, int degree) { add("rotation " + id + " " + degree); }
    @Override public void onPlayStreamVideoSizeChanged(String s, int w, int h) { add("size " + s + " " + w + "x" + h); }
    @Override public void onPublishStreamDisconnect(String s, int i) { add("publish disconnect " + s); }
    @Override public void onPublishStreamReconnect(String s) { add("publish reconnect " + s); }
    @Override public void onPublishStreamResult(String s, int i) { add("publish " + s + " " + i); }
    @Override public void onPublishStreamStatus(String s, StreamStatus status) { add("publish status " + s); }
    @Override public void onPublishStreamStopped(String s, int i) { add("publish stopped " + s + " " + i); }
}
