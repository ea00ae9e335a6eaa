/*
 * Installs a process-wide default uncaught-exception handler. The handler turns the failing
 * thread, message and stack trace into text, logs it, and sends it to native code when the text
 * mentions this library's package. It then hands the error to whichever default handler existed
 * before install. One shared instance holds that saved handler, so install and uninstall pair up
 * through that single field. describeException builds the same text layout for exceptions that
 * were caught.
 */
package lib.livevideo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import lib.livevideo.jni.LiveVideoRoomJNI;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String logTag = CrashReporter.class.getSimpleName();
    /**
     * Substring searched for in each crash report. Only reports whose text contains it reach the
     * native reporter, whether the match is in a stack frame, the message or the thread name.
     */
    private static final String packagePrefix = "lib.livevideo.";

    /**
     * Created eagerly, so install and uninstall always act on the same saved-handler state.
     */
    private static CrashReporter instance = new CrashReporter();
    /**
     * Default handler saved at install. While it is non-null the reporter counts as installed, and
     * uninstall puts it back.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashReporter() {

    }

    /**
     * Reads the calling thread, not the thread that threw, so call it on the thread that caught e.
     * A null message is printed as "null". Each stack frame gets its own line.
     */
    public static String describeException(Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("thread: ").append(Thread.currentThread().getId()).append("|").append(Thread.currentThread().getName()).append("\n");

        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackElements = e.getStackTrace();
        for (StackTraceElement stackElement : stackElements) {
            sb.append(stackElement.toString());
            sb.append("\n");
        }
        builder.append("exception: ").append(e.getMessage()).append("\n");
        builder.append("backtrace: \n").append(sb.toString());

        return builder.toString();
    }

    private static String compressString(String stringData) {
        // compress it
        if (stringData != null && stringData.length() != 0) {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            GZIPOutputStream gz = null;
            try {
                gz = new GZIPOutputStream(bas);
                gz.write(stringData.getBytes());
            } catch (IOException ignored) {
            } finally {
                if (gz != null) {
                    try {
                        gz.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.error(logTag, "after gzip: " + bas.size());
            stringData = "";
        }
        return stringData;
    }

    public static void install() {
        instance.installHandler();
    }

    public static void uninstall() {
        instance.removeHandler();
    }

    private void installHandler() {
        // A second install is a no-op, so the saved handler is never replaced by this reporter
        // itself.
        if (previousHandler == null) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private void removeHandler() {
        if (previousHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            // Clearing the field lets a later install save the current default afresh.
            previousHandler = null;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable error) {
        StringBuilder builder = new StringBuilder();
        builder.append("thread: ").append(t.getId()).append("|").append(t.getName()).append("\n");
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackElements = error.getStackTrace();
        for (StackTraceElement stackElement : stackElements) {
            sb.append(stackElement.toString());
            sb.append("\n");
        }
        builder.append("exception: ").append(error.getMessage()).append("\n");
        builder.append("backtrace: \n").append(sb.toString());

        String errorString = builder.toString();
        Logger.error(logTag, "caught unhandled exception: " + "\n" + errorString);
        // Reports that mention no library frame are only logged, not sent to native code.
        if (errorString.contains(packagePrefix)) {
            LiveVideoRoomJNI.reportCrashMessageNative(errorString);
        }
        // Delegation comes last, so the native report is sent before the previous handler runs.
        previousHandler.uncaughtException(t, error);
    }
}
