/*
 * Rounds an int up to the next multiple of 16; 20 becomes 32 and 32 stays 32.
 */
package lib.livevideo.common;

public final class MathUtils {

    public static int alignTo16(int n, int k) {
        k = n % 16;
        if (k == 0) {
            return n;
        } else {
            return n + 16 - k;
        }
    }
}
