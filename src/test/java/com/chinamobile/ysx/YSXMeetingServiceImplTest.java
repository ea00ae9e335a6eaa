/*
 * Exercises the meeting service's REST-backed calls against MeetingApiServer, and its start and
 * join flows against MeetingServerStandIn. Results arrive in two ways. Request-style calls are
 * handed an Answer, and the test blocks on its get(). startMeeting and joinMeeting return a code
 * at once and report later through the YSXMessageListener, whose last code is held for await to
 * read. Each test logs in by token first; the paid flows mark the account paid on the server
 * before that login. Assertions check both the codes and which requests the server recorded.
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
import com.chinamobile.ysx.YsxApiRig.Answer;
import com.chinamobile.ysx.bean.Result;
import com.chinamobile.ysx.bean.ScheduledMeetingInfo;
import com.chinamobile.ysx.bean.WebinarMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfo;
import com.chinamobile.ysx.bean.YSXMeetingInfoSimple;
import com.chinamobile.ysx.bean.YSXMeetingList;
import com.chinamobile.ysx.bean.request.RequestSendWebniarInvite;
import com.chinamobile.ysx.bean.request.RequestUpdateWebniarBean;
import com.chinamobile.ysx.bean.request.RequestWebinarBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.MeetingApiServer;
import us.zoom.sdk.MeetingServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class YSXMeetingServiceImplTest {
    private YSXMeetingService service;
    private Activity activity;
    /**
     * An atomic holder, so a code set from the callback is visible to the test thread that reads
     * it through await.
     */
    private final AtomicReference<Integer> code = new AtomicReference<>();
    private final YSXMessageListener callBack = new YSXMessageListener() {
        @Override
        public void onCallBack(int i, String s) {
            // Only the code is kept; the message is ignored.
            code.set(i);
        }
    };

    @Before
    public void setUp() throws Exception {
        YsxApiRig.setUp();
        // A live activity is built because startMeeting and joinMeeting take one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = YSXSdk.getInstance().getMeetingService();
    }

    @After
    public void tearDown() {
        // The null check only matters if setUp failed before the service was assigned.
        if (service != null) {
            service.leaveCurrentMeeting(false);
        }
        // lets the service's one-second timers (repeat guard, report batch) run out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingApiServer.stop();
    }

    private ScheduledMeetingInfo.Data schedule(String topic) throws Exception {
        Answer<ScheduledMeetingInfo> created = new Answer<>();
        // "60" is the duration in minutes: the scheduled-meeting test expects the end time to be
        // exactly one hour after the start.
        service.createScheduledMeeting(topic, "agenda", "", YsxApiRig.userId, "true", "false", "60",
                "2026-12-20 10:00:00", "2026-12-20 02:00:00", TOKEN, created);
        // get() waits for the callback; the returned data supplies the id and meeting number that
        // later calls use.
        return created.get().getData();
    }

    private void loginPaid() throws Exception {
        // Marked before the login, so the account is already paid when the login reads it; the
        // assertions then require code 0 and a non-trial user.
        MeetingApiServer.markPaid(YsxApiRig.userId);
        assertEquals(0, YsxApiRig.loginByToken(TOKEN).code);
        assertFalse(YSXSdk.getInstance().getYSXuser().isTrial());
    }

    private void awaitStatus(final int status, final String meetingId) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the Status field the server keeps for the meeting; waitFor repeats the
                // check until it matches.
                return MeetingApiServer.meeting(meetingId).getIntValue("Status") == status;
            }
        });
    }

    @Test
    public void scheduledMeetingCreateGetUpdateListDelete() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        ScheduledMeetingInfo.Data m = schedule("Weekly");
        // A 60-minute meeting ends exactly one hour after its start time.
        assertEquals("2026-12-20 11:00:00", m.getEndTime());

        Answer<YSXMeetingInfo> byId = new Answer<>();
        service.getMeetingInfoByID(m.getId(), TOKEN, byId);
        assertEquals("Weekly", byId.get().getData().getTopic());
        // The creator is listed as the first participant.
        assertEquals(YsxApiRig.userId, byId.get().getData().getParticipants().get(0).getId());

        Answer<YSXMeetingInfoSimple> byNo = new Answer<>();
        service.getMeetingInfoByNo(String.valueOf(m.getMeetingNo()), TOKEN, byNo);
        // Looking up by number resolves to the same meeting id.
        assertEquals(m.getId(), byNo.get().getData().getId());

        Answer<Integer> status = new Answer<>();
        service.getMeetingStatusByMeetingId(m.getId(), TOKEN, status);
        assertEquals(Integer.valueOf(0), status.get());

        Answer<Result> updated = new Answer<>();
        service.updateMeeting(m.getId(), "Monthly", "agenda", "", "true", "true", "30",
                "2026-12-21 09:00:00", "2026-12-21 01:00:00", TOKEN, updated);
        assertEquals(0, updated.get().getCode());

        Answer<YSXMeetingList> list = new Answer<>();
        // The window spans the day the update moved the meeting to, so exactly this meeting is
        // listed, with the updated topic and the 30-minute duration.
        service.listMeeting("2026-12-21 00:00:00", "2026-12-22 00:00:00", 0, 1, 10, TOKEN, list);
        assertEquals(1, list.get().getTotal());
        assertEquals("Monthly", list.get().getData().get(0).getTopic());
        assertEquals(30, list.get().getData().get(0).getDuration());

        Answer<Result> deleted = new Answer<>();
        service.deleteMeeting(m.getId(), TOKEN, deleted);
        assertEquals(0, deleted.get().getCode());
        Answer<Result> again = new Answer<>();
        // On a second delete the server's 404 and its message are passed through in the Result.
        service.deleteMeeting(m.getId(), TOKEN, again);
        assertEquals(404, again.get().getCode());
        assertEquals("meeting not found", again.get().getMsg());
    }

    @Test
    public void webinarCreateUpdateInviteCancel() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        String guest = MeetingApiServer.registerAccount("13800000002", "pw-2", "token-2");
        RequestWebinarBean create = new RequestWebinarBean();
        create.setTopic("Launch");
        create.setDuration(45);
        create.setStartTime("2026-12-24 20:00:00");
        create.setToken(TOKEN);
        Answer<WebinarMeetingInfo> created = new Answer<>();
        service.appointWebniarMeeting(create, created);
        WebinarMeetingInfo.Data w = created.get().getData();
        assertEquals("Launch", w.getTopic());
        assertEquals(2, w.getMeetingType());

        RequestUpdateWebniarBean update = new RequestUpdateWebniarBean();
        update.setId(w.getId());
        update.setTopic("Launch 2");
        update.setToken(TOKEN);
        Answer<Result> updated = new Answer<>();
        service.updateWebniarMetting(update, updated);
        assertEquals(0, updated.get().getCode());

        RequestSendWebniarInvite invite = new RequestSendWebniarInvite();
        // WebinarParticipants is an inner class, so it is created through an invite instance.
        RequestSendWebniarInvite.WebinarParticipants p = invite.new WebinarParticipants();
        // The guest is named by the account id that registerAccount returned; the server answers
        // with that account's mobile number.
        p.setId(guest);
        p.setUserRole(1);
        invite.setWebinarParticipants(Collections.singletonList(p));
        invite.setMeetingId(w.getId());
        invite.setToken(TOKEN);
        Answer<WebinarMeetingInfo> invited = new Answer<>();
        service.sendWebniaarInvite(invite, invited);
        // The invite reply carries the updated topic, which shows the update was stored.
        assertEquals("Launch 2", invited.get().getData().getTopic());
        assertEquals("13800000002", invited.get().getData().getParticipants().get(0).getMobileNo());

        Answer<Result> cancelled = new Answer<>();
        service.cancelWebniarMeeting(w.getId(), TOKEN, cancelled);
        assertEquals(0, cancelled.get().getCode());
        // Cancelling removes the server's record entirely.
        assertNull(MeetingApiServer.meeting(w.getId()));
    }

    @Test
    public void anHttpErrorOrEmptyAnswerReachesTheCaller() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        ScheduledMeetingInfo.Data m = schedule("Down");
        // Every request now gets HTTP 503, and that status comes back as the Result code.
        MeetingApiServer.outage(503);
        Answer<Result> cancelled = new Answer<>();
        service.cancelWebniarMeeting(m.getId(), TOKEN, cancelled);
        assertEquals(503, cancelled.get().getCode());

        // A 200 outage, the empty-answer case in the test name, reaches the caller as code 500.
        MeetingApiServer.outage(200);
        Answer<Result> byNo = new Answer<>();
        service.getMeetingInfoByNo(String.valueOf(m.getMeetingNo()), TOKEN, byNo);
        assertEquals(500, byNo.get().getCode());
    }

    @Test
    public void inviteIsOnlyForTheHost() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        Answer<Result> invite = new Answer<>();
        // Outside a meeting the invite is refused with 106, and the server recorded no sendInvite
        // request.
        service.sendInvite("m1", "13800000002", TOKEN, invite);
        assertEquals(106, invite.get().getCode());
        assertTrue(MeetingApiServer.requests("meeting/sendInvite").isEmpty());
    }

    @Test
    public void trialStartIsRefusedWithNoTimeLeft() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        ScheduledMeetingInfo.Data m = schedule("Trial");
        // startMeeting answers 100 at once; for this trial account the service asks getCanUseTime
        // exactly once, the callback later gets 601, and the status stays idle.
        assertEquals(100, service.startMeeting(activity, m.getId(), 0, 0, String.valueOf(m.getMeetingNo()), "Me", null, callBack));
        assertEquals(Integer.valueOf(601), await(code));
        assertEquals(1, MeetingApiServer.requests("meeting/getCanUseTime").size());
        assertEquals(YSXMeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
    }

    @Test
    public void joinLooksUpTheNumberThenALimitedAccountIsRefusedAsFull() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        ScheduledMeetingInfo.Data m = schedule("Full");
        // With an empty meeting number the service first asks the server for the number by id; the
        // limit check then ends the join with 604.
        assertEquals(100, service.joinMeeting(activity, m.getId(), "", 1, "Me", "", null, callBack));
        assertEquals(Integer.valueOf(604), await(code));
        assertEquals(m.getId(), MeetingApiServer.requests("meeting/getJoinMeetingNo").get(0).getString("Id"));
        assertEquals(TOKEN, MeetingApiServer.requests("meeting/checkIsLimit").get(0).getString("Token"));

        // Cleared so that the next await reads the second join's code; two seconds of looper time
        // first let the service's one-second repeat guard run out.
        code.set(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An unknown id fails at the number lookup, and its 404 reaches the callback.
        service.joinMeeting(activity, "no-such-id", "", 1, "Me", "", null, callBack);
        assertEquals(Integer.valueOf(404), await(code));
    }

    @Test
    public void joinTellsTheCallerWhenTheLimitCheckOrNumberLookupFails() throws Exception {
        YsxApiRig.loginByToken(TOKEN);
        MeetingApiServer.outage(503);
        // Here the number is supplied, and the 503 from the outage still reaches the callback.
        assertEquals(100, service.joinMeeting(activity, "m1", "810007919", 0, "Me", "", null, callBack));
        assertEquals(Integer.valueOf(503), await(code));

        code.set(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With the server stopped there is no HTTP answer at all, and the caller receives 500.
        MeetingApiServer.stop();
        assertEquals(100, service.joinMeeting(activity, "m1", "", 1, "Me", "", null, callBack));
        assertEquals(Integer.valueOf(500), await(code));
    }

    @Test
    public void paidAccountJoinsReportsInMeetingAndALeavingUserAsLeft() throws Exception {
        loginPaid();
        ScheduledMeetingInfo.Data m = schedule("Paid");
        // Opens the meeting under the scheduled number and has a host start it, so the join has a
        // running meeting to enter.
        long number = MeetingServerStandIn.openMeeting(m.getMeetingNo(), "Paid", "");
        MeetingServerStandIn.hostStarts(number, "Host", "host@users.meeting.example");

        assertEquals(100, service.joinMeeting(activity, m.getId(), "", 1, "Me", "", null, callBack));
        assertEquals(Integer.valueOf(0), await(code));
        awaitStatus(3, m.getId());
        assertEquals(YSXMeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
        // The paid account skips both the limit check and the usable-time query.
        assertTrue(MeetingApiServer.requests("meeting/checkIsLimit").isEmpty());
        assertTrue(MeetingApiServer.requests("meeting/getCanUseTime").isEmpty());
        // a type-1 join answers the invite
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MeetingApiServer.requests("meeting/inviteAnswer").isEmpty();
            }
        });

        // Two seconds of looper time let the service see the guest's join before the guest leaves.
        final long guest = MeetingServerStandIn.join(number, "Guest", "guest@users.meeting.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingServerStandIn.leave(guest);
        // The wait below rereads this object, keyed by the guest's id as a string, until the
        // guest's IsInMeeting turns false.
        final JSONObject users = MeetingApiServer.meeting(m.getId()).getJSONObject("Users");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject u = users.getJSONObject(String.valueOf(guest));
                return u != null && !u.getBooleanValue("IsInMeeting");
            }
        });

        // Leaving moves the server's status for the meeting to 4.
        service.leaveCurrentMeeting(false);
        awaitStatus(4, m.getId());
    }

    @Test
    public void paidHostStartsThenInvitesAndAnInviteeAnswers() throws Exception {
        loginPaid();
        ScheduledMeetingInfo.Data m = schedule("Hosted");
        assertEquals(100, service.startMeeting(activity, m.getId(), 0, 0, String.valueOf(m.getMeetingNo()), "Me", null, callBack));
        assertEquals(Integer.valueOf(0), await(code));
        awaitStatus(3, m.getId());

        Answer<Result> invite = new Answer<>();
        // Now in the meeting as host, the invite refused in the host-only test goes through, and
        // the number is stored in the meeting's Invited list.
        service.sendInvite(m.getId(), "13800000002", TOKEN, invite);
        assertEquals(0, invite.get().getCode());
        assertEquals("13800000002", MeetingApiServer.meeting(m.getId()).getJSONArray("Invited").getString(0));

        Answer<Result> answer = new Answer<>();
        // The answer value 2 is stored in the meeting's Answers under the logged-in user's id.
        service.postInviteAnswer(m.getId(), String.valueOf(m.getMeetingNo()), 2, answer);
        assertEquals(0, answer.get().getCode());
        assertEquals(2, MeetingApiServer.meeting(m.getId()).getJSONObject("Answers").getIntValue(YsxApiRig.userId));
    }
}
