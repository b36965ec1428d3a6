/*
 * Callback that receives each parsed result of type T.
 */
package com.rendara.keji.retrofit2RxJava.impl;

/**
 * 状态回调接口
 */
public interface HttpOnNextListener<T> {
    void onNext(T t);
}
