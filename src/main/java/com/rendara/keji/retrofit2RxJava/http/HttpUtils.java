/*
 * Builds one Retrofit service proxy when the class loads and wraps selected endpoints as static
 * request methods. Each working method gets an Observable from the proxy and passes it to
 * setSubscriber, which sets the threads and subscribes the caller's Subscriber.
 */
package com.rendara.keji.retrofit2RxJava.http;

import com.rendara.keji.retrofit2RxJava.RetrofitHelper;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * HttpUtils工具类
 */
public class HttpUtils {

    //实例化bean
    private static INetService mService = getService();

    public static void requestGetHomeData(String alt,
                                          Subscriber subscriber) {

        // The alt argument goes straight to the service's home-data call.
        setSubscriber(mService.getHomeDataPost(alt),subscriber);
    }

    public static void requestBabyCollectionByPost(String goods_id, String key, Subscriber subscriber) {

    }
    public static void requestNoticeListByGet(String curpage,  Subscriber subscriber) {
        setSubscriber(mService.getNoticeListGet(curpage),subscriber);

    }

    public static void requestNetByPost(String url, String uid,  Subscriber subscriber) {

    }

    public static void requestGetStore(String act, String op,  Subscriber subscriber) {

    }

    public static void requestNetByPostMap(String url, Map<Integer, String> map,  Subscriber subscriber){

    }

    public static void requestNetByGetMap(String url, Map<Integer, String> map,  Subscriber subscriber) {

    }

    public static void getCache(String url,String uid,  Subscriber subscriber) {

    }

    /**
     * 设置发布者和订阅者
     */
    public static <T> void setSubscriber(Observable<T> observable, Subscriber<T> subscriber) {
        // Upstream work runs on the io scheduler, because in RxJava 1 the subscribeOn nearest the
        // source picks the thread. The subscriber's callbacks run on the Android main thread.
        observable
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //实例化bean
    private static INetService getService() {
        // The field initializer runs this while mService is still null, so the proxy is created
        // once, from the RetrofitHelper singleton's Retrofit.
        if (mService == null) {

            mService = RetrofitHelper.getInstance().getRetrofit().create(INetService.class);
        }
        return mService;
    }
}
