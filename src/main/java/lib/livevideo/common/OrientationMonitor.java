/*
 * Keeps one process-wide orientation listener that logs the device rotation whenever it moves into
 * a new quarter turn. start creates and enables the instance once, and reset disables and drops it
 * so a later start makes a fresh one. Readings are snapped to 0, 90, 180 or 270 and logged only
 * when the snapped value changes.
 */
package lib.livevideo.common;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationMonitor extends OrientationEventListener {

    private static OrientationMonitor instance = null;

    private static final String TAG = OrientationMonitor.class.getSimpleName();

    /**
     * Starts at -1, which no snapped value equals, so the first reading is always logged.
     */
    private int lastOrientation = -1;

    private OrientationMonitor(Context ctx) {
        super(ctx);
    }

    private OrientationMonitor(Context context, int rate) {
        super(context, rate);
    }

    /**
     * Reset disables the listener, and the next start builds and enables a new one.
     */
    public static synchronized void reset() {
        if (instance != null)
            instance.disable();
        instance = null;
    }

    public static synchronized void start(Context context) {
        if (instance == null)
            try {
                instance = new OrientationMonitor(context);
                // If the sensor can't report orientation, the instance is kept but never enabled,
                // so later starts do nothing until reset.
                if (instance.canDetectOrientation())
                    instance.enable();
                else
                    Logger.debug(TAG, "Can't Detect Orientation");
            } catch (Exception ex) {
                Logger.error(TAG, "create orientation listener failed, " + ex.getMessage());
            }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's value for an unknown orientation, such as a device
        // lying flat.
        if (orientation == -1)
            return;
        // Snap to the nearest multiple of 90 degrees.
        int snapped = (orientation + 45) / 90 * 90 % 360;
        if (snapped != this.lastOrientation) {
            this.lastOrientation = snapped;
            Logger.infof(TAG, "test new orientation: %d, orientation: %d", snapped, orientation);
        }
    }
}
