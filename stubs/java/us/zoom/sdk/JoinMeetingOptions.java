// Stands in for the outside meeting SDK: the join options.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
    public boolean no_audio;
    public String webinar_token;
}
