/*
 * Lazily builds one shared Retrofit whose relative paths resolve against UrlConstants.CommonUrl.
 * Gson turns response bodies into beans, and the RxJava call adapter lets service methods return
 * Observables. getInstance creates the object on the first call, and getRetrofit then returns that
 * same configured instance.
 */
package com.rendara.keji.retrofit2RxJava;

import com.rendara.keji.globalConstant.UrlConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例：以服务器根地址UrlConstants.CommonUrl为baseUrl，
 * 接口返回rx.Observable，返回的json由Gson解析成对应的bean
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;
    private Retrofit mRetrofit;

    private RetrofitHelper() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlConstants.CommonUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two threads making the first call at once cannot both see null and
     * build two instances.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
