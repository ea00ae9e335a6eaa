/*
 * Adapts the SDK's in-meeting Q&A controller to the YSX Q&A interface. The two queries pass
 * straight through to the SDK. The object also registers itself as the SDK's Q&A listener, so each
 * SDK callback is relayed to the single YSXInMeetingQAListener it holds. The SDK controller is
 * looked up afresh on every call through the ZoomSDK singleton. When the service or controller is
 * absent, the queries fall back to false or 0 and nothing is registered with the SDK. Only one app
 * listener is kept, so a second addQAListener replaces the first.
 */
package com.chinamobile.ysx;

import us.zoom.sdk.InMeetingQAController;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.ZoomSDK;

public class YSXInMeetingQAControllerImpl implements YSXInMeetingQAController ,InMeetingQAController.InMeetingQAListener{

    /**
     * The relay methods below call this directly, so addQAListener must have set it before the SDK
     * delivers any Q&A event.
     */
    YSXInMeetingQAListener ysxInMeetingQAListener;

    /**
     * Looked up on every call instead of being cached, so it follows whatever in-meeting service
     * the SDK exposes at that moment; a null service gives a null controller.
     */
    private InMeetingQAController getInMeetingQAController() {
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        return inMeetingService == null ? null : inMeetingService.getInMeetingQAController();
    }

    @Override
    public void addQAListener(YSXInMeetingQAListener ysxListener) {
        // Stored before registering with the SDK, so the field is already set by the time
        // callbacks can start arriving.
        ysxInMeetingQAListener = ysxListener;
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            controller.addQAListener(this);
        }
    }

    @Override
    public void removeQAListener(YSXInMeetingQAListener ysxListener) {
        // The argument is not compared with the stored listener: whichever listener is held is
        // cleared, and this adapter is unregistered from the SDK.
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
        // With no controller there is no Q&A session to query, so the feature reads as disabled.
        return false;
    }

    @Override
    public int getOpenQuestionCount() {
        InMeetingQAController controller = getInMeetingQAController();
        if (controller != null) {
            return controller.getOpenQuestionCount();
        }
    // 0 open questions is reported when no controller is available.
    return 0;
    }

    /**
     * Each on* method from here on forwards the SDK event, with its arguments unchanged, to the
     * stored listener.
     */
    @Override
    public void onQAConnectStarted() {
        ysxInMeetingQAListener.onQAConnectStarted();
    }

    @Override
    public void onQAConnected(boolean success) {
        ysxInMeetingQAListener.onQAConnected(success);
    }

    @Override
    public void onReceiveQuestion(String questionId) {
        ysxInMeetingQAListener.onReceiveQuestion(questionId);
    }

    @Override
    public void onReceiveAnswer(String answerId) {
        ysxInMeetingQAListener.onReceiveAnswer(answerId);
    }

    @Override
    public void onAllowAskQuestionAnonymousStatus(boolean isallowed) {
        ysxInMeetingQAListener.onAllowAskQuestionAnonymousStatus(isallowed);
    }

    @Override
    public void onAllowAttendeeViewAllQuestionStatus(boolean isallowed) {
        ysxInMeetingQAListener.onAllowAttendeeViewAllQuestionStatus(isallowed);
    }

    @Override
    public void onAllowAttendeeVoteupQuestionStatus(boolean isallowed) {
        ysxInMeetingQAListener.onAllowAttendeeVoteupQuestionStatus(isallowed);
    }

    @Override
    public void onAllowAttendeeCommentQuestionStatus(boolean isallowed) {
        ysxInMeetingQAListener.onAllowAttendeeCommentQuestionStatus(isallowed);
    }

    @Override
    public void onAddQuestion(String questionId, boolean isanonymous) {
        ysxInMeetingQAListener.onAddQuestion(questionId, isanonymous);

    }

    @Override
    public void onAddAnswer(String answerId, boolean isanonymous) {
        ysxInMeetingQAListener.onAddAnswer(answerId, isanonymous);
    }

    @Override
    public void onQuestionMarkedAsDismissed(String questionId) {
        ysxInMeetingQAListener.onQuestionMarkedAsDismissed(questionId);
    }

    @Override
    public void onReopenQuestion(String questionId) {
        ysxInMeetingQAListener.onReopenQuestion(questionId);
    }

    @Override
    public void onUserLivingReply(String questionId) {
        ysxInMeetingQAListener.onUserLivingReply(questionId);
    }

    @Override
    public void onUserEndLiving(String questionId) {
        ysxInMeetingQAListener.onUserEndLiving(questionId);
    }

    @Override
    public void onUpvoteQuestion(String questionId, boolean isupvoted) {
        ysxInMeetingQAListener.onUpvoteQuestion(questionId, isupvoted);
    }

    @Override
    public void onRevokeUpvoteQuestion(String questionId, boolean isrevoked) {
        ysxInMeetingQAListener.onRevokeUpvoteQuestion(questionId, isrevoked);
    }
}
