// Stands in for the outside meeting SDK: the dial-out status listener.
package us.zoom.sdk;

public interface DialOutStatusListener {
    /** 1 calling, 2 ringing, 3 joined, 4 not answered, 5 cancelled. */
    void onDialOutStatusChanged(int status);
}
