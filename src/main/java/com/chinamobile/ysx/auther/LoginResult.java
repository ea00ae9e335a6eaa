package com.chinamobile.ysx.auther;

/**
 * Outcome of a login: code 0 is success; sdktoken is the meeting API token when the API accepted
 * the user.
 */
public class LoginResult {
    public int code;
    public String message;
    public String sdktoken;

    public LoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A result made with the two-argument constructor has a null sdktoken, so getSdktoken returns
     * null for it.
     */
    public LoginResult(int code, String message, String sdktoken) {
        this(code, message);
        this.sdktoken = sdktoken;
    }

    public String getSdktoken() {
        return sdktoken;
    }
}
