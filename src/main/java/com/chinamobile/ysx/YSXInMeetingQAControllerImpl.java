package com.chinamobile.ysx;

import us.zoom.sdk.InMeetingQAController;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.ZoomSDK;

/**
 * Adapter that registers itself with the SDK Q&A controller and forwards every Q&A callback to the
 * single listener held in ysxInMeetingQAListener.
 */
public class YSXInMeetingQAControllerImpl implements YSXInMeetingQAController ,InMeetingQAController.InMeetingQAListener{

    /**
     * Holds one listener only; a second addQAListener call replaces the first, and callbacks throw
     * NullPointerException if none was ever set.
     */
    YSXInMeetingQAListener ysxInMeetingQAListener;

    /**
     * Looked up on every call rather than cached, so each method sees the controller of the
     * current meeting; it may be null outside a meeting.
     */
    private InMeetingQAController getInMeetingQAController() {
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        return inMeetingService == null ? null : inMeetingService.getInMeetingQAController();
    }

    @Override
    public void addQAListener(YSXInMeetingQAListener ysxListener) {
        // Stored before the null check, so the listener is kept even when no controller exists and
        // this adapter is not registered.
        ysxInMeetingQAListener = ysxListener;
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            // Registers this adapter, not the caller's listener, so the SDK only ever holds one
            // object per instance.
            controller.addQAListener(this);
        }
    }

    @Override
    public void removeQAListener(YSXInMeetingQAListener ysxListener) {
        ysxInMeetingQAListener = null;
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            controller.removeQAListener(this);
        }
    }

    @Override
    public boolean isQAEnabled() {
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            return controller.isQAEnabled();
        }
        // Without a controller, Q&A reports as disabled.
        return false;
    }

    @Override
    public int getOpenQuestionCount() {
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            return controller.getOpenQuestionCount();
        }
    // Without a controller, zero open questions is reported.
    return 0;
    }

    @Override
    public void onQAConnectStarted() {
        ysxInMeetingQAListener.onQAConnectStarted();
    }

    @Override
    public void onQAConnected(boolean b) {
        ysxInMeetingQAListener.onQAConnected(b);
    }

    @Override
    public void onReceiveQuestion(String s) {
        ysxInMeetingQAListener.onReceiveQuestion(s);
    }

    @Override
    public void onReceiveAnswer(String s) {
        ysxInMeetingQAListener.onReceiveAnswer(s);
    }

    @Override
    public void onAllowAskQuestionAnonymousStatus(boolean b) {
        ysxInMeetingQAListener.onAllowAskQuestionAnonymousStatus(b);
    }

    @Override
    public void onAllowAttendeeViewAllQuestionStatus(boolean b) {
        ysxInMeetingQAListener.onAllowAttendeeViewAllQuestionStatus(b);
    }

    @Override
    public void onAllowAttendeeVoteupQuestionStatus(boolean b) {
        ysxInMeetingQAListener.onAllowAttendeeVoteupQuestionStatus(b);
    }

    @Override
    public void onAllowAttendeeCommentQuestionStatus(boolean b) {
        ysxInMeetingQAListener.onAllowAttendeeCommentQuestionStatus(b);
    }

    @Override
    public void onAddQuestion(String s, boolean b) {
        ysxInMeetingQAListener.onAddQuestion(s, b);

    }

    @Override
    public void onAddAnswer(String s, boolean b) {
        ysxInMeetingQAListener.onAddAnswer(s, b);
    }

    @Override
    public void onQuestionMarkedAsDismissed(String s) {
        ysxInMeetingQAListener.onQuestionMarkedAsDismissed(s);
    }

    @Override
    public void onReopenQuestion(String s) {
        ysxInMeetingQAListener.onReopenQuestion(s);
    }

    @Override
    public void onUserLivingReply(String s) {
        ysxInMeetingQAListener.onUserLivingReply(s);
    }

    @Override
    public void onUserEndLiving(String s) {
        ysxInMeetingQAListener.onUserEndLiving(s);
    }

    @Override
    public void onUpvoteQuestion(String s, boolean b) {
        ysxInMeetingQAListener.onUpvoteQuestion(s, b);
    }

    @Override
    public void onRevokeUpvoteQuestion(String s, boolean b) {
        ysxInMeetingQAListener.onRevokeUpvoteQuestion(s, b);
    }
}
