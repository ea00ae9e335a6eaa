/*
 * Carries three push credentials: a Mi app id, a Mi app key and a sender id. IMSdkUtil.initIM
 * builds a push configuration only when both the sender id and the Mi app key are non-empty.
 */
package com.chinamobile.ysx.iminterface;

public class IMOflineLinePushConfig {
    private String MI_PUSH_APPID;
    private String MI_PUSH_APP_KEY;
    private String SENDERID;

    public void setMI_PUSH_APPID(String MI_PUSH_APPID) {
        this.MI_PUSH_APPID = MI_PUSH_APPID;
    }

    public void setMI_PUSH_APP_KEY(String MI_PUSH_APP_KEY) {
        this.MI_PUSH_APP_KEY = MI_PUSH_APP_KEY;
    }

    public void setSENDERID(String SENDERID) {
        this.SENDERID = SENDERID;
    }

    public String getMI_PUSH_APPID() {
        return MI_PUSH_APPID;
    }

    public String getMI_PUSH_APP_KEY() {
        return MI_PUSH_APP_KEY;
    }

    public String getSENDERID() {
        return SENDERID;
    }
}
