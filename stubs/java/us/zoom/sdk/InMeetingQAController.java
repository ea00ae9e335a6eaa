// Stands in for the outside meeting SDK: the questions and answers of the current webinar.
package us.zoom.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import us.zoom.sdk.StandInMeeting.Event;
import us.zoom.sdk.StandInMeeting.Meeting;

public class InMeetingQAController {

    public interface InMeetingQAListener {
        void onQAConnectStarted();

        void onQAConnected(boolean connected);

        void onReceiveQuestion(String questionId);

        void onReceiveAnswer(String answerId);

        void onAllowAskQuestionAnonymousStatus(boolean allowed);

        void onAllowAttendeeViewAllQuestionStatus(boolean allowed);

        void onAllowAttendeeVoteupQuestionStatus(boolean allowed);

        void onAllowAttendeeCommentQuestionStatus(boolean allowed);

        void onAddQuestion(String questionId, boolean success);

        void onAddAnswer(String answerId, boolean success);

        void onQuestionMarkedAsDismissed(String questionId);

        void onReopenQuestion(String questionId);

        void onUserLivingReply(String questionId);

        void onUserEndLiving(String questionId);

        void onUpvoteQuestion(String questionId, boolean changed);

        void onRevokeUpvoteQuestion(String questionId, boolean changed);
    }

    /** Permission kinds the host sets: ask anonymously, attendees view all, vote up, comment. */
    public static final int ANONYMOUS = 0, VIEW_ALL = 1, VOTE_UP = 2, COMMENT = 3;

    private static Meeting sMeeting;
    /** Question id to open (not yet answered). */
    private static final Map<String, Boolean> sQuestions = new LinkedHashMap<>();
    private static int sNextId = 1;

    public boolean isQAEnabled() {
        return StandInMeeting.inMeeting() && StandInMeeting.current.webinar;
    }

    public int getOpenQuestionCount() {
        if (!isQAEnabled() || sMeeting != StandInMeeting.current) return 0;
        int open = 0;
        for (Boolean b : sQuestions.values()) {
            if (b) open++;
        }
        return open;
    }

    public void addQAListener(InMeetingQAListener listener) {
        StandInMeeting.addListener(InMeetingQAListener.class, listener);
    }

    public void removeQAListener(InMeetingQAListener listener) {
        StandInMeeting.removeListener(InMeetingQAListener.class, listener);
    }

    /** The server's part: a participant asks a question; returns its id, or null outside a webinar. */
    static synchronized String ask(long userId) {
        if (!StandInMeeting.inMeeting() || !StandInMeeting.current.webinar || StandInMeeting.user(userId) == null) return null;
        if (sMeeting != StandInMeeting.current) {
            sMeeting = StandInMeeting.current;
            sQuestions.clear();
        }
        final String id = "q" + sNextId++;
        sQuestions.put(id, true);
        fire(new Event<InMeetingQAListener>() {
            @Override
            public void on(InMeetingQAListener l) {
                l.onReceiveQuestion(id);
            }
        });
        return id;
    }

    /** The server's part: a panelist answers the question, which is then no longer open. */
    static synchronized void answer(String questionId) {
        if (sMeeting != StandInMeeting.current || !sQuestions.containsKey(questionId)) return;
        sQuestions.put(questionId, false);
        final String id = "a" + sNextId++;
        fire(new Event<InMeetingQAListener>() {
            @Override
            public void on(InMeetingQAListener l) {
                l.onReceiveAnswer(id);
            }
        });
    }

    /** The server's part: the host changes one Q&A permission. */
    static void permission(final int kind, final boolean allowed) {
        if (!StandInMeeting.inMeeting() || !StandInMeeting.current.webinar) return;
        fire(new Event<InMeetingQAListener>() {
            @Override
            public void on(InMeetingQAListener l) {
                if (kind == ANONYMOUS) l.onAllowAskQuestionAnonymousStatus(allowed);
                else if (kind == VIEW_ALL) l.onAllowAttendeeViewAllQuestionStatus(allowed);
                else if (kind == VOTE_UP) l.onAllowAttendeeVoteupQuestionStatus(allowed);
                else if (kind == COMMENT) l.onAllowAttendeeCommentQuestionStatus(allowed);
            }
        });
    }

    private static void fire(Event<InMeetingQAListener> e) {
        StandInMeeting.fire(InMeetingQAListener.class, e);
    }
}
