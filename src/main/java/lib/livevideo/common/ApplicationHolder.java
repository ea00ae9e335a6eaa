package lib.livevideo.common;

import android.app.Application;

/**
 * Holds the Application the SDK was initialised with, from initSDK until unInitSDK.
 */
public final class ApplicationHolder {

    private static Application application;

    public static synchronized void attach(Application app) {
        application = app;
    }

    public static synchronized void detach() {
        application = null;
    }
}
