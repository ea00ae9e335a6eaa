package com.chinamobile.ysx.responselistener;

import com.chinamobile.ysx.bean.Result;

/**
 * Answer of a meeting API call: onResponse gets the parsed reply, onFailure an I/O error (code 500)
 * or a refusal made before the request.
 */
public interface ResponseListenerCommon<T> {
    void onResponse(T t);

    void onFailure(Result result);
}
