/*
 * Integer error codes, zero meaning success and other values marking distinct failure kinds.
 */
package com.chinamobile.ysx;

public interface YSXError {
    int SUCCESS = 0;
    int ERROR_INVALID_ARGUMENTS = 1;
    int ERROR_ILLEGAL_APP_KEY_OR_SECRET = 2;
    int ERROR_NETWORK_UNAVAILABLE = 3;
    int ERROR_DEVICE_NOT_SUPPORTED = 99;
    int ERROR_UNKNOWN = 100;
}
