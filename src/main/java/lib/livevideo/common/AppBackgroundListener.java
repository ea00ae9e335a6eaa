/*
 * Tracks whether the app is in the background and reports changes to native code. The constructor
 * registers this object for the application's activity lifecycle callbacks, and finalize
 * unregisters it. Start and resume clear the inBackground flag, and resume also records the
 * activity. Pause sets the flag for any activity, while stop and destroy set it only for the
 * recorded one. Every pause calls the native background report, and every resume but the first
 * calls the foreground report.
 */
package lib.livevideo.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppBackgroundListener implements Application.ActivityLifecycleCallbacks {

    private boolean inBackground = false;

    private boolean firstResume = true;

    /**
     * The app's activity resumed last; only its stop or destroy puts the app in the background, not
     * that of an activity the app already left for another of its own.
     */
    private Activity resumedActivity;

    private Application application;

    private native void reportAppBecomingBackground();

    private native void reportAppBecomingForeground();

    public AppBackgroundListener(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public final boolean isInBackground() {
        return inBackground;
    }

    /**
     * Exceptions from unregistering are swallowed so they don't escape finalize.
     */
    @Override
    public void finalize() {
        try {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == resumedActivity) {
            inBackground = true;
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inBackground = true;
        reportAppBecomingBackground();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inBackground = false;
        resumedActivity = activity;
        // The first resume follows no pause, so no foreground report is sent; moving between two
        // of the app's activities sends background on the pause, then foreground on the next
        // resume.
        if (firstResume) {
            firstResume = false;
        } else {
            reportAppBecomingForeground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == resumedActivity) {
            inBackground = true;
        }
    }
}
