// Stands in for the outside meeting SDK: a surface that shows meeting video units.
package us.zoom.sdk;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Nothing is drawn on this surface, unlike the SDK's view, which renders the video of its units.
 */
public class MobileRTCVideoView extends SurfaceView {

    private final MobileRTCVideoViewManager mManager = new MobileRTCVideoViewManager();

    public MobileRTCVideoView(Context context) {
        super(context);
    }

    public MobileRTCVideoViewManager getVideoViewManager() {
        return mManager;
    }
}
