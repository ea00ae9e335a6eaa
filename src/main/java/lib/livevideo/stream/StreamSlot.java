package lib.livevideo.stream;

public final class StreamSlot {
    public boolean active = false;
    public Object payload = null;
    public int slot = 0;

    /**
     * active is always stored as true, whatever value is passed in.
     */
    public StreamSlot(boolean active, Object payload, int slot) {
        this.active = true;
        this.payload = payload;
        this.slot = slot;
    }
}
