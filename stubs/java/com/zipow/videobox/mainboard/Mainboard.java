// Stands in for the outside meeting SDK: its main board, which owns the conference app once the SDK is initialised.
package com.zipow.videobox.mainboard;

import us.zoom.sdk.ZoomSDK;

public class Mainboard {

    private static final Mainboard sInstance = new Mainboard();

    public static Mainboard getMainboard() {
        return sInstance;
    }

    public boolean isSDKConfAppCreated() {
        return ZoomSDK.getInstance().isInitialized();
    }
}
