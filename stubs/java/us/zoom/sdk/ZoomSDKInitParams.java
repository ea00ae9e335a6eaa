// Stands in for the outside meeting SDK: the init parameters.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String jwtToken;
    public boolean enableLog;
    public int logSize;
    public String domain;
    public boolean autoRetryVerifyApp;
}
