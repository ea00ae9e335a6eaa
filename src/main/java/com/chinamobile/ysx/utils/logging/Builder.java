/*
 * Collects logging settings through chained setters that each change one field and return the same
 * builder, then build() passes this builder to the Config constructor. Until a setter is called,
 * the save path is empty, the display flags and enableLog are true, autoSaveLogToFile is false,
 * unused entries are deleted after 7 days, and both levels, the top-level tag and the JLog are
 * null.
 */
package com.chinamobile.ysx.utils.logging;

import com.chinamobile.ysx.utils.logging.extend.JLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Builder {
    String logSavePath="";
    Character logCatLogLevel,fileLogLevel;
    String topLevelTag;
    JLog jLog;
    boolean  autoSaveLogToFile,showStackTraceInfo=true,showFileTimeInfo=true;
    boolean showFilePidInfo=true,showFileLogLevel=true,showFileLogTag=true;
    boolean showFileStackTraceInfo=true,enableLog=true;
    /**
     * Works as a set, with each tag mapped to itself; ConcurrentHashMap rejects null keys, so
     * adding a null tag throws NullPointerException.
     */
    Map<String,Object> fileTags=new ConcurrentHashMap<>();
    int deleteUnusedLogEntriesAfterDays=7;
    
    public Config build(){
        return new Config(this);
    }
    public Builder logSavePath(String logSavePath){
        this.logSavePath=logSavePath;
        return this;
    }
    public Builder logSavePath(File logSavePathDir){
        // A relative directory is resolved against the working directory before it is stored.
        this.logSavePath=logSavePathDir.getAbsolutePath();
        return this;
    }
    public Builder logCatLogLevel(Character logLevel){
        this.logCatLogLevel=logLevel;
        return this;
    }

    public Builder fileLogLevel(Character logLevel){
        this.fileLogLevel=logLevel;
        return this;
    }
    public Builder logCatLogLevel(int logLevel){
        this.logCatLogLevel=(char)logLevel;
        return this;
    }

    public Builder fileLogLevel(int logLevel){
        this.fileLogLevel=(char)logLevel;
        return this;
    }
    public Builder topLevelTag(String topLevelTag){
        this.topLevelTag=topLevelTag;
        return this;
    }
    public Builder dispatchLog(JLog jLog){
        this.jLog=jLog;
        return this;
    }
    public Builder autoSaveLogToFile(boolean autoSaveLogToFile){
        this.autoSaveLogToFile=autoSaveLogToFile;
        return this;
    }
    public Builder showStackTraceInfo(boolean show){
        this.showStackTraceInfo=show;
        return this;
    }
    public Builder showFileTimeInfo(boolean show){
        this.showFileTimeInfo=show;
        return this;
    }
    public Builder showFilePidInfo(boolean show){
        this.showFilePidInfo=show;
        return this;
    }

    public Builder showFileLogLevel(boolean show){
        this.showFileLogLevel=show;
        return this;
    }
    public Builder showFileLogTag(boolean show){
        this.showFileLogTag=show;
        return this;
    }
    public Builder showFileStackTraceInfo(boolean show){
        this.showFileStackTraceInfo=show;
        return this;
    }
    public Builder addTagToFile(String tag){
        // A tag that is already present leaves the map unchanged.
        if(!fileTags.containsKey(tag)){
            fileTags.put(tag,tag);
        }
        return this;
    }
    public Builder addTagsToFile(String... tags){
        for(String tag:tags){
            addTagToFile(tag);
        }
        return this;
    }
    public Builder enableLog(boolean enableLog){
        this.enableLog=enableLog;
        return this;
    }
    /**
     * Stored without a range check, so zero or negative values are kept as given.
     */
    public Builder deleteUnusedLogEntriesAfterDays(int deleteUnusedLogEntriesAfterDays){
        this.deleteUnusedLogEntriesAfterDays=deleteUnusedLogEntriesAfterDays;
        return this;
    }
}
