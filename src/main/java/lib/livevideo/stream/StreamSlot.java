/*
 * Holds the view and fill mode used for a stream, together with an active flag.
 */
package lib.livevideo.stream;

public final class StreamSlot {
    public boolean active = false;
    public Object view = null;
    public int fillMode = 0;

    public StreamSlot(boolean active, Object view, int fillMode) {
        this.active = true;
        this.view = view;
        this.fillMode = fillMode;
    }
}
