/*
 * Receives IM connection and disconnection events relayed by IMSdkUtil.loginHuanXin.
 */
package com.chinamobile.ysx.iminterface;

public interface ImConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
