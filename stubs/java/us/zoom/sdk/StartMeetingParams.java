// Stands in for the outside meeting SDK: what a start names.
package us.zoom.sdk;

public class StartMeetingParams {
    public String meetingNo;
    public String vanityID;
}
