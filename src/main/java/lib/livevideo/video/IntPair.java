/*
 * Holds two public, mutable int values with no further behaviour.
 */
package lib.livevideo.video;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
