// Stands in for the outside meeting SDK: breakout rooms (the stand-in has none).
package com.zipow.videobox.confapp.bo;

public class BOMgr {

    public boolean isInBOMeeting() {
        return false;
    }
}
