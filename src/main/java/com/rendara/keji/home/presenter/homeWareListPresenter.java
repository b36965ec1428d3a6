/*
 * Requests home data for an app key through HttpUtils and passes the outcome to an IhomeImpl
 * callback: each HomeBean delivered to onNext goes to onSuccess, and a failure's message goes to
 * onError.
 */
package com.rendara.keji.home.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import com.rendara.keji.home.Interface.IhomeImpl;
import com.rendara.keji.home.bean.HomeBean;
import com.rendara.keji.retrofit2RxJava.http.HttpUtils;

import rx.Subscriber;

public class homeWareListPresenter {
    private ProgressDialog dialog;
    private IhomeImpl homeWareImpl;

    public homeWareListPresenter(IhomeImpl warelistImpl,Context context) {
        this.homeWareImpl = warelistImpl;
    }
    /**
     * Returns nothing; results arrive later through the callback given to the constructor, so that
     * callback must not be null.
     */
    public void getHomeWareListData(String appKey){
        HttpUtils.requestGetHomeData(appKey, new Subscriber<HomeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The full stack trace goes to the log, while the callback only receives the
                // message text, which may be null.
                e.printStackTrace();
                homeWareImpl.onError(e.getMessage());
            }

            @Override
            public void onNext(HomeBean verification) {
                homeWareImpl.onSuccess(verification);
            }
        });
    }
}
