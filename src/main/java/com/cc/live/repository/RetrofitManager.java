package com.cc.live.repository;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Lazily created singleton that holds the one Retrofit instance for the configured base URL.
 */
public class RetrofitManager {
    private static RetrofitManager mRetrofitManager;
    private Retrofit mRetrofit;
    // Weak, so a recorded method object does not outlive its last use; used under createService's lock.
    private Set<RetrofitMethod> methods = Collections.newSetFromMap(new WeakHashMap<RetrofitMethod, Boolean>());
    private String baseUrl = baseUrl();

    //私有化构造方法
    private RetrofitManager() {
        initRetrofit();
    }

    //    获取实例对象实现单例设计模式
    public static synchronized RetrofitManager getInstance() {
        // A changed cclive.api setting takes effect for the services created after the change.
        if (mRetrofitManager == null || !mRetrofitManager.baseUrl.equals(baseUrl())) {
            mRetrofitManager = new RetrofitManager();
        }
        return mRetrofitManager;
    }

    /**
     * Base URL from the cclive.api setting; Retrofit needs it to end with "/".
     */
    private static String baseUrl() {
        String url = System.getProperty("cclive.api", "https://api-rtc.example");
        return url.endsWith("/") ? url : url + "/";
    }

    //    Retrofit配置,链式调用
    private void initRetrofit() {
        mRetrofit = new Retrofit.Builder().client(OkHttpClientFactory.create())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

    }

    /**
     * The method object is only recorded once in the set; every caller gets a service from the
     * same Retrofit.
     */
    public synchronized <T> T createService(final RetrofitMethod method, Class<T> service) {
        if (!methods.contains(method)) {
            methods.add(method);
        }
        return mRetrofit.create(service);
    }
}
