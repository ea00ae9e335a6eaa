/*
 * Connection state codes from 0 to 5: disconnected, connecting, connected, reconnecting, then
 * failed reconnect and failed server connection.
 */
package com.cc.live.constants;

public class CCStateConstant {
    public static final int CC_DISCONNECTED      = 0;
    public static final int CC_CONNECTING        = 1;
    public static final int CC_CONNECTED         = 2;
    public static final int CC_RECONNECTING      = 3;
    public static final int CC_RECONNECT_FAILED  = 4;
    public static final int CC_CONNECT_SERVER_FAILED  = 5;

}
