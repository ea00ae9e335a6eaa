/*
 * Snapshot of a Builder's logging settings. The fields are package-private, so Logcat reads them
 * directly, and later reassignments of Builder fields do not change a Config that already exists.
 */
package com.chinamobile.ysx.utils.logging;

import com.chinamobile.ysx.utils.logging.extend.JLog;

import java.util.Map;

/**
 * The settings a Builder collected, fixed for Logcat.
 */
public class Config {
    final String logSavePath;
    /**
     * Level masks: Logcat lets a level through when its bit is set in the mask, or always when the
     * mask is null.
     */
    final Character logCatLogLevel, fileLogLevel;
    final String topLevelTag;
    final JLog jLog;
    final boolean autoSaveLogToFile, showStackTraceInfo, showFileTimeInfo;
    final boolean showFilePidInfo, showFileLogLevel, showFileLogTag;
    final boolean showFileStackTraceInfo, enableLog;
    /**
     * Copied by reference, so this map is shared with the Builder; Logcat writes to the file only
     * the tags it contains, or every tag when it is empty.
     */
    final Map<String, Object> fileTags;
    final int deleteUnusedLogEntriesAfterDays;

    public Config(Builder builder) {
        logSavePath = builder.logSavePath;
        logCatLogLevel = builder.logCatLogLevel;
        fileLogLevel = builder.fileLogLevel;
        topLevelTag = builder.topLevelTag;
        jLog = builder.jLog;
        autoSaveLogToFile = builder.autoSaveLogToFile;
        showStackTraceInfo = builder.showStackTraceInfo;
        showFileTimeInfo = builder.showFileTimeInfo;
        showFilePidInfo = builder.showFilePidInfo;
        showFileLogLevel = builder.showFileLogLevel;
        showFileLogTag = builder.showFileLogTag;
        showFileStackTraceInfo = builder.showFileStackTraceInfo;
        enableLog = builder.enableLog;
        fileTags = builder.fileTags;
        deleteUnusedLogEntriesAfterDays = builder.deleteUnusedLogEntriesAfterDays;
    }
}
