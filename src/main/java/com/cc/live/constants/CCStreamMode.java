/*
 * Video (0) or audio (1) stream mode codes; both fields are non-final and reassignable.
 */
package com.cc.live.constants;

public class CCStreamMode {
    public static int STREAM_MODE_VIDEO = 0;
    public static int STREAM_MODE_AUDIO = 1;

}
