/*
 * Integer codes choosing the front (0) or rear (1) camera.
 */
package com.cc.live.constants;

public class CCCameraFront {
    public static final int CC_FRONT                      = 0;
    public static final int CC_BEHIND                     = 1;

}
