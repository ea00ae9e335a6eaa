package com.chinamobile.ysx.utils.logging;

/**
 * Declares a fluent logging call in which every method returns a LogTransaction, so callers can
 * chain the destination (out, file), the content (format, msg, msgs, fmtJSON) and the options
 * (tag, tags, stackTrace, append, ln) in one expression.
 */
public abstract class LogTransaction {
    /*
        Log to Print
     */
    public abstract LogTransaction out();

    /*
        Log to File
    */
    public abstract LogTransaction file();
    public abstract LogTransaction file(String fileName);


    public abstract LogTransaction format(String formatTxt,Object... args);

    public abstract LogTransaction msg(Object pojo);
    public abstract  LogTransaction fmtJSON(String json);


    public abstract LogTransaction msgs(Object... pojo);

    public abstract LogTransaction append(boolean renew);

    public abstract LogTransaction tag(String tag);

    public abstract LogTransaction tags(String... tags);

    public abstract LogTransaction stackTrace(int depth);

    public abstract LogTransaction ln();
}
