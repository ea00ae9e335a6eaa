/*
 * Declares the Q&A surface of a meeting: whether Q&A is enabled, how many questions are open, and
 * adding and removing listeners. The listener reports connection progress, questions and answers
 * received or added with an anonymity flag, upvotes and revoked upvotes, dismissal, reopening, and
 * the start and end of live replies. It also reports status changes for allowing anonymous
 * questions and for attendees viewing, upvoting and commenting on questions.
 */
package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

public interface YSXInMeetingQAController {
    interface YSXInMeetingQAListener extends IListener {
        void onQAConnected(boolean success);

        void onQAConnectStarted();

        void onReceiveQuestion(String questionId);

        void onAddQuestion(String questionId, boolean isanonymous);

        void onReceiveAnswer(String answerId);

        void onAddAnswer(String answerId, boolean isanonymous);

        /**
         * questionId names the affected question. The boolean gives the resulting upvote state.
         */
        void onUpvoteQuestion(String questionId, boolean isupvoted);

        void onRevokeUpvoteQuestion(String questionId, boolean isrevoked);

        void onQuestionMarkedAsDismissed(String questionId);

        void onUserLivingReply(String questionId);

        void onUserEndLiving(String questionId);

        void onReopenQuestion(String questionId);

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
