package com.tordaro.flutter_sdk.yunshixun;

import static com.chinamobile.ysx.YsxApiRig.KEY;
import static com.chinamobile.ysx.YsxApiRig.SECRET;
import static com.chinamobile.ysx.YsxApiRig.TOKEN;
import static com.chinamobile.ysx.YsxApiRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.chinamobile.ysx.YSXMeetingService;
import com.chinamobile.ysx.YSXMeetingStatus;
import com.chinamobile.ysx.YSXSdk;
import com.chinamobile.ysx.YsxApiRig;
import com.chinamobile.ysx.bean.ScheduledMeetingInfo;
import com.tordaro.flutter_sdk.FlutterSdkPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import standin.MeetingApiServer;
import us.zoom.sdk.MeetingServerStandIn;
import us.zoom.sdk.MobileRTCVideoViewManager;

/** P2-P12: the yunshixun channel and the yunkevideoview view as the Flutter engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class YunshixunPluginTest {
    private static final String CHANNEL = "com.tordaro.yunke.live/yunshixun";
    private final FlutterEngine engine = new FlutterEngine();
    private Activity activity;
    /**
     * login() fills this field and number; meeting is the API's scheduled meeting, and number is
     * what the meeting server returned on opening it. startMeeting and joinMeeting need both, and
     * every test that enters a meeting relies on login() having run first.
     */
    private ScheduledMeetingInfo.Data meeting;
    private long number;

    @Before
    public void setUp() throws Exception {
        // YsxApiRig.setUp restarts the API server and registers the account, setting
        // YsxApiRig.userId, which markPaid uses below.
        YsxApiRig.setUp();
        // the SDK server restarts, so that the plugin's initSDK initialises the SDK itself
        MeetingServerStandIn.restart();
        // The restarted server has no apps, so the app is registered again before initSDK runs, in
        // the same order YsxApiRig follows.
        MeetingServerStandIn.registerApp(KEY, SECRET);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine.attach(new FlutterSdkPlugin(), activity);
    }

    @After
    public void tearDown() {
        YSXMeetingService service = YSXSdk.getInstance().getMeetingService();
        // A null check guards the call, since a service may not be available to leave.
        if (service != null) {
            service.leaveCurrentMeeting(true);
        }
        // Gives tasks queued by leaving 2 s of looper time to run before the API server goes away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingApiServer.stop();
    }

    /** Dart calls the method and waits for the answer (running the main looper). */
    private FlutterEngine.Reply call(String method, Object args) throws Exception {
        // The Reply may be filled in later, so it is polled through YsxApiRig.waitFor, which
        // allows about 10 s and advances the looper clock 50 ms per round; a null kind means Dart
        // has had no answer yet.
        final FlutterEngine.Reply reply = engine.call(CHANNEL, method, args);
        waitFor(() -> reply.kind != null);
        return reply;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** What Dart received from the platform side, as "method arguments". */
    private List<String> toDart() {
        // Each entry is the method, a space and the arguments' toString. Null arguments give
        // "meetingReady null", a one-element list of ids gives "onMeetingUserJoin [id]", and map
        // arguments print as a HashMap, which the tests rebuild with map() so the text matches.
        List<String> got = new java.util.ArrayList<>();
        for (MethodCall c : engine.getPlatformCalls()) got.add(c.method + " " + c.arguments);
        return got;
    }

    private void init() throws Exception {
        HashMap<String, String> keys = new HashMap<>();
        // The keys here are lowercase "appkey" and "appsecret", unlike the "appId" and "appKey"
        // the cclive channel takes.
        keys.put("appkey", KEY);
        keys.put("appsecret", SECRET);
        assertEquals(Boolean.TRUE, call("initSDK", keys).value);
    }

    /** Init and login by token; the account's meeting is scheduled and opened on the SDK server. */
    private void login() throws Exception {
        init();
        // On success, the reply value is the token that was passed in.
        assertEquals(TOKEN, call("loginSdkByToken", TOKEN).value);
        meeting = YsxApiRig.schedule("Plugin", "");
        // The meeting is scheduled and opened with the same topic and an empty password. The API's
        // meeting number goes in, and the server's own number comes back; that is the number the
        // channel calls use.
        number = MeetingServerStandIn.openMeeting(meeting.getMeetingNo(), "Plugin", "");
    }

    private FlutterEngine.Reply start() throws Exception {
        // meetingId is the API's id and meetingNo is the server's number as a string; the empty
        // password matches how login() opened the meeting.
        return call("startMeeting", map("meetingId", meeting.getId(), "meetingNo", String.valueOf(number),
                "meetingPassword", "", "meetingType", "0"));
    }

    private FlutterEngine.Reply join() throws Exception {
        // Joins with video muted and audio on; the video choice is checked later through
        // isTurnOffMyVideoWhenJoinMeetingEnabled.
        return call("joinMeeting", map("meetingId", meeting.getId(), "meetingNo", String.valueOf(number),
                "meetingPassword", "", "isMuteVideo", true, "isMuteAudio", false, "meetingType", "0"));
    }

    /** A paid account starts the meeting and is in it. */
    private void startPaid() throws Exception {
        // The account is marked paid before login; the refusal tests show that an unpaid account
        // gets errors 601 and 604.
        MeetingApiServer.markPaid(YsxApiRig.userId);
        login();
        assertEquals("success", start().kind);
        // A success reply to startMeeting comes before the meeting is connected, so the method
        // also waits for the connection.
        waitFor(() -> YSXSdk.getInstance().getInMeetingService().isMeetingConnected());
    }

    private long otherJoins(String name) {
        // Returns the meeting server's id for the new user; 600 ms of looper time lets the join
        // reach Dart, and the tests allow the same span after leave and share.
        long id = MeetingServerStandIn.join(number, name, name.toLowerCase() + "@users.meeting.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return id;
    }

    @Test
    public void platformVersion() throws Exception {
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, call("getPlatformVersion", null).value);
    }

    @Test
    public void initAsksForCameraAndMicrophoneAndStatusEventsReachDart() throws Exception {
        init();
        // initSDK asks for CAMERA and RECORD_AUDIO together in one request, in that order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(YSXSdk.getInstance().isInitialized());
        // a later status event (the host has not started yet) reaches Dart through the listener
        MeetingApiServer.markPaid(YsxApiRig.userId);
        assertEquals(TOKEN, call("loginSdkByToken", TOKEN).value);
        long later = MeetingServerStandIn.openMeeting(0, "Later", "");
        // This join goes through the SDK directly, not the channel. The host never starts, so the
        // waitingForUser status reaches Dart only through the listener initSDK set up, with null
        // arguments.
        YSXSdk.getInstance().getMeetingService().joinMeeting(activity, "m-later", String.valueOf(later), 0, "Me", "", null, (i, s) -> { });
        waitFor(() -> toDart().contains("waitingForUser null"));
    }

    @Test
    public void loginByTokenTurnsOnTheCustomMeetingUiOrFailsWithCode1() throws Exception {
        init();
        // The setting is turned off first, so a failed login can be shown to leave it off and the
        // later successful one to turn it on.
        YSXSdk.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);
        FlutterEngine.Reply bad = call("loginSdkByToken", "no-such-token");
        assertEquals("error", bad.kind);
        // A bad token fails with the Integer 1 as errorDetails.
        assertEquals(1, bad.errorDetails);
        assertFalse(YSXSdk.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled());
        assertEquals(TOKEN, call("loginSdkByToken", TOKEN).value);
        assertTrue(YSXSdk.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled());
    }

    @Test
    public void startIsRefusedUnpaidAndSucceedsPaid() throws Exception {
        login();
        FlutterEngine.Reply refused = start();
        assertEquals("error", refused.kind);
        // An unpaid start is refused with the SDK's notimeleft string as errorCode and 601 as
        // details; an unpaid join is refused with "JOIN_MEETING_ERROR" and 604.
        assertEquals(activity.getString(com.chinamobile.ysx.R.string.notimeleft), refused.errorCode);
        assertEquals(601, refused.errorDetails);
        // Two seconds of looper time let tasks left from the refused start run before the account
        // is marked paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MeetingApiServer.markPaid(YsxApiRig.userId);
        // After the account is marked paid, the test logs in again and only then starts the
        // meeting.
        assertEquals(TOKEN, call("loginSdkByToken", TOKEN).value);
        assertEquals("success", start().kind);
        waitFor(() -> toDart().contains("meetingReady null"));
        waitFor(() -> YSXSdk.getInstance().getMeetingService().getMeetingStatus() == YSXMeetingStatus.MEETING_STATUS_INMEETING);
    }

    @Test
    public void joinIsRefusedUnpaidThenWaitsForTheHostAndGetsIn() throws Exception {
        login();
        FlutterEngine.Reply refused = join();
        assertEquals("error", refused.kind);
        assertEquals("JOIN_MEETING_ERROR", refused.errorCode);
        assertEquals(604, refused.errorDetails);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MeetingApiServer.markPaid(YsxApiRig.userId);
        assertEquals(TOKEN, call("loginSdkByToken", TOKEN).value);
        // Unlike startMeeting, joinMeeting answers with the value TRUE. Before the host starts,
        // Dart gets both meetingReady and waitingForUser; only hostStarts lets the connection
        // finish.
        assertEquals(Boolean.TRUE, join().value);
        waitFor(() -> toDart().containsAll(Arrays.asList("meetingReady null", "waitingForUser null")));
        MeetingServerStandIn.hostStarts(number, "Host", "host@users.meeting.example");
        waitFor(() -> YSXSdk.getInstance().getInMeetingService().isMeetingConnected());
        assertTrue(YSXSdk.getInstance().getMeetingSettingsHelper().isTurnOffMyVideoWhenJoinMeetingEnabled());
    }

    @Test
    public void usersTheirInfoAndJoinLeaveEventsReachDart() throws Exception {
        startPaid();
        long bob = otherJoins("Bob");
        List<?> users = (List<?>) call("getInMeetingUserList", null).value;
        assertTrue(users.contains(bob));
        // The list holds Bob and the account itself, so it has two entries.
        assertEquals(2, users.size());
        // getUserInfo is given the id as an int, cut down from the server's long id.
        Map<?, ?> info = (Map<?, ?>) call("getUserInfo", map("userId", (int) bob)).value;
        assertEquals("Bob", info.get("userName"));
        assertEquals("bob@users.meeting.example", info.get("email"));
        MeetingServerStandIn.leave(bob);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Join and leave events carry the user id as a one-element list.
        assertTrue(toDart().contains("onMeetingUserJoin " + Collections.singletonList(bob)));
        assertTrue(toDart().contains("onMeetingUserLeave " + Collections.singletonList(bob)));
    }

    @Test
    public void myVideoAudioRotationAndCamera() throws Exception {
        init();
        // init() alone gives no meeting, and muteMyVideo then answers FALSE rather than an error.
        assertEquals("outside a meeting", Boolean.FALSE, call("muteMyVideo", map("isMute", true)).value);
        startPaid();
        assertEquals(Boolean.TRUE, call("muteMyVideo", map("isMute", true)).value);
        assertTrue(YSXSdk.getInstance().getInMeetingService().getInMeetingVideoController().isMyVideoMuted());
        assertEquals(Boolean.TRUE, call("muteMyAudio", map("isMute", true)).value);
        assertTrue(YSXSdk.getInstance().getInMeetingService().getInMeetingAudioController().isMyAudioMuted());
        assertEquals(Boolean.TRUE, call("rotateMyVideo", map("rotate", 1)).value);
        assertEquals(Boolean.TRUE, call("switchCamera", map("isFront", false)).value);
        // isFront false selects camera "1"; isFront true selects camera "0" again.
        assertEquals("1", YSXSdk.getInstance().getInMeetingService().getInMeetingVideoController().getSelectedCameraId());
        assertEquals(Boolean.TRUE, call("switchCamera", map("isFront", true)).value);
        assertEquals("0", YSXSdk.getInstance().getInMeetingService().getInMeetingVideoController().getSelectedCameraId());
    }

    @Test
    public void musicVolumeMutesAndGoesToTheMaximum() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 1 first, so the maxVolume call has a level to raise.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        assertEquals(Boolean.TRUE, call("maxVolume", null).value);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // muteMyVolume acts on STREAM_MUSIC, as isStreamMute shows.
        assertEquals(Boolean.TRUE, call("muteMyVolume", map("isMute", true)).value);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(Boolean.TRUE, call("muteMyVolume", map("isMute", false)).value);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void leaveEndsTheMeeting() throws Exception {
        startPaid();
        assertEquals(Boolean.TRUE, call("leaveCurrentMeeting", null).value);
        // leaveCurrentMeeting answers TRUE at once; the status turns idle later, so the test waits
        // for it.
        waitFor(() -> YSXSdk.getInstance().getMeetingService().getMeetingStatus() == YSXMeetingStatus.MEETING_STATUS_IDLE);
    }

    @Test
    public void someoneSharingReachesDart() throws Exception {
        startPaid();
        long bob = otherJoins("Bob");
        MeetingServerStandIn.share(bob, true);
        MeetingServerStandIn.share(bob, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<String> got = toDart();
        // Starting a share reports Bob's id with isStop false and sends a shareVideoUpdate for
        // Bob. Stopping it reports userId -1L rather than Bob. Both values are longs, so the map
        // text matches what Dart got.
        assertTrue(got.contains("shareVideo " + map("userId", bob, "isStop", false)));
        assertTrue(got.contains("shareVideoUpdate " + map("userId", bob)));
        assertTrue(got.contains("shareVideo " + map("userId", -1L, "isStop", true)));
    }

    @Test
    public void videoViewAddsAnAttendeeOrAShareUnit() throws Exception {
        startPaid();
        long bob = otherJoins("Bob");
        YunkeVideoView attendee = (YunkeVideoView) engine.createView("com.tordaro.yunke.live/yunkevideoview", 1, map("userId", (int) bob));
        // isShare true makes a share unit for Bob rather than an attendee unit; ids 1 and 2 are
        // the handles disposeView uses.
        YunkeVideoView share = (YunkeVideoView) engine.createView("com.tordaro.yunke.live/yunkevideoview", 2, map("userId", (int) bob, "isShare", true));
        assertEquals("[" + bob + " false]", units(attendee));
        assertEquals("[" + bob + " true]", units(share));
        engine.disposeView(1);
        engine.disposeView(2);
        // disposing the view releases its unit
        assertEquals("[]", units(attendee));
        assertEquals("[]", units(share));
    }

    /** The units of the view's video view manager, as "userId share". */
    private static String units(YunkeVideoView view) throws Exception {
        // Reads the manager's private mUnits list and each unit's userId and share fields by
        // reflection, so renaming any of them breaks this helper; a share unit for user 5 prints
        // as "[5 true]".
        MobileRTCVideoViewManager manager = ((com.chinamobile.ysx.YSXMobileRTCVideoView) view.getView()).getVideoViewManager();
        Field f = MobileRTCVideoViewManager.class.getDeclaredField("mUnits");
        f.setAccessible(true);
        List<String> got = new java.util.ArrayList<>();
        for (Object u : (List<?>) f.get(manager)) {
            Field id = u.getClass().getDeclaredField("userId"), sh = u.getClass().getDeclaredField("share");
            id.setAccessible(true);
            sh.setAccessible(true);
            got.add(id.get(u) + " " + sh.get(u));
        }
        return got.toString();
    }
}
