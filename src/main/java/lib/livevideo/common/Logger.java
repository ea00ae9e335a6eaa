/*
 * Static logger that sends each message to Android logcat and to in-memory deques of timestamped
 * lines, each sink gated by its own threshold. A message reaches a sink when its level number is
 * at least that sink's threshold, so 255 turns a sink off. By default logcat is off and the deques
 * keep every level. append stamps the line, and enqueue stores it in recentLogs, capped at
 * maxEntries, and also in pendingLogs while capturing is on. drainRecent and drainPendingLogs
 * remove and return stored lines oldest first, joined by newlines.
 */
package lib.livevideo.common;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

import lib.livevideo.jni.LiveVideoRoomJNI;

public final class Logger {

    // Levels: 0 verbose, 1 debug, 2 info, 3 warning, 4 error, 255 off.
    private static int logcatLevel = 255;

    /**
     * Threshold for the in-memory deques; setLevel changes this one, while the logcat threshold
     * changes only through setLogcatLevel.
     */
    private static int fileLevel = 0;

    private static String timestampPattern = "yyyy-MM-dd HH:mm:ss:SSS";

    /**
     * Cap on recentLogs, enforced in enqueue.
     */
    private static int maxEntries = 100;

    /**
     * Newest line at the tail; drainRecent takes from there.
     */
    private static Deque<String> recentLogs = new LinkedBlockingDeque<>();

    /**
     * Filled only while capturing is true and has no cap; only drainPendingLogs removes entries.
     */
    private static Deque<String> pendingLogs = new LinkedBlockingDeque<>();

    private static boolean capturing = false;

    private static Task listener = null;

    private static int lastSecond = 0;

    public static boolean enabled = true;

    /**
     * Pops from the tail and prepends each line after a newline, so pending a then b returns a
     * newline, a, a newline, b: oldest first, each line led by a newline. n limits the pops to the
     * count present on entry.
     */
    public static String drainPendingLogs() {
        StringBuilder builder = new StringBuilder();
        int n = pendingLogs.size();
        while (n > 0 && !pendingLogs.isEmpty()) {
            String line = pendingLogs.pollLast();
            if (line == null)
                break;
            builder.insert(0, line).insert(0, "\n");
            --n;
        }
        return builder.toString();
    }

    public static void verbose(String tag, String message) {
        if (logcatLevel <= 0)
            Log.v(tag, message);
        if (fileLevel <= 0)
            append(message);
    }

    /**
     * Formats with Locale.US so numbers read the same under any device locale, then gates each
     * sink at info level 2.
     */
    public static void infof(String tag, String format, Object... args) {
        String linemsg = String.format(Locale.US, format, args);
        if (2 >= logcatLevel)
            Log.i(tag, linemsg);
        if (2 >= fileLevel)
            append(linemsg);
    }

    private static void setListener(Task r) {
        listener = r;
    }

    public static void setCapturing(boolean b) {
        capturing = b;
    }

    /**
     * Only 0 to 4 and 255 are accepted; the value goes to the deque threshold and to native code,
     * e.g. 3 keeps warnings and errors and 255 stores nothing.
     */
    public static boolean setLevel(int level) {
        if (level < 0 || (level > 4 && level != 255)) {
            return false;
        }
        fileLevel = level;
        LiveVideoRoomJNI.setLogLevel(level);
        return true;
    }

    /**
     * No log file is written on this side (lines go to logcat and the deques), so the file
     * settings are only checked.
     */
    public static boolean setLogPath(String path) {
        return hasText(path);
    }

    public static boolean setLogFilename(String filename) {
        return isNotEmpty(filename);
    }

