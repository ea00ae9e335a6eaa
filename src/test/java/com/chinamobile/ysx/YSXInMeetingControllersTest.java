/*
 * Drives the in-meeting controllers as an app gets them from YSXSdk's in-meeting service, after
 * starting or joining a meeting through YsxApiRig, while MeetingServerStandIn plays the other
 * participants and their actions: joining, sharing, video, questions and talk permission. Each
 * test acts on one controller and checks its return codes, the user and list state the service
 * reports, and the listener calls recorded by Calls, events for the service listener and calls for
 * the controller's own. Between steps whose effects are posted, settle moves the main looper's
 * clock on; tearDown leaves the meeting and stops the API server.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_SUCCESS;
import static com.chinamobile.ysx.YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinamobile.ysx.YSXInMeetingAnnotationController.AnnotationToolType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.MeetingApiServer;
import us.zoom.sdk.InMeetingQAController;
import us.zoom.sdk.MeetingServerStandIn;

/** Jobs Y9-Y15: the in-meeting controllers as a caller gets them from YSXSdk, other participants played by the server. */
@RunWith(RobolectricTestRunner.class)
public class YSXInMeetingControllersTest {
    /**
     * Taken in setUp, after YsxApiRig.setUp; controllers are fetched from it afresh in each test.
     */
    private YSXInMeetingService ims;
    /**
     * Number of the meeting enter made; join adds participants to that meeting.
     */
    private long number;
    /** What the in-meeting service listener gets, and what the listener of the controller under test gets. */
    private final Calls events = new Calls(), calls = new Calls();

    @Before
    public void setUp() throws Exception {
        // Server state is restarted before the rig is set up, so each test begins from it anew.
        MeetingServerStandIn.restart();
        YsxApiRig.setUp();
        ims = YSXSdk.getInstance().getInMeetingService();
    }

