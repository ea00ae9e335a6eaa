/*
 * Routes each level method through log. log sends the line to logcat, then builds a file line with
 * optional time, pid, level letter, tag and caller columns, appends it to the day's file and
 * passes it to JLog. initialize installs the Config and prunes old .log files. Before initialize,
 * lines go straight to logcat; after it, enableLog set to false silences every target.
 */
package com.chinamobile.ysx.utils.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. A line goes to logcat and, when set, to a daily file under logSavePath and to the
 * log host, each only if its level is in that target's LogLevel mask (a null mask lets every level
 * through). Before initialize every line goes to logcat.
 */
public class Logcat {
    private static volatile Config config;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void initialize(Context context, Config cfg) {
        config = cfg;
        // Pruning runs only during initialize, not on each write, so a long-running process keeps
        // old files until initialize runs again.
        if (cfg.autoSaveLogToFile && cfg.logSavePath.length() > 0) {
            deleteOldFiles(new File(cfg.logSavePath), cfg.deleteUnusedLogEntriesAfterDays);
        }
    }

    public static void d(String tag, String msg) {
        log(LogLevel.Debug, 'D', tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LogLevel.Info, 'I', tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LogLevel.Warn, 'W', tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.Error, 'E', tag, msg);
    }

    private static boolean allows(Character mask, LogLevel level) {
        // A level passes when its value shares a bit with the mask.
        return mask == null || (mask & level.value) != 0;
    }

    private static void log(LogLevel level, char letter, String tag, String msg) {
        // Reading the volatile field once keeps the same Config for the whole line, even if
        // initialize runs meanwhile.
        Config cfg = config;
        if (cfg == null) {
            Log.println(priority(level), tag, String.valueOf(msg));
            return;
        }
        if (!cfg.enableLog) {
            return;
        }
        // With topLevelTag set to SDK, tag im becomes SDK-im; the file filter below still checks
        // the bare tag.
        String fullTag = cfg.topLevelTag == null ? tag : cfg.topLevelTag + "-" + tag;
        // the caller is looked up only when a target shows it (the SDK shows it nowhere): walking the
        // stack for every line is costly
        StackTraceElement caller = cfg.showStackTraceInfo || cfg.showFileStackTraceInfo ? new Throwable().getStackTrace()[2] : null;
        if (allows(cfg.logCatLogLevel, level)) {
            Log.println(priority(level), fullTag, cfg.showStackTraceInfo ? caller + " " + msg : String.valueOf(msg));
        }
        // Returning here also skips JLog, so fileLogLevel gates the log host as well as the file.
        if (!allows(cfg.fileLogLevel, level)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (cfg.showFileTimeInfo) {
            line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())).append(' ');
        }
        if (cfg.showFilePidInfo) {
            line.append(android.os.Process.myPid()).append(' ');
        }
        if (cfg.showFileLogLevel) {
            line.append(letter).append(' ');
        }
        if (cfg.showFileLogTag) {
            line.append(fullTag).append(' ');
        }
        if (cfg.showFileStackTraceInfo) {
            line.append(caller).append(' ');
        }
        line.append(msg);
        // fileTags limits only the file; JLog still receives lines of every tag.
        if (cfg.autoSaveLogToFile && cfg.logSavePath.length() > 0
                && (cfg.fileTags.isEmpty() || cfg.fileTags.containsKey(tag))) {
            writeFile(cfg.logSavePath, line + "\n");
        }
        if (cfg.jLog != null) {
            cfg.jLog.log(line.toString());
        }
    }

    /**
     * Synchronized so that lines from different threads are not interleaved in the file.
     */
    private static synchronized void writeFile(String dir, String line) {
        // The name comes from the current local date, so the first line after midnight opens a new
        // file.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
        File file = new File(dir, name);
        // Creates logSavePath on first use; if the file cannot be opened or written, a warning
        // goes to logcat and the line is dropped.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(line);
        } catch (Exception e) {
            Log.w("Logcat", "log file " + file + ": " + e);
        }
    }

    private static void deleteOldFiles(File dir, int days) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // days is widened to long before the multiplication, which avoids int overflow; for
        // example, 7 days gives a cutoff 604,800,000 ms before now.
        long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        for (File f : files) {
            // Only .log files older than the cutoff are deleted; other files in the directory are
            // kept.
            if (f.getName().endsWith(".log") && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    private static int priority(LogLevel level) {
        switch (level) {
            case Debug:
                return Log.DEBUG;
            case Info:
                return Log.INFO;
            case Warn:
                return Log.WARN;
            case Error:
                return Log.ERROR;
            default:
                return Log.VERBOSE;
        }
    }
}
