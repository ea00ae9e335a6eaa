/*
 * Five int constants, 1025 to 1029, each named after its own value.
 */
package lib.livevideo.common;

public final class ResultCodes {

    public static final int CODE_1025 = 1025;

    public static final int CODE_1026 = 1026;

    public static final int CODE_1027 = 1027;

    public static final int CODE_1028 = 1028;

    public static final int CODE_1029 = 1029;
}
