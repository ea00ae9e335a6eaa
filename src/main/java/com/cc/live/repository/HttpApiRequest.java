/*
 * Parameter map for API calls that starts with the SDK version under "version"; putin chains puts
 * by returning this.
 */
package com.cc.live.repository;

import com.cc.live.constants.CCLiveConstants;

import java.util.HashMap;

public class HttpApiRequest extends HashMap<String, Object> {
    public HttpApiRequest() {
        put("version", CCLiveConstants.SDK_VERSION);
    }

    public HttpApiRequest putin(String key, Object pValue) {
        put(key, pValue);
        return this;
    }
}
