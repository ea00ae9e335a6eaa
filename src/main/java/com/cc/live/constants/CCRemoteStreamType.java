/*
 * Integer codes telling RTC streams (0) from mixed streams (1).
 */
package com.cc.live.constants;

public class CCRemoteStreamType {
    public static final int CC_RTC        = 0;
    public static final int CC_MIX        = 1;

}
