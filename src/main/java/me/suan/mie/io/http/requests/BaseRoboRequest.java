/*
 * Base for Robospice requests: T is the result class, R is the Retrofit interface, and
 * getService() returns that interface.
 */
package me.suan.mie.io.http.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Robospice请求的基类，getService()得到retrofit接口
 */
public abstract class BaseRoboRequest<T, R> extends RetrofitSpiceRequest<T, R> {
    public BaseRoboRequest(Class<T> clazz, Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
    }
}
