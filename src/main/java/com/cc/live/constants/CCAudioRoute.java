/*
 * Integer codes naming where audio plays: speaker, earpiece, wired headset, Bluetooth or an
 * external device, numbered 0 to 4.
 */
package com.cc.live.constants;

public class CCAudioRoute {
    public static final  int CC_AUDIO_ROUTE_SPEAKER                 = 0;
    public static final  int CC_AUDIO_ROUTE_EARPIECE                = 1;
    public static final  int CC_AUDIO_ROUTE_HEADSET                 = 2;
    public static final  int CC_AUDIO_ROUTE_BLUETOOTH               = 3;
    public static final  int CC_AUDIO_ROUTE_EXTERNAL_DEVICE         = 4;

}
