package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

/**
 * Q&A events arrive through YSXInMeetingQAListener. The listener extends IListener so it can be
 * held in a ListenerList like the other controllers' listeners.
 */
public interface YSXInMeetingQAController {
    interface YSXInMeetingQAListener extends IListener {
        void onQAConnected(boolean success);

        void onQAConnectStarted();

        void onReceiveQuestion(String message);

        void onAddQuestion(String message, boolean isanonymous);

        void onReceiveAnswer(String message);

        void onAddAnswer(String message, boolean isanonymous);

        /**
         * questionid names the affected question. The boolean gives the resulting upvote state.
         */
        void onUpvoteQuestion(String questionid, boolean isupvoted);

        void onRevokeUpvoteQuestion(String questionid, boolean isrevoked);

        void onQuestionMarkedAsDismissed(String questionid);

        void onUserLivingReply(String questionid);

        void onUserEndLiving(String questionid);

        void onReopenQuestion(String questionid);

        void onAllowAskQuestionAnonymousStatus(boolean isallowed);

        void onAllowAttendeeViewAllQuestionStatus(boolean isallowed);

        void onAllowAttendeeVoteupQuestionStatus(boolean isallowed);

        void onAllowAttendeeCommentQuestionStatus(boolean isallowed);
    }

    boolean isQAEnabled();

    int getOpenQuestionCount();

    void addQAListener(YSXInMeetingQAListener listener);

    void removeQAListener(YSXInMeetingQAListener listener);

}
