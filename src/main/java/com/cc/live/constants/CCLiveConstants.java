/*
 * Shared configuration strings holding API keys, app and user identity, room and stream IDs, and
 * the SDK version.
 */
package com.cc.live.constants;

public class CCLiveConstants {
    /**
     * Fields without final can be reassigned at runtime, so a write from any code changes the
     * value every later reader sees.
     */
    public static       String API_AK                               = "YOUR_API_AK";
    public static       String API_SK                               = "YOUR_API_SK";
    public static       String APP_ID                               = "";
    public static       String APP_KEY                              = "";
    public static       String APP_USER_ID                          = "";
    public static       String APP_ROOM_ID                          = "";
    public static       String APP_STREAM_ID                        = "";
    public static       String SDK_USER_ID                          = "";
    public static       String SDK_VERSION                          = "2.0.0";
    /**
     * TOKEN and ENCKEYSTR are final string constants, fixed at compile time and never settable at
     * runtime.
     */
    public static final String TOKEN                                = "";
    public static final String ENCKEYSTR                            = "YOUR_32_CHARACTER_ENCRYPTION_KEY";
}
