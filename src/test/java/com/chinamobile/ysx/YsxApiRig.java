package com.chinamobile.ysx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.chinamobile.ysx.bean.ScheduledMeetingInfo;

import com.chinamobile.ysx.auther.LoginResult;
import com.chinamobile.ysx.auther.YSXLoginResultListener;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.chinamobile.ysx.bean.Result;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.MeetingApiServer;
import us.zoom.sdk.MeetingServerStandIn;

/**
 * Test rig: the meeting API stand-in with one app and one account, the SDK initialised, and waits
 * that keep the main looper running.
 */
public final class YsxApiRig {
    /**
     * Fixed values shared by all tests. TOKEN is the token the account is registered with, so a
     * token login with it succeeds.
     */
    public static final String KEY = "app-key", SECRET = "app-secret", MOBILE = "13800000001", PWD = "pw-1", TOKEN = "token-1";
    /**
     * Reset on every setUp to the id the freshly started server gives the account.
     */
    public static String userId;

    private YsxApiRig() {
    }

    public static void setUp() throws Exception {
        // Stops any server left running before starting a new one, so each setUp begins with only
        // this one app and account.
        MeetingApiServer.stop();
        MeetingApiServer.start();
        MeetingApiServer.registerApp(KEY, SECRET);
        userId = MeetingApiServer.registerAccount(MOBILE, PWD, TOKEN);
        // The SDK singleton outlives a single test. Init, and registering the app on
        // MeetingServerStandIn, run only while the SDK reports it is not initialised.
        if (!YSXSdk.getInstance().isInitialized()) {
            MeetingServerStandIn.registerApp(KEY, SECRET);
            final AtomicReference<Integer> init = new AtomicReference<>();
            Application app = RuntimeEnvironment.getApplication();
            YSXSdk.getInstance().initSDK(app, app, KEY, SECRET, true, new YSXSdkInitializeListener() {
                @Override
                public void onYSXSdkInitializeResult(int e, int i) {
                    // Only the first callback argument is kept; a value of 0 is required.
                    init.set(e);
                }
            });
            assertEquals(Integer.valueOf(0), await(init));
        }
    }

    /** Runs the main looper until ref is set (at most 10 s) and returns it. */
    public static <T> T await(final AtomicReference<T> ref) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ref.get() != null;
            }
        });
        return ref.get();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Wall-clock deadline of 10 s, counted from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Fails the test instead of looping forever when the condition never becomes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves on too, so the code's timers run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time also passes, so threads outside the main looper can make progress between
            // checks.
            Thread.sleep(10);
        }
    }

    public static LoginResult loginByToken(String token) throws Exception {
        final AtomicReference<LoginResult> r = new AtomicReference<>();
        YSXSdk.getInstance().loginByToken(token, KEY, SECRET, new YSXLoginResultListener() {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                r.set(loginResult);
            }
        });
        return await(r);
    }

    /**
     * A paid account schedules a meeting on the API and opens it on the meeting server, then starts
     * it (as host) or, once a host has started it, joins it with joinPassword; returns its number
     * when the meeting service has accepted the call.
     */
    public static long enter(boolean asHost, String topic, String password, String joinPassword, boolean webinar) throws Exception {
        // Marked paid before the token login. The plugin tests log in again after marking paid,
        // because the paid state is taken at login.
        MeetingApiServer.markPaid(userId);
        assertEquals(0, loginByToken(TOKEN).code);
        YSXMeetingService service = YSXSdk.getInstance().getMeetingService();
        ScheduledMeetingInfo.Data m = schedule(topic, password);
        // The number returned here, not getMeetingNo, is the one passed to start and join.
        long number = MeetingServerStandIn.openMeeting(m.getMeetingNo(), topic, password);
        MeetingServerStandIn.setWebinar(number, webinar);
        final AtomicReference<Integer> code = new AtomicReference<>();
        YSXMessageListener cb = new YSXMessageListener() {
            @Override
            public void onCallBack(int i, String s) {
                code.set(i);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (asHost) {
            service.startMeeting(activity, m.getId(), 0, 0, String.valueOf(number), "Me", null, cb);
        } else {
            // A non-host joins only after a host has started, so the host is started first.
            MeetingServerStandIn.hostStarts(number, "Host", "host@users.meeting.example");
            service.joinMeeting(activity, m.getId(), String.valueOf(number), 0, "Me", joinPassword, null, cb);
        }
        // A callback code of 0 means the meeting service accepted the call. Any other code fails
        // here.
        assertEquals(Integer.valueOf(0), await(code));
        return number;
    }

    /** The signed-in account schedules a meeting on the API; returns it as the API gave it. */
    public static ScheduledMeetingInfo.Data schedule(String topic, String password) throws Exception {
        Answer<ScheduledMeetingInfo> created = new Answer<>();
        // If the API reports a failure, got holds a Result, and getData then fails with a
        // ClassCastException instead of returning a meeting.
        YSXSdk.getInstance().getMeetingService().createScheduledMeeting(topic, "agenda", password, userId, "true", "false", "60",
                "2026-12-20 10:00:00", "2026-12-20 02:00:00", TOKEN, created);
        return created.get().getData();
    }

    /** A listener that keeps what the API call gave: the parsed answer, or the failure Result. */
    static class Answer<T> implements ResponseListenerCommon<T> {
        /**
         * Typed Object because it holds either the parsed answer or the failure Result.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void onResponse(T t) {
            got.set(t);
        }

        @Override
        public void onFailure(Result result) {
            got.set(result);
        }

        /**
         * Unchecked: got may hold a Result rather than a T.
         */
        @SuppressWarnings("unchecked")
        T get() throws Exception {
            return (T) await(got);
        }
    }
}
