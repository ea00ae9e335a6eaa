/*
 * Login result codes as plain int constants, compared by value; LOGIN_SUCCESS is zero.
 */
package com.chinamobile.ysx;

public interface YSXLoginError {
    int LOGIN_SUCCESS = 0;
    int ILLEGAL_EMAIL_OR_PASSWORD = 6;
    int NETWORK_ERROR = 9;
    int SDK_NOT_INITIALIZED = 102;
    int LOGIN_LOGIN_INPROGRESS = 101;
    int INNER_EXCEPTION = 500;
}
