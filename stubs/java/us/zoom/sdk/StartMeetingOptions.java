// Stands in for the outside meeting SDK: the start options.
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
    public boolean no_audio;
}
