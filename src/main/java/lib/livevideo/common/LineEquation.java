/*
 * Holds the line through two points as slope and intercept and returns y for a given x.
 */
package lib.livevideo.common;

import android.graphics.Point;

public class LineEquation {

    private static final String TAG = LineEquation.class.getSimpleName();

    private double slope;

    private double intercept;

    public LineEquation(Point lhs, Point rhs) {
        // Float division: equal x values give an infinite or NaN slope, not an exception; (0,1)
        // and (2,5) give slope 2 and intercept 1.
        slope = ((float) (rhs.y - lhs.y) / (rhs.x - lhs.x));
        intercept = (rhs.y - rhs.x * slope);
    }

    public final double valueAt(int x) {
        return slope * x + intercept;
    }
}
