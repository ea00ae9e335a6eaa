package lib.livevideo.constants;

/**
 * Stream kind, which is either an ordinary RTC stream or a mixed stream.
 */
public class StreamType {

    /** The stream is normal. */
    public static final int RTC = 0;

    /** The stream is a mixed stream. */
    public static final int MIX = 1;
}
