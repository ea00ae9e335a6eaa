package com.cc.live.repository;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Endpoints of the live-streaming API, relative to RetrofitManager's base URL.
 */
public interface LiveApiService {
    @POST("client/event/call")
    Observable<HttpApiResponse<Object>> sendCallEvent(@Body HttpApiRequest request);

    @POST("client/event/callback")
    Observable<HttpApiResponse<Object>> sendCallBackEvent(@Body HttpApiRequest request);

    @POST("client/event/errorcode")
    Observable<HttpApiResponse<Object>> sendErrorCodeEvent(@Body HttpApiRequest request);

    @POST("client/log/errorcode")
    Observable<HttpApiResponse<Object>> uploadErrorCodeLog(@Body HttpApiRequest request);

    /**
     * The reply's data is the app id the token stands for.
     */
    @POST("client/token/check")
    Observable<HttpApiResponse<String>> checkToken(@Body HttpApiRequest request);

    /**
     * Multipart form built by CrashLogRepo.uploadCrashLog. The result flag of the reply decides
     * whether the kept crash log is cleared.
     */
    @POST("client/log/crash")
    Observable<HttpUploadResponse> uploadCrashLog(@Body MultipartBody body);
}
