/*
 * Base for service holders; each createService call goes through the current Retrofit singleton.
 */
package com.cc.live.repository;

public abstract class RetrofitMethod {
    protected <T> T createService(Class<T> service) {
        return RetrofitManager.getInstance().createService(this, service);
    }
}
