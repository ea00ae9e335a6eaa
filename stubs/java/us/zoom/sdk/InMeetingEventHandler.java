// Stands in for the outside meeting SDK: the handle a join prompt hands over (answered through the conference manager).
package us.zoom.sdk;

public interface InMeetingEventHandler {
}
