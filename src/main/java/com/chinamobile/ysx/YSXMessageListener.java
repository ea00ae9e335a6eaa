package com.chinamobile.ysx;

/**
 * Asynchronous result of a start or join call: the SDK return code (0 = ok) or a YSX code
 * (601-604) with its message.
 */
public interface YSXMessageListener {
    /**
     * The result comes through this callback, not from the start or join call itself.
     */
    void onCallBack(int code, String msg);
}
