// Stands in for the outside meeting SDK: the instant meeting options.
package us.zoom.sdk;

public class InstantMeetingOptions extends MeetingOptions {
}
