/*
 * Exercises YSXSdk's meeting, in-meeting, room-system, dial-out, pre-meeting and account services
 * while signed in. setUp restarts MeetingServerStandIn and registers the app, prepares the rig,
 * builds an activity, attaches statusListener, marks the rig user paid on MeetingApiServer, then
 * logs in by token and waits until the SDK reports signed in. Results come back through shared
 * fields: callBack keeps the last code and statusListener appends each meeting status. tearDown
 * leaves any meeting and advances the main looper two seconds so the service's timers don't reach
 * into the next test.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YsxApiRig.TOKEN;
import static com.chinamobile.ysx.YsxApiRig.await;
import static com.chinamobile.ysx.YsxApiRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.MeetingApiServer;
import us.zoom.sdk.MeetingServerStandIn;
import us.zoom.sdk.ZoomSDK;

/**
 * The meeting SDK's services as a caller's Java uses them, signed in on a paid account: start
 * with params, instant meetings, status events, pause/resume, settings, room systems, dial-out,
 * pre-meeting items and the account.
 */
@RunWith(RobolectricTestRunner.class)
public class YSXSdkServicesTest {
    private final YSXSdk sdk = YSXSdk.getInstance();
    private YSXMeetingService service;
    private Activity activity;
    /**
     * Last code handed to callBack; a test resets it to null when a later value has to be read
     * synchronously.
     */
    private final AtomicReference<Integer> code = new AtomicReference<>();
    private final YSXMessageListener callBack = new YSXMessageListener() {
        @Override
        public void onCallBack(int i, String s) {
            code.set(i);
        }
    };
    /**
     * Copy-on-write lets the listener append while waitFor polls the list and assertEquals
     * compares it.
     */
    private final List<YSXMeetingStatus> statuses = new CopyOnWriteArrayList<>();
    private final YSXMeetingServiceListener statusListener = (status, error, internal) -> statuses.add(status);

