/*
 * Implements the webinar controls for a meeting: promoting and demoting participants, letting
 * attendees talk, and toggling panelist video and attendee chat. Each command runs the same chain
 * of checks before sending a single request to ConfMgr, and the request's boolean outcome becomes
 * SUCCESS or OTHER_ERROR. Two inner listeners receive conference and meeting events and post them
 * to SDKMainHandler. The sink methods then filter each event by mode and role and pass it on to
 * every registered InMeetingWebinarListener. Registration with both event sources happens in the
 * constructor, so an instance receives events as soon as it exists.
 */
package com.chinamobile.ysx;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.SDKMeetingEventSinkUI;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.sdk.SDKMainHandler;
import com.zipow.videobox.util.ZMConfUtil;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

public class YSXInMeetingWebinarControllerImpl implements YSXInMeetingWebinarController {

    /**
     * Receives meeting event callbacks and re-posts each one to SDKMainHandler, so the sink
     * methods below run from that handler's queue rather than from the thread that raised the
     * event.
     */
    private SDKMeetingEventSinkUI.ISDKMeetingEventSinkUIListener mSDKMeetingEventListener = new SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener() {
        @Override
        public void onAllowDisallowStartVideoNotification(final boolean bAllow) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkAllowDisallowStartVideoNotification(bAllow);
                }
            });
        }

        @Override
        public void onAttendeeCanTalkStatusChanged(final long nodeID, final boolean bCanTalk, final boolean bAudioUnmuted) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkAttendeeCanTalkStatusChanged(nodeID, bCanTalk, bAudioUnmuted);
                }
            });
        }

    };

    private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {

        // Only queues the work, so the true returned here goes back at once and does not depend on
        // what the sink later does with the event.
        @Override
        public boolean onConfStatusChanged2(final int cmd, final long ret) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkConfStatusChanged2(cmd, ret);
                }
            });
            return true;
        }

        // The option argument is not forwarded; the sink receives only the command and the node
        // id.
        @Override
        public boolean onUserStatusChanged(final int cmd, final long nodeid, final int option) {
            SDKMainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sinkUserStatusChanged(cmd, nodeid);
                }
            });
            return true;
        }
    };

    /**
     * Entries arrive only through addListener, so each sink can cast them to
     * InMeetingWebinarListener.
     */
    private ListenerList mListenerList = new ListenerList();

    /**
     * Registers both inner listeners with their singleton event sources, so events reach the sinks
     * from construction onward.
     */
    public YSXInMeetingWebinarControllerImpl(){
        SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);
        SDKMeetingEventSinkUI.getInstance().addListener(mSDKMeetingEventListener);
    }

    @Override
    public void addListener(InMeetingWebinarListener listener) {
        mListenerList.add(listener);
    }

    @Override
    public void removeListener(InMeetingWebinarListener listener) {
        mListenerList.remove(listener);
    }

    @Override
    public YSXMobileRTCSDKError promptAttendee2Panelist(long uid) {
        // Checks run in a fixed order: a valid call, then a webinar, then host or co-host rights,
        // and the first failure decides the error; for example, a non-host outside a webinar gets
        // WRONG_USEAGE, not NO_PERMISSION.
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(uid);
        // An unknown uid is not rejected here; it skips the dial-in, H.323 and
        // original-or-alternative-host checks and is judged only by the JID lookup below.
        if(user != null){
            String zoomId = user.getUserZoomID();
            boolean isAlternativeHost = ConfMgr.getInstance().isUserOriginalorAltHost(zoomId);
            if(user.isPureCallInUser() || user.isH323User() || isAlternativeHost){
                return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
            }
        }

        ZoomQAComponent qaUI = ConfMgr.getInstance().getQAComponent();
        if(qaUI == null){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // The promotion request is addressed by JID, not by node id, so a user with no JID in the
        // QA component yields INVALID_PARAMETER before any request is sent.
        String jid = qaUI.getUserJIDByNodeID(uid);
        if(StringUtil.isEmptyOrNull(jid)){
            return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // Listeners get onPromptAttendee2PanelistResult separately, from sinkConfStatusChanged2 on
        // cmd 101.
        boolean result = ConfMgr.getInstance().promotePanelist(jid);
        return result ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError depromptPanelist2Attendee(long uid) {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(uid);
        // Unlike promotion, demotion requires the user to be known to ConfMgr before any other
        // user check.
        if(user == null){
            return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        String zoomId = user.getUserZoomID();
        boolean isAlternativeHost = ConfMgr.getInstance().isUserOriginalorAltHost(zoomId);
        if(user.isPureCallInUser() || user.isH323User() || isAlternativeHost){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        ZoomQAComponent qaUI = ConfMgr.getInstance().getQAComponent();
        if(qaUI == null){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        String jid = qaUI.getUserJIDByNodeID(uid);
        if(StringUtil.isEmptyOrNull(jid)){
            return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        // Listeners get onDepromptPanelist2AttendeeResult separately, from sinkConfStatusChanged2
        // on cmd 102.
        boolean result = ConfMgr.getInstance().downgradeToAttendee(jid);
        return result ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isSupportAttendeeTalk() {
        // Talk support depends on the conference context; while no context exists, the answer is
        // false.
        CmmConfContext context =  ConfMgr.getInstance().getConfContext();
        return context != null && context.isMMRSupportViewOnlyClient();
    }

    @Override
    public YSXMobileRTCSDKError allowAttendeeTalk(long uid) {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Talk permission is read from the QA buddy for this node, so a uid without a QA entry is
        // an invalid parameter.
        ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(uid);
        if(buddy == null){
            return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // Requests that would not change state are refused: allowing an attendee who can already
        // talk returns WRONG_USEAGE and sends no command.
        if(buddy.isAttendeeCanTalk()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // user command 27: allow attendee to talk
        boolean result = ConfMgr.getInstance().handleUserCmd(27,uid);
        return result ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError disAllowAttendeeTalk(long uid) {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(uid);
        if(buddy == null){
            return YSXMobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // Mirrors the allow case: disallowing an attendee who cannot talk is refused without
        // sending command 28.
        if(!buddy.isAttendeeCanTalk()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // user command 28: disallow attendee to talk
        boolean result = ConfMgr.getInstance().handleUserCmd(28,uid);
        return result ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError allowPanelistStartVideo() {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmConfStatus confS = ConfMgr.getInstance().getConfStatusObj();
        // A missing status object is treated as a wrong state; allowing is accepted only while
        // start video is currently disabled.
        if(confS == null || !confS.isStartVideoDisabled()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // conference command 104: allow panelists to start video
        boolean success = ConfMgr.getInstance().handleConfCmd(104);
        return success ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError disallowPanelistStartVideo() {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        CmmConfStatus confS = ConfMgr.getInstance().getConfStatusObj();
        // Disallowing is accepted only while start video is currently enabled, and a missing
        // status object also returns WRONG_USEAGE.
        if(confS == null || confS.isStartVideoDisabled()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // conference command 105: disallow panelists to start video
        boolean success = ConfMgr.getInstance().handleConfCmd(105);
        return success ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isAllowPanellistStartVideo() {
        CmmConfStatus confS = ConfMgr.getInstance().getConfStatusObj();
        // Returns false when no status object exists, so an absent conference reads as video not
        // allowed.
        return confS != null && !confS.isStartVideoDisabled();
    }

    @Override
    public YSXMobileRTCSDKError allowAttendeeChat() {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Allowing chat when it is already allowed returns WRONG_USEAGE without sending command
        // 107.
        if(ConfMgr.getInstance().isAllowAttendeeChat()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // conference command 107: allow attendee chat
        boolean success = ConfMgr.getInstance().handleConfCmd(107);
        return success ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError disallowAttendeeChat() {
        if(!YSXSDKMeetingInterfaceHelper.isValidCall()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isWebinar()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return YSXMobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Disallowing chat when it is already disallowed returns WRONG_USEAGE without sending
        // command 108.
        if(!ConfMgr.getInstance().isAllowAttendeeChat()){
            return YSXMobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // conference command 108: disallow attendee chat
        boolean success = ConfMgr.getInstance().handleConfCmd(108);
        return success ? YSXMobileRTCSDKError.SDKERR_SUCCESS : YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isAllowAttendeeChat() {
        return ConfMgr.getInstance().isAllowAttendeeChat();
    }

    private boolean sinkConfStatusChanged2(final int cmd, final long ret){
        // Nothing is forwarded in silent mode or to users other than host or co-host, and the
        // method still returns true in those cases.
        if(YSXSDKMeetingInterfaceHelper.isInSlientMode()){
            return true;
        }
        if(!YSXSDKMeetingInterfaceHelper.isHostOrCoHost()){
            return true;
        }

        // A null array from getAll is skipped rather than iterated.
        IListener[] allListener = mListenerList.getAll();
        if(allListener != null){
            for (IListener l : allListener){
                InMeetingWebinarListener listener = (InMeetingWebinarListener)l;
                // Only cmd 101, 102 and 28 reach listeners; any other value is ignored.
                switch (cmd){
                    case 101:
                        listener.onPromptAttendee2PanelistResult(ret);
                        break;
                    case 102:
                        listener.onDepromptPanelist2AttendeeResult(ret);
                        break;
                    // The event carries no allow flag, so the chat setting read at processing time
                    // chooses which callback fires.
                    case 28:
                        if(isAllowAttendeeChat()){
                            listener.onAllowAttendeeChatResult();
                        }else{
                            listener.onDisallowAttendeeChatResult();
                        }
                        break;
                }
            }
        }

        return true;
    }

    private boolean sinkUserStatusChanged(final int cmd, final long nodeID){
        if(YSXSDKMeetingInterfaceHelper.isInSlientMode()){
            return true;
        }

        CmmConfStatus confS= ConfMgr.getInstance().getConfStatusObj();

        // Only events about the local user are forwarded; if no status object exists, the check is
        // skipped and the event goes through.
        if(confS != null && ! confS.isMyself(nodeID))
            return false;

        IListener[] allListener = mListenerList.getAll();
        if(allListener != null){
            for(IListener l : allListener){
                InMeetingWebinarListener listener = (InMeetingWebinarListener)l;
                // Only cmd 28 and 27 raise notifications, as self-disallow and self-allow talk;
                // other values are ignored.
                switch (cmd){
                    case 28:
                        listener.onSelfDisallowTalkNotification();
                        break;
                    case 27:
                        listener.onSelfAllowTalkNotification();
                        break;
                }
            }
        }

        return true;
    }

    private void sinkAllowDisallowStartVideoNotification(final boolean allow){
        if(YSXSDKMeetingInterfaceHelper.isInSlientMode()){
            return;
        }
        // Webinar attendees are skipped, so only other roles are told about changes to panelist
        // video permission.
        if(YSXSDKMeetingInterfaceHelper.isWebinarAttendee()){
            return;
        }

        IListener[] allListener = mListenerList.getAll();
        if(allListener != null){
            for(IListener l : allListener){
                InMeetingWebinarListener listener = (InMeetingWebinarListener)l;
                // The allow flag carried by the event picks which of the two callbacks each
                // listener gets.
                if(allow){
                    listener.onAllowPanelistStartVideoNotification();
                }else{
                    listener.onDisallowPanelistStartVideoNotification();
                }
            }
        }
    }

    private void sinkAttendeeCanTalkStatusChanged(final long userid, final boolean canTalk, final boolean audioUnmuted){
        if(YSXSDKMeetingInterfaceHelper.isInSlientMode()){
            return;
        }
        // As with video notifications, silent mode and webinar attendees receive nothing.
        if(YSXSDKMeetingInterfaceHelper.isWebinarAttendee()){
            return;
        }

        IListener[] allListener = mListenerList.getAll();
        if(allListener != null){
            for(IListener l : allListener){
                InMeetingWebinarListener listener = (InMeetingWebinarListener)l;
                // Node id, talk permission and audio unmute state are passed to each listener
                // unchanged.
                listener.onAttendeeAudioStatusNotification(userid,canTalk,audioUnmuted);
            }
        }
    }
}
