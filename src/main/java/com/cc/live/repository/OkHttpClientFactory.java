/*
 * Builds OkHttp clients for the SDK's API calls, each with fixed timeouts and interceptors that
 * run in the order they are added. The header interceptor runs first, so the logging interceptor
 * after it prints the added Charset header among the request headers. Logging collects text only
 * when LogUtils reports debug mode, and it emits the request description after the call returns.
 * The no-argument factory also appends a retry interceptor, while the boolean overload leaves it
 * out and passes the flag to OkHttp's built-in connection retry.
 */
package com.cc.live.repository;

import android.text.TextUtils;

import com.cc.live.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpClientFactory {
    /**
     * Timeout count shared by both factories for connect, read and write.
     */
    private static final int TIMEOUT = 30;

    public static OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new RetryInterceptor());
        return builder.build();
    }

    public static OkHttpClient create(boolean retryOnConnectionFailure) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        // Minutes here, so a read or write may stall for up to 30 minutes before failing, against
        // 30 seconds in create().
        builder.readTimeout(TIMEOUT, TimeUnit.MINUTES);
        builder.writeTimeout(TIMEOUT, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(retryOnConnectionFailure);
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        return builder.build();
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request()
                    .newBuilder();
            // addHeader appends rather than replaces, so a request that already carries Charset is
            // sent with both values.
            requestBuilder.addHeader("Charset", "UTF-8");
            return chain.proceed(requestBuilder.build());
        }
    }

    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            StringBuilder builder = new StringBuilder();
            // The description is built only in debug mode; otherwise builder stays empty and the
            // isEmpty check below skips logging.
            if (LogUtils.isDebug()) {
                String method = request.method();
                Connection connection = chain.connection();
                // When the chain has no connection, as for interceptors added with addInterceptor,
                // HTTP/1.1 is printed.
                Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
                builder.append(method);
                builder.append(" ");
                builder.append(request.url());
                builder.append(" ");
                builder.append(protocol);
                builder.append("\n");

                builder.append(request.headers());
                if (TextUtils.equals("POST", method) || TextUtils.equals("PUT", method)) {
                    RequestBody body = request.body();
                    // Only POST and PUT bodies under 1048576 bytes (1 MiB) are printed; OkHttp
                    // reports an unknown length as -1, which also passes this check.
                    if (body != null && body.contentLength() < 1048576)
                        if (MultipartBody.class.isInstance(body)) {
                            List<MultipartBody.Part> list = ((MultipartBody) body).parts();
                            if (list != null && !list.isEmpty()) {
                                builder.append("\n");
                                for (int i = 0; i < list.size(); i++) {
                                    MultipartBody.Part part = list.get(i);
                                    builder.append(part.headers().toString());
                                    // Each part is written into its own buffer for display; the
                                    // request passed on below is still the original object.
                                    Buffer buffer = new Buffer();
                                    part.body().writeTo(buffer);
                                    byte[] bytes = buffer.readByteArray();
                                    // At most the first 100 bytes of a part are shown, decoded
                                    // with the platform default charset; a 250-byte part prints
                                    // bytes 0 to 99.
                                    builder.append(bytes.length >= 100 ? new String(bytes, 0, 100) : new String(bytes));
                                    builder.append("\n");
                                }
                            }
                        } else {
                            Buffer buffer = new Buffer();
                            body.writeTo(buffer);
                            byte[] bytes = buffer.readByteArray();
                            // Non-multipart bodies are printed whole, decoded as UTF-8.
                            builder.append("\n").append(new String(bytes, "utf-8"));
                        }
                }
            }
            // The request is forwarded before logging, so the text appears only after the response
            // arrives and never if proceed throws.
            Response response = chain.proceed(request);
            if (LogUtils.isDebug()) {
                String temp = builder.toString();
                if (!TextUtils.isEmpty(temp)) {
                    LogUtils.e("LoggingInterceptor", " \n" + temp);
                }
            }

            return response;
        }
    }
}
