package lib.livevideo.constants;

/**
 * Output route codes. The values 0..4 are fixed integers, so callers compare them directly.
 */
public class AudioRoute {

    /** Audio output routing is the speaker. */
    public static final int AUDIO_ROUTE_SPEAKER = 0;

    /** Audio output routing is the earpiece. */
    public static final int AUDIO_ROUTE_EARPIECE = 1;

    /** Audio output routing is the headset. */
    public static final int AUDIO_ROUTE_HEADSET = 2;

    /** Audio output routing is the Bluetooth headset. */
    public static final int AUDIO_ROUTE_BLUETOOTH = 3;

    /** Audio output routing is external audio devices. */
    public static final int AUDIO_ROUTE_EXTERNAL_DEVICE = 4;
}
