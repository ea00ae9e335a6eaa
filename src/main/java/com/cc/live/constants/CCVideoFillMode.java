/*
 * Codes for how video fits its view: aspect fill 0, aspect fit 1, scale to fill 2.
 */
package com.cc.live.constants;

public class CCVideoFillMode {
    public static final int CC_SCALE_ASPECT_FILL           = 0;
    public static final int CC_SCALE_ASPECT_FIT            = 1;
    public static final int CC_SCALE_TO_FILL               = 2;

}
