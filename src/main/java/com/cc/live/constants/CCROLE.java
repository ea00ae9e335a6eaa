/*
 * Integer role codes: anchor 1, audience 2, interaction 3.
 */
package com.cc.live.constants;

public class CCROLE {
    public static final int CC_ROLE_ANCHOR       = 1;
    public static final int CC_ROLE_AUDIENCE     = 2;
    public static final int CC_ROLE_INTERACTION  = 3;

}
