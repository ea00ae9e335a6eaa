package lib.livevideo.common;

import java.util.regex.Pattern;

public final class InputValidator {

    public static boolean isValidName(String input) {
        // Only the start is anchored, but Pattern.matches requires the whole input to match. The
        // name must be one or more ASCII letters, digits, '_' or '-'.
        return Pattern.matches("^[0-9a-zA-Z_\\-]+", input);
    }

    public static boolean isValidRtmpUrl(String url) {
        if (!url.startsWith("rtmp://")) {
            return false;
        }

        // Limits the URL to letters, digits and _ - . : /, so query strings and percent-escapes
        // are rejected.
        return Pattern.matches("^[0-9a-zA-Z_\\-.:/]+", url);
    }
}
