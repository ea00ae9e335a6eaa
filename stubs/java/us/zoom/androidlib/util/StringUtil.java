/* Stand-in for the outside meeting SDK (not to be had): only what the project calls. */
package us.zoom.androidlib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
