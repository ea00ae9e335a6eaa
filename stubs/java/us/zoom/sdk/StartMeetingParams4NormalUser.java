// Stands in for the outside meeting SDK: start by the signed-in user.
package us.zoom.sdk;

public class StartMeetingParams4NormalUser extends StartMeetingParams {
}
