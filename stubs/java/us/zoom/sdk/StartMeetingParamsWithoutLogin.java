// Stands in for the outside meeting SDK: start without sign-in.
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin extends StartMeetingParams {
    public String displayName;
    public String userId;
    public int userType;
    public String zoomAccessToken;
    public String zoomToken;
}
