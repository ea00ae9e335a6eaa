/*
 * Holds a static list of names and checks whether a string is among them.
 */
package lib.livevideo.common;

import java.util.ArrayList;
import java.util.List;

public final class NameSet {

    private static List<String> names = new ArrayList<>();

    private static boolean contains(String s) {
        return names.contains(s);
    }
}