    @Before
    public void setUp() throws Exception {
        MeetingServerStandIn.restart();
        MeetingServerStandIn.registerApp(YsxApiRig.KEY, YsxApiRig.SECRET);
        YsxApiRig.setUp();
        // A fully set-up activity is passed as the context for starting meetings and for
        // returnToMeeting.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = sdk.getMeetingService();
        service.addListener(statusListener);
        // The user is marked paid before the login, so the session starts on a paid account.
        MeetingApiServer.markPaid(YsxApiRig.userId);
        assertEquals(0, YsxApiRig.loginByToken(TOKEN).code);
        // A 0 from loginByToken is not taken as proof of the SDK sign-in, which is awaited
        // separately by polling isLoggedIn.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sdk.isLoggedIn();
            }
        });
    }

    @After
    public void tearDown() {
        service.removeListener(statusListener);
        // Called even when a test started no meeting, so each test ends with the service idle.
        service.leaveCurrentMeeting(false);
        // lets the service's one-second timers (repeat guard, report batch) run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingApiServer.stop();
        // the SDK server forgets this test's sign-in (the next test's account has another password)
        MeetingServerStandIn.restart();
    }

    /**
     * Starts the given number with NormalUser params and meeting id "m-" plus the number,
     * expecting 100 from the call, 0 in callBack and then INMEETING; "8200000004", for example,
     * returns 8200000004L for later pairing.
     */
    private long startWithParams(String number) throws Exception {
        YSXStartMeetingParams4NormalUser params = new YSXStartMeetingParams4NormalUser();
        params.meetingNo = number;
        assertEquals(100, service.startMeetingWithParams(activity, "m-" + number, 0, number, params, null, callBack));
        assertEquals(Integer.valueOf(0), await(code));
        awaitStatus(YSXMeetingStatus.MEETING_STATUS_INMEETING);
        return Long.parseLong(number);
    }

    private void awaitStatus(final YSXMeetingStatus status) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return statuses.contains(status);
            }
        });
    }

    /**
     * Waits until the list has index + 1 entries and returns that entry, so awaitItem(events, 2)
     * gives the third event in arrival order.
     */
    private static <T> T awaitItem(final List<T> list, final int index) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() > index;
            }
        });
        return list.get(index);
    }

    @Test
    public void startWithParamsReportsStatusesPausesResumesAndLeaves() throws Exception {
        startWithParams("8200000001");
        // Exactly CONNECTING then INMEETING, with no other status before or between.
        assertEquals(Arrays.asList(YSXMeetingStatus.MEETING_STATUS_CONNECTING, YSXMeetingStatus.MEETING_STATUS_INMEETING), statuses);
        assertEquals(8200000001L, service.getCurrentMeetingNumber());
        assertTrue(service.isCurrentMeetingHost());
        // The status report to the API arrives after the meeting is entered, so the test polls
        // until at least one meetingStatusChange request is recorded before reading the first
        // one's Status.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MeetingApiServer.requests("meeting/meetingStatusChange").isEmpty();
            }
        });
        assertEquals(3, MeetingApiServer.requests("meeting/meetingStatusChange").get(0).getIntValue("Status"));

        service.pauseCurrentMeeting();
        // Pausing is checked on ZoomSDK's meeting service, showing that the YSX calls reach it.
        assertTrue(ZoomSDK.getInstance().getMeetingService().isCurrentMeetingPaused());
        service.resumeCurrentMeeting();
        assertFalse(ZoomSDK.getInstance().getMeetingService().isCurrentMeetingPaused());
        service.pauseCurrentMeeting();
        // returnToMeeting also ends a pause, just as resumeCurrentMeeting does.
        service.returnToMeeting(activity);
        assertFalse(ZoomSDK.getInstance().getMeetingService().isCurrentMeetingPaused());

        service.leaveCurrentMeeting(true);
        awaitStatus(YSXMeetingStatus.MEETING_STATUS_IDLE);
        // Leaving adds DISCONNECTING and then IDLE to the earlier two statuses, in that order.
        assertEquals(Arrays.asList(YSXMeetingStatus.MEETING_STATUS_CONNECTING, YSXMeetingStatus.MEETING_STATUS_INMEETING,
                YSXMeetingStatus.MEETING_STATUS_DISCONNECTING, YSXMeetingStatus.MEETING_STATUS_IDLE), statuses);
        assertEquals(YSXMeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
    }

    @Test
    public void startRulesAndApiUserParamsStartOnce() throws Exception {
        YSXStartMeetingParams4APIUser params = new YSXStartMeetingParams4APIUser();
        params.meetingNo = "8200000002";
        params.userId = YsxApiRig.userId;
        params.zoomToken = TOKEN;
        params.displayName = "Api";
        // With an empty meeting id argument the call returns 102.
        assertEquals(102, service.startMeetingWithParams(activity, "", 0, "8200000002", params, null, callBack));
        // a second call within a second is refused
        assertEquals(105, service.startMeetingWithParams(activity, "m-2", 0, "8200000002", params, null, callBack));
        // Two seconds of main-looper time let the one-second guard lapse; without this the next
        // call would get 105 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(100, service.startMeetingWithParams(activity, "m-2", 0, "8200000002", params, null, callBack));
        // started once, with its own params: the caller hears success
        assertEquals(Integer.valueOf(0), await(code));
        awaitStatus(YSXMeetingStatus.MEETING_STATUS_INMEETING);
        // The displayName from the APIUser params becomes the user's in-meeting name.
        assertEquals("Api", sdk.getInMeetingService().getMyUserInfo().getUserName());

        code.set(null);
        // Once the guard lapses again, restarting the meeting that is already running returns 101
        // and also hands 101 to callBack during the call, as code.get() without await shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(101, service.startMeetingWithParams(activity, "m-2", 0, "8200000002", params, null, callBack));
        assertEquals(Integer.valueOf(101), code.get());
    }

    @Test
    public void instantMeetingIsRegisteredOnTheApiThenReportedInMeeting() throws Exception {
        // An instant meeting uses the topic, the agenda and the rig's user id.
        assertEquals(100, service.startInstantMeeting(activity, "Quick sync", "agenda", YsxApiRig.userId, null, callBack));
        assertEquals(Integer.valueOf(0), await(code));
        awaitStatus(YSXMeetingStatus.MEETING_STATUS_INMEETING);
        final String meetingId = service.getCurrentMeetingID();
        // Polls the API's record for this meeting id until its Status field reads 3.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject m = MeetingApiServer.meeting(meetingId);
                return m != null && m.getIntValue("Status") == 3;
            }
        });
        // The createInstantMeeting request must carry the topic and the same meeting number the
        // service now reports.
        JSONObject sent = MeetingApiServer.requests("meeting/createInstantMeeting").get(0);
        assertEquals("Quick sync", sent.getString("Topic"));
        assertEquals(service.getCurrentMeetingNumber(), sent.getLongValue("MeetingNo"));
    }

    @Test
    public void settingsHelperAppliesWhenEnteringAMeeting() throws Exception {
        YSXMeetingSettingsHelper settings = sdk.getMeetingSettingsHelper();
        // Set before the meeting starts, because they apply on entering a meeting.
        settings.setMuteMyMicrophoneWhenJoinMeeting(true);
        settings.setTurnOffMyVideoWhenJoinMeeting(true);
        try {
            assertTrue(settings.isMuteMyMicrophoneWhenJoinMeetingEnabled());
            startWithParams("8200000003");
            YSXInMeetingUserInfo me = sdk.getInMeetingService().getMyUserInfo();
            assertTrue(me.getAudioStatus().isMuted());
            assertFalse(me.getVideoStatus().isSending());
        } finally {
            // Reset in finally so that later tests on the same SDK don't join muted or without
            // video.
            settings.setMuteMyMicrophoneWhenJoinMeeting(false);
            settings.setTurnOffMyVideoWhenJoinMeeting(false);
        }
    }

    @Test
    public void inviteRoomSystemCallsOutAndPairs() throws Exception {
        long number = startWithParams("8200000004");
        // Registers an H.323 room system at the loopback address with pairing code 4711, which the
        // pairing checks below rely on.
        MeetingServerStandIn.addRoomSystem("Room A", "127.0.0.1", "", YSXInviteRoomSystemHelper.ROOMDEVICE_H323, 0, "4711");
        YSXInviteRoomSystemHelper helper = service.getInviteRoomSystemHelper();
        final List<Object> events = new CopyOnWriteArrayList<>();
        helper.addEventListener(new YSXInviteRoomSystemListener() {
            @Override
            public void onCallOutRoomSystemStatusChanged(YSXInviteRoomSystemHelper.CallOutRoomSystemStatus status) {
                events.add(status);
            }

            @Override
            public void onParingRoomSystemResult(YSXInviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber) {
                events.add(result);
            }
        });
        assertTrue(service.isInviteRoomSystemSupported());
        assertEquals("h323.meeting.example", helper.getH323Address()[0]);
        List<YSXRoomSystemDevice> devices = helper.getRoomDevices();
        assertEquals("Room A", devices.get(0).getName());

        // Counted before the call-out, so an answered room system must show up as exactly one more
        // participant.
        int users = sdk.getInMeetingService().getInMeetingUserCount();
        assertTrue(helper.callOutRoomSystem(devices.get(0)));
        // Events come in order: Ring at index 0 after the call-out, then Success at index 1 once
        // the room system answers.
        assertEquals(YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Ring, awaitItem(events, 0));
        MeetingServerStandIn.roomSystemAnswers(true);
        assertEquals(YSXInviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Success, awaitItem(events, 1));
        assertEquals(users + 1, sdk.getInMeetingService().getInMeetingUserCount());

        // A code the room system doesn't have gives Not_Exist, and the registered 4711 then gives
        // Success, as events 2 and 3.
        assertTrue(helper.sendMeetingPairingCode(number, "0000"));
        assertEquals(YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist, awaitItem(events, 2));
        assertTrue(helper.sendMeetingPairingCode(number, "4711"));
        assertEquals(YSXInviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Success, awaitItem(events, 3));
    }

    @Test
    public void dialOutCallsAPhoneInAndCancels() throws Exception {
        startWithParams("8200000005");
        final List<Integer> dial = new CopyOnWriteArrayList<>();
        YSXDialOutStatusListener listener = new YSXDialOutStatusListener() {
            @Override
            public void onDialOutStatusChanged(int status) {
                dial.add(status);
            }
        };
        service.addDialOutListener(listener);
        assertTrue(service.isDialoutSupported());
        // The number "12" is refused during the call, so false is returned.
        assertFalse(service.dialOutUser("12", "Bad", false));
        assertTrue(service.dialOutUser("13800000009", "Phone", false));
        assertTrue(service.isDialOutInProgress());
        // Waits for the second status before the phone answers; its value is not checked.
        awaitItem(dial, 1);
        MeetingServerStandIn.phoneAnswers(true);
        // After the answer the third status is 3 and the dial-out is no longer in progress.
        assertEquals(Integer.valueOf(3), awaitItem(dial, 2));
        assertFalse(service.isDialOutInProgress());

        // A second dial-out followed by a cancel brings the list to six statuses, the last of
        // which must be 5.
        assertTrue(service.dialOutUser("13800000010", "Other", false));
        assertTrue(service.cancelDialOut(false));
        assertEquals(Integer.valueOf(5), awaitItem(dial, 5));
        service.removeDialOutListener(listener);
    }

    @Test
    public void preMeetingItemsScheduleListEditDelete() throws Exception {
        YSXPreMeetingService pre = sdk.getPreMeetingService();
        final List<String> events = new CopyOnWriteArrayList<>();
        final AtomicReference<List<Long>> listed = new AtomicReference<>();
        pre.addListener(new YSXPreMeetingServiceListener() {
            @Override
            public void onDeleteMeeting(int result) {
                events.add("delete " + result);
            }

            @Override
            public void onListMeeting(int result, List<Long> list) {
                listed.set(list);
            }

            @Override
            public void onScheduleMeeting(int result, long id) {
                events.add("schedule " + result + " " + id);
            }

            @Override
            public void onUpdateMeeting(int result, long id) {
                events.add("update " + result + " " + id);
            }
        });
        YSXMeetingItem item = pre.createScheduleMeetingItem();
        // Starts an hour (3600000 ms) from now.
        item.setStartTime(System.currentTimeMillis() + 3600000);
        item.setDurationInMinutes(30);
        // Without a topic the schedule is refused on the spot, and no event is added, so the first
        // event below belongs to the second call.
        assertEquals(YSXPreMeetingService.YSXScheduleOrEditMeetingError.INVAILD_MEETING_TOPIC, pre.scheduleMeeting(item));
        item.setMeetingTopic("Weekly");
        assertEquals(YSXPreMeetingService.YSXScheduleOrEditMeetingError.SUCCESS, pre.scheduleMeeting(item));
        String scheduled = awaitItem(events, 0);
        // The event reads "schedule <result> <id>", so the third space-separated field is the new
        // meeting id.
        long id = Long.parseLong(scheduled.split(" ")[2]);
        assertEquals("schedule 0 " + id, scheduled);

        assertEquals(YSXMobileRTCSDKError.SDKERR_SUCCESS, pre.listMeeting());
        // The listing must hold only the meeting just scheduled.
        assertEquals(Collections.singletonList(id), await(listed));

        YSXMeetingItem edit = pre.createScheduleMeetingItem();
        edit.setMeetingTopic("Weekly (moved)");
        edit.setDurationInMinutes(45);
        // The edit is built from a fresh item and names the target meeting by its id as a string.
        assertEquals(YSXPreMeetingService.YSXScheduleOrEditMeetingError.SUCCESS, pre.editMeeting(String.valueOf(id), edit));
        assertEquals("update 0 " + id, awaitItem(events, 1));

        assertEquals(YSXMobileRTCSDKError.SDKERR_SUCCESS, pre.deleteMeeting(id));
        assertEquals("delete 0", awaitItem(events, 2));
        // Deleting the same id a second time is refused with INVALID_PARAMETER.
        assertEquals(YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER, pre.deleteMeeting(id));

        sdk.sdkLogout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sdk.isLoggedIn();
            }
        });
        // After logout the pre-meeting service is no longer available.
        assertNull(sdk.getPreMeetingService());
    }

    @Test
    public void accountServiceInfo() throws Exception {
        YSXAccountService account = sdk.getAccountService();
        // The account email is MOBILE plus a fixed user domain, and the account name is MOBILE
        // itself.
        String email = YsxApiRig.MOBILE + "@users.meeting.example";
        assertEquals(email, account.getAccountEmail());
        assertEquals(YsxApiRig.MOBILE, account.getAccountName());
        // Allows this account to schedule for one other user, who must then come first in the list
        // with that email, last name and a positive PMI.
        MeetingServerStandIn.allowScheduleFor(email, "boss@users.meeting.example", "Big", "Boss");
        YSXAlternativehost host = account.getCanScheduleForUsersList().get(0);
        assertEquals("boss@users.meeting.example", host.getEmail());
        assertEquals("Boss", host.getLastName());
        assertTrue(host.getPmi() > 0);
    }
}
