package com.chinamobile.ysx;

/**
 * SDK login, logout and identity events, added through YSXSdk.addYsxAuthenticationListener.
 */
public interface YSXSdkAuthenticationListener {
    /**
     * Login and logout results are long codes, unlike the int codes of the initialize listener.
     */
    void onYsxSDKLoginResult(long result);

    void onYsxSDKLogoutResult(long result);

    void onYsxIdentityExpired();
}
