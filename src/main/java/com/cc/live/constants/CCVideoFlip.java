/*
 * Bit flags for video mirroring on the X and Y axes, combinable with bitwise OR.
 */
package com.cc.live.constants;

public class CCVideoFlip {
    public static final int CC_NONE                  = 0;
    public static final int CC_X                     = 1;
    public static final int CC_Y                     = 2;
    /**
     * CC_XY is 1 | 2 = 3, so both flip & CC_X and flip & CC_Y are non-zero for it.
     */
    public static final int CC_XY                    = CC_X | CC_Y;

}