    @After
    public void tearDown() {
        // Leaves the meeting, then lets 2 s of main-looper time pass so posted leave work runs
        // before the API server is stopped.
        YSXSdk.getInstance().getMeetingService().leaveCurrentMeeting(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MeetingApiServer.stop();
    }

    /** A paid account starts (host) or joins a scheduled meeting through the meeting service and waits to be in it. */
    private void enter(boolean asHost, boolean webinar) throws Exception {
        number = YsxApiRig.enter(asHost, "Controls", "", "", webinar);
        // Blocks until the service reports connected; the listener is added only after, so events
        // holds what happened once inside the meeting.
        YsxApiRig.waitFor(() -> ims.isMeetingConnected());
        ims.addListener(events.of(YSXInMeetingServiceListener.class));
    }

    /** Delivers what is posted, and lets the clock pass the webinar calls' 500 ms repeat guard. */
    private static void settle() {
        // 600 ms is 100 ms beyond the 500 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private long join(String name) {
        long id = MeetingServerStandIn.join(number, name, name.toLowerCase() + "@users.meeting.example");
        // Lets the join reach the local lists and listeners before the id is used.
        settle();
        return id;
    }

    @Test
    public void audioControllerMutesMeAndTheAttendees() throws Exception {
        enter(true, false);
        long ann = join("Ann");
        YSXInMeetingAudioController audio = ims.getInMeetingAudioController();
        assertTrue(audio.isAudioConnected());
        assertEquals(SDKERR_SUCCESS, audio.muteMyAudio(true));
        assertTrue(audio.isMyAudioMuted());

        // The mute shows in Ann's user info only after settle, and the service listener hears
        // onUserAudioStatusChanged with Ann's id.
        assertEquals(SDKERR_SUCCESS, audio.muteAttendeeAudio(true, ann));
        settle();
        assertTrue(ims.getUserInfoById(ann).getAudioStatus().isMuted());
        assertTrue(events.got.contains("onUserAudioStatusChanged " + ann));
        assertEquals(SDKERR_SUCCESS, audio.muteAttendeeAudio(false, ann));
        assertFalse(ims.getUserInfoById(ann).getAudioStatus().isMuted());
        // Called with false, muteAllAttendeeAudio still leaves Ann muted; unmuteAllAttendeeAudio
        // then undoes it.
        assertEquals(SDKERR_SUCCESS, audio.muteAllAttendeeAudio(false));
        assertTrue(ims.getUserInfoById(ann).getAudioStatus().isMuted());
        assertEquals(SDKERR_SUCCESS, audio.unmuteAllAttendeeAudio());
        assertFalse(ims.getUserInfoById(ann).getAudioStatus().isMuted());

        assertEquals(SDKERR_SUCCESS, audio.setMuteOnEntry(true));
        assertTrue(audio.isMuteOnEntryOn());
        assertEquals(SDKERR_SUCCESS, audio.setLoudSpeakerStatus(false));
        assertFalse(audio.getLoudSpeakerStatus());
        // After audio is disconnected, muting oneself is wrong usage until connectVoip reconnects
        // it.
        assertEquals(SDKERR_SUCCESS, audio.disconnectAudio());
        assertFalse(audio.isAudioConnected());
        assertEquals(SDKERR_WRONG_USEAGE, audio.muteMyAudio(false));
        ims.connectVoip();
        assertTrue(audio.isAudioConnected());
        assertEquals(SDKERR_SUCCESS, audio.muteMyAudio(false));
    }

    @Test
    public void videoControllerOwnVideoCamerasAttendeesSpotlightAndPin() throws Exception {
        enter(true, false);
        YSXInMeetingVideoController video = ims.getInMeetingVideoController();
        assertEquals(SDKERR_SUCCESS, video.muteMyVideo(false));
        assertFalse(video.isMyVideoMuted());
        // rotateMyVideo accepts 1 and refuses 7.
        assertTrue(video.rotateMyVideo(1));
        assertFalse(video.rotateMyVideo(7));

        // Two cameras: "0" is front and selected first, "1" is back; switchToNextCamera goes from
        // 1 back to 0, and unknown id "9" is refused.
        List<YSXCameraDevice> cameras = video.getCameraDeviceList();
        assertEquals(2, cameras.size());
        assertTrue(video.isFrontCamera(cameras.get(0).getDeviceId()));
        assertEquals("0", video.getSelectedCameraId());
        assertTrue(video.switchCamera("1"));
        assertTrue(video.isBackCamera(video.getSelectedCameraId()));
        assertTrue(video.switchToNextCamera());
        assertEquals("0", video.getSelectedCameraId());
        assertFalse(video.switchCamera("9"));

        long bob = join("Bob");
        // The server turns Bob's video on so there is something to stop; a second stop is wrong
        // usage because it is already off.
        MeetingServerStandIn.video(bob, true);
        assertEquals(SDKERR_SUCCESS, video.stopAttendeeVideo(bob));
        assertFalse(ims.getUserInfoById(bob).getVideoStatus().isSending());
        assertEquals(SDKERR_WRONG_USEAGE, video.stopAttendeeVideo(bob));
        assertEquals(SDKERR_SUCCESS, video.askAttendeeStartVideo(bob));

        // Spotlighting Bob also makes him the active video user.
        assertEquals(SDKERR_SUCCESS, video.spotLightVideo(true, bob));
        assertTrue(video.isUserVideoSpotLighted(bob));
        assertEquals(bob, video.activeVideoUserID());
        assertEquals(SDKERR_SUCCESS, video.pinVideo(true, bob));
        assertTrue(video.isUserPinned(bob));
        assertEquals(bob, video.getPinnedUser());
        // Pinning id 42, who is not in the meeting, is an invalid parameter.
        assertEquals(SDKERR_INVALID_PARAMETER, video.pinVideo(true, 42));
        settle();
        assertTrue(events.got.contains("onSpotlightVideoChanged true"));
        assertTrue(events.got.contains("onUserVideoStatusChanged " + bob));
    }

    @Test
    public void controlsOutsideAMeetingAndForAParticipantAreRefused() throws Exception {
        MeetingServerStandIn.restart(); // SDK not initialised: no controllers, the fallbacks, no crash
        // The fallback differs by controller: an error code, false, or a null list.
        assertEquals(SDKERR_OTHER_ERROR, ims.getInMeetingAnnotationController().disableViewerAnnotation(true));
        assertFalse(ims.getInMeetingQAController().isQAEnabled());
        assertNull(ims.getInMeetingWaitingRoomController().getWaitingRoomUserLst());
        // Set up but not yet in a meeting, host actions are wrong usage.
        YsxApiRig.setUp();
        assertEquals(SDKERR_WRONG_USEAGE, ims.getInMeetingAudioController().muteAttendeeAudio(true, 1));
        assertEquals(SDKERR_WRONG_USEAGE, ims.getInMeetingVideoController().muteMyVideo(false));

        enter(false, false);
        // The first id in the user list is taken to be the host, since this client joined as a
        // participant.
        long host = ims.getInMeetingUserList().get(0);
        assertEquals(SDKERR_NO_PERMISSION, ims.getInMeetingAudioController().muteAttendeeAudio(true, host));
        assertEquals(SDKERR_NO_PERMISSION, ims.getInMeetingAudioController().muteAllAttendeeAudio(true));
        assertEquals(SDKERR_NO_PERMISSION, ims.getInMeetingVideoController().spotLightVideo(true, host));
        // Unlike the host actions above, pinning succeeds for a participant.
        assertEquals(SDKERR_SUCCESS, ims.getInMeetingVideoController().pinVideo(true, host));
        assertEquals(SDKERR_NO_PERMISSION, ims.getInMeetingWaitingRoomController().enableWaitingRoomOnEntry(true));
        assertNull(ims.getInMeetingWaitingRoomController().getWaitingRoomUserLst());
        // Webinar chat control in a meeting that is not a webinar is wrong usage.
        assertEquals(SDKERR_WRONG_USEAGE, ims.getInMeetingWebinarController().allowAttendeeChat());
    }

    @Test
    public void shareListenerHearsWhoSharesAndWhenItStops() throws Exception {
        enter(true, false);
        ims.getInMeetingShareController().addListener(calls.of(YSXInMeetingShareController.YSXInMeetingShareListener.class));
        long bob = join("Bob");
        // Calls recorded while Bob joined are dropped, so the list checked below holds only the
        // share's events.
        calls.got.clear();
        MeetingServerStandIn.share(bob, true);
        MeetingServerStandIn.share(bob, false);
        settle();
        // Starting the share gives onShareActiveUser and onShareUserReceivingStatus for Bob;
        // stopping gives onShareActiveUser with -1.
        assertEquals(Arrays.asList("onShareActiveUser " + bob, "onShareUserReceivingStatus " + bob,
                "onShareActiveUser -1"), calls.got);
    }

    @Test
    public void annotationOnAnotherUsersShareUntilThePresenterTurnsItOff() throws Exception {
        enter(true, false);
        YSXInMeetingAnnotationController annotation = ims.getInMeetingAnnotationController();
        annotation.addListener(calls.of(YSXInMeetingAnnotationController.YSXInMeetingAnnotationListener.class));
        // another listener comes and goes: the first still hears the events
        YSXInMeetingAnnotationController.YSXInMeetingAnnotationListener gone =
                new Calls().of(YSXInMeetingAnnotationController.YSXInMeetingAnnotationListener.class);
        annotation.addListener(gone);
        // removeListener can find gone because Calls answers equals by identity.
        annotation.removeListener(gone);
        // Nobody is sharing yet, so starting annotation is wrong usage.
        assertEquals(SDKERR_WRONG_USEAGE, annotation.startAnnotation());
        long bob = join("Bob");
        MeetingServerStandIn.share(bob, true);
        settle();
        // Bob's share reports annotation support for him, and the host, who is not the presenter,
        // may then annotate.
        assertTrue(calls.got.contains("onAnnotationSupportChanaged " + bob + " true"));
        assertTrue(annotation.canDoAnnotation());
        assertFalse(annotation.isPresenter());
        assertEquals(SDKERR_SUCCESS, annotation.startAnnotation());
        assertEquals(SDKERR_SUCCESS, annotation.setToolType(AnnotationToolType.ANNO_TOOL_TYPE_HIGHLIGHTER));
        assertEquals(SDKERR_SUCCESS, annotation.setToolColor(0xFF00FF00));
        assertEquals(SDKERR_SUCCESS, annotation.setToolWidth(6));
        assertEquals(SDKERR_SUCCESS, annotation.undo());
        assertEquals(SDKERR_SUCCESS, annotation.redo());
        assertEquals(SDKERR_SUCCESS, annotation.clear());
        // The host is not the presenter here and may not disable viewer annotation.
        assertFalse(annotation.canDisableViewerAnnotation());
        assertEquals(SDKERR_NO_PERMISSION, annotation.disableViewerAnnotation(true));

        // Once the presenter disables viewer annotation, support for Bob's share goes false and
        // the drawing calls become wrong usage.
        MeetingServerStandIn.disableViewerAnnotation(true);
        settle();
        assertTrue(calls.got.contains("onAnnotationSupportChanaged " + bob + " false"));
        assertTrue(annotation.isViewerAnnotationDisabled());
        assertFalse(annotation.canDoAnnotation());
        assertEquals(SDKERR_WRONG_USEAGE, annotation.undo());
        assertEquals(SDKERR_WRONG_USEAGE, annotation.startAnnotation());
    }

    @Test
    public void qaCountsOpenQuestionsAndForwardsEachPermissionAsItself() throws Exception {
        // A webinar is entered as host; Q&A reports enabled there.
        enter(true, true);
        YSXInMeetingQAController qa = ims.getInMeetingQAController();
        assertTrue(qa.isQAEnabled());
        qa.addQAListener(calls.of(YSXInMeetingQAController.YSXInMeetingQAListener.class));
        long ann = join("Ann");
        // The returned question id is what onReceiveQuestion carries.
        String q = MeetingServerStandIn.askQuestion(ann);
        settle();
        // One open question until it is answered; after the answer the count falls to 0.
        assertEquals(1, qa.getOpenQuestionCount());
        MeetingServerStandIn.answerQuestion(q);
        settle();
        // The question comes first and the answer second in calls.
        assertEquals("onReceiveQuestion " + q, calls.got.get(0));
        assertTrue(calls.got.get(1).startsWith("onReceiveAnswer "));
        calls.got.clear();
        // Each permission change arrives on its own callback: COMMENT on the comment status and
        // VOTE_UP on the vote-up status, in the order sent.
        MeetingServerStandIn.qaPermission(InMeetingQAController.COMMENT, false);
        MeetingServerStandIn.qaPermission(InMeetingQAController.VOTE_UP, true);
        settle();
        assertEquals(0, qa.getOpenQuestionCount());
        assertEquals(Arrays.asList("onAllowAttendeeCommentQuestionStatus false",
                "onAllowAttendeeVoteupQuestionStatus true"), calls.got);
    }

    @Test
    public void webinarHostManagesPanelistsTalkVideoAndChat() throws Exception {
        enter(true, true);
        YSXInMeetingWebinarController webinar = ims.getInMeetingWebinarController();
        webinar.addListener(calls.of(YSXInMeetingWebinarController.InMeetingWebinarListener.class));
        long ann = join("Ann");
        assertTrue(webinar.isSupportAttendeeTalk());
        assertEquals(SDKERR_SUCCESS, webinar.allowAttendeeTalk(ann));
        settle();
        assertTrue(calls.got.contains("onAttendeeAudioStatusNotification " + ann + " true true"));
        // A second allow while Ann may already talk is wrong usage.
        assertEquals(SDKERR_WRONG_USEAGE, webinar.allowAttendeeTalk(ann));
        settle();
        // Every webinar call here is followed by settle, keeping successive calls more than 500 ms
        // apart.
        assertEquals(SDKERR_SUCCESS, webinar.disAllowAttendeeTalk(ann));
        settle();
        assertEquals(SDKERR_SUCCESS, webinar.promptAttendee2Panelist(ann));
        settle();
        assertEquals(SDKERR_SUCCESS, webinar.depromptPanelist2Attendee(ann));
        settle();
        assertEquals(SDKERR_SUCCESS, webinar.disallowPanelistStartVideo());
        settle();
        assertFalse(webinar.isAllowPanellistStartVideo());
        assertEquals(SDKERR_SUCCESS, webinar.disallowAttendeeChat());
        settle();
        assertFalse(webinar.isAllowAttendeeChat());
        assertEquals(SDKERR_SUCCESS, webinar.allowAttendeeChat());
        settle();
        // containsAll ignores order and any other calls; each entry is the listener's answer to
        // one step above.
        assertTrue(calls.got.containsAll(Arrays.asList("onAttendeeAudioStatusNotification " + ann + " false false",
                "onPromptAttendee2PanelistResult 0", "onDepromptPanelist2AttendeeResult 0",
                "onDisallowPanelistStartVideoNotification", "onDisallowAttendeeChatResult", "onAllowAttendeeChatResult")));
    }

    @Test
    public void webinarAttendeeHasNoHostControlsAndHearsWhenItMayTalk() throws Exception {
        enter(false, true);
        YSXInMeetingWebinarController webinar = ims.getInMeetingWebinarController();
        webinar.addListener(calls.of(YSXInMeetingWebinarController.InMeetingWebinarListener.class));
        // As an attendee, host controls give NO_PERMISSION, and so does unmuting oneself until
        // talk is allowed.
        assertEquals(SDKERR_NO_PERMISSION, webinar.disallowAttendeeChat());
        assertEquals(SDKERR_NO_PERMISSION, ims.getInMeetingAudioController().muteMyAudio(false));
        MeetingServerStandIn.allowTalk(ims.getMyUserID(), true);
        settle();
        assertEquals(SDKERR_SUCCESS, ims.getInMeetingAudioController().muteMyAudio(false));
        MeetingServerStandIn.allowTalk(ims.getMyUserID(), false);
        settle();
        // Withdrawing talk permission leaves the attendee muted again.
        assertTrue(ims.getInMeetingAudioController().isMyAudioMuted());
        // attendees are not told about other attendees' talk permission, only about their own
        assertEquals(Arrays.asList("onSelfAllowTalkNotification", "onSelfDisallowTalkNotification"), calls.got);
    }

    @Test
    public void waitingRoomHoldsNewcomersUntilTheHostAdmitsThem() throws Exception {
        enter(true, false);
        YSXInMeetingWaitingRoomController room = ims.getInMeetingWaitingRoomController();
        room.addListener(calls.of(YSXInMeetingWaitingRoomListener.class));
        assertEquals(SDKERR_SUCCESS, room.enableWaitingRoomOnEntry(true));
        assertTrue(room.isWaitingRoomOnEntryFlagOn());
        long cat = join("Cat");
        // With the flag on, Cat is held: listed in the waiting room under that name and absent
        // from the meeting list.
        assertEquals(Collections.singletonList(cat), room.getWaitingRoomUserLst());
        assertEquals("Cat", room.getWaitingRoomUserInfoByID(cat).getUserName());
        assertFalse(ims.getInMeetingUserList().contains(cat));

        assertEquals(SDKERR_SUCCESS, room.admitToMeeting(cat));
        settle();
        assertTrue(ims.getInMeetingUserList().contains(cat));
        assertNull(room.getWaitingRoomUserInfoByID(cat));
        // Admitting someone already admitted is an invalid parameter.
        assertEquals(SDKERR_INVALID_PARAMETER, room.admitToMeeting(cat));
        // Sending Cat back shows as a second waiting-room join.
        assertEquals(SDKERR_SUCCESS, room.putInWaitingRoom(cat));
        settle();
        assertEquals(Collections.singletonList(cat), room.getWaitingRoomUserLst());
        assertEquals(Arrays.asList("onWatingRoomUserJoin " + cat, "onWatingRoomUserLeft " + cat,
                "onWatingRoomUserJoin " + cat), calls.got);
        // The service listener sees the admission as a meeting join and the move back as a leave;
        // their list arguments print as [id].
        assertTrue(events.got.containsAll(Arrays.asList("onMeetingUserJoin [" + cat + "]", "onMeetingUserLeave [" + cat + "]")));
    }

    /** Keeps each call listeners made with {@link #of} get, as "method arg arg". */
    static final class Calls implements InvocationHandler {
        /**
         * Each entry reads like "onShareActiveUser -1"; tests clear it to drop calls made before
         * the step they check.
         */
        final List<String> got = new ArrayList<>();

        @SuppressWarnings("unchecked")
        <T> T of(Class<T> type) {
            // One handler can back several proxies, and all of them write into the same got list.
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            // Object methods are answered by identity and never recorded, so a proxy can be added
            // to and removed from listener lists.
            if (m.getName().equals("equals")) return proxy == args[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
            if (m.getName().equals("toString")) return "Calls";
            StringBuilder s = new StringBuilder(m.getName());
            for (Object a : args == null ? new Object[0] : args) s.append(' ').append(a);
            got.add(s.toString());
            // Listener methods returning boolean get false; any other return type gets null.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }
    }
}
