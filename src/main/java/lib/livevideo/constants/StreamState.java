package lib.livevideo.constants;

/**
 * State codes: the 100s describe stream content and the 200s describe mute toggles. Mute and
 * unmute codes come in pairs.
 */
public class StreamState {

    /** 100: Normal state */
    public static final int NORMAL = 100;

    /** 101: The stream has only audio data. */
    public static final int AUDIO_ONLY = 101;

    /** 102: The stream has only Video data. */
    public static final int VIDEO_ONLY = 102;

    /** 201: Audio sending is disabled. */
    public static final int AUDIO_MUTE = 201;

    /** 202: Audio sending is enabled. */
    public static final int AUDIO_UNMUTE = 202;

    /** 203: Video sending is disabled. */
    public static final int VIDEO_MUTE = 203;

    /** 204: Video sending is enabled. */
    public static final int VIDEO_UNMUTE = 204;

}