    public static boolean setLogFileSize(int size) {
        return isValidSize(size);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * A fresh SimpleDateFormat per call, as that class isn't safe to share between threads.
     */
    private static String timestamp() {
        return new SimpleDateFormat(timestampPattern, Locale.US).format(new Date());
    }

    /**
     * The string is logged as given, with no format substitution, so a literal % is kept.
     */
    public static void debug(String tag, String format) {
        if (1 >= logcatLevel) {
            Log.d(tag, format);
        }
        if (1 >= fileLevel) {
            append(format);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        debug(tag, String.format(Locale.US, format, args));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    private static void errorf(String tag, String format, Object... args) {
        String linemsg = String.format(Locale.US, format, args);
        if (4 >= logcatLevel)
            Log.e(tag, linemsg);
        if (4 >= fileLevel)
            append(linemsg);
    }

    /**
     * Accepts 0 through 10240 inclusive.
     */
    public static boolean isValidSize(int size) {
        return size >= 0 && size <= 10240;
    }

    public static boolean hasText(String s) {
        return !TextUtils.isEmpty(s);
    }

    // Collects the newest entries that fit into the given number of characters, counting one per line break.
    public static String drainRecent(int size) {
        // Example with size 10 and entries abcd then efg: efg fits (n 7, then 6 after a newline),
        // abcd fits (n 2, then 1), the deque empties, and the result is a newline, abcd, a
        // newline, efg.
        StringBuilder builder = new StringBuilder();
        int n = size;
        while (n > 0 && !recentLogs.isEmpty()) {
            String line = recentLogs.pollLast();
            if (line == null)
                break;
            if (n < line.length()) {
                // An entry that does not fit stays for the next drain.
                recentLogs.addLast(line);
                break;
            }
            builder.insert(0, line);
            n -= line.length();
            // When a line uses the last of the budget, no leading newline is added before
            // returning.
            if (n < 1)
                break;
            builder.insert(0, "\n");
            --n;
        }
        return builder.toString();
    }

    /**
     * Stores the line in the deques regardless of either threshold and never writes to logcat.
     */
    public static void log(String line) {
        append(line);
    }

    /**
     * Like log(String); the tag is not kept.
     */
    public static void log(String tag, String line) {
        log(line);
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(String.format(Locale.US, format, args));
    }

    public static void info(String tag, String format, Object... args) {
        infof(tag, format, args);
    }

    public static void info(String tag, String s) {
        if (2 >= Logger.logcatLevel) {
            Log.i(tag, s);
        }
        if (2 >= Logger.fileLevel) {
            Logger.append(s);
        }
    }

    public static void setMaxEntries(int n) {
        maxEntries = n;
    }

    /**
     * Removes at most one old entry per call, so a deque already at or above the cap keeps its
     * size; a cap of zero or less leaves one entry.
     */
    private static void enqueue(String s) {
        if (recentLogs.size() >= maxEntries) {
            recentLogs.pollFirst();
        }
        recentLogs.addLast(s);
        if (capturing) {
            pendingLogs.addLast(s);
        }
    }

    public static void warn(String tag, String s) {
        if (3 >= Logger.logcatLevel) {
            Log.w(tag, s);
        }
        if (3 >= Logger.fileLevel) {
            Logger.append(s);
        }
    }

    /**
     * Every stored line has the form timestamp, a space, a bar, a space, then the message.
     */
    private static void append(String line) {
        enqueue(timestamp() + " | " + line);
    }

    public static void error(String tag, String s) {
        if (4 >= Logger.logcatLevel) {
            Log.e(tag, s);
        }
        if (4 >= Logger.fileLevel) {
            Logger.append(s);
        }
    }

    private static boolean setLogcatLevel(int level) {
        if (level < 0 || (level > 4 && level != 255)) {
            return false;
        }
        logcatLevel = level;
        return true;
    }

    /**
     * Writes once to logcat only; the flag is not consumed while logcat is off, and setting
     * enabled back to true re-arms it.
     */
    private static void infoOnce(String tag, String message) {
        if (logcatLevel == 255)
            return;
        if (enabled) {
            Log.i(tag, message);
            enabled = false;
        }
    }

    /**
     * Sends the message to logcat and the deques only when the computed second differs from the
     * last one used.
     */
    private static void infoPerSecond(String tag, String message) {
        if (logcatLevel == 255)
            return;
        int second = (int) System.currentTimeMillis() / 1000;
        if (lastSecond != second) {
            lastSecond = second;
            Log.i(tag, message);
            append(message);
        }
    }

}
