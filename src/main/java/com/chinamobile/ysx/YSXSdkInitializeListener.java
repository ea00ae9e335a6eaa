package com.chinamobile.ysx;

/**
 * Result of YSXSdk.initSDK / initSdkWitthParams: errorCode 0 means the SDK is initialized.
 */
public interface YSXSdkInitializeListener {
    /**
     * Success is read from errorCode alone; internalErrorCode only adds detail.
     */
    void onYSXSdkInitializeResult(int errorCode, int internalErrorCode);
}
