// Stands in for the outside meeting SDK: start by an API user.
package us.zoom.sdk;

public class StartMeetingParams4APIUser extends StartMeetingParams {
    public String displayName;
    public String userId;
    public String zoomToken;
}
