package com.cc.live.repository;

import com.cc.live.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again when it fails on the network or the server answers 5xx, at most
 * MAX_RETRY more times; the last failure or answer is passed on.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // retry counts the sends already made. With MAX_RETRY 2 a request goes out at most 3
        // times.
        for (int retry = 0; ; retry++) {
            try {
                Response response = chain.proceed(request);
                if (response.code() < 500 || retry >= MAX_RETRY) {
                    return response;
                }
                // The 5xx answer is closed before sending again so its connection is released.
                response.close();
            } catch (IOException e) {
                if (retry >= MAX_RETRY) {
                    throw e;
                }
            }
            LogUtils.d("RetryInterceptor", "retry " + (retry + 1) + " " + request.url());
        }
    }
}
