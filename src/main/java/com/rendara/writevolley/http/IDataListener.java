package com.rendara.writevolley.http;

/**
 * 监听数据的返回
 */
public interface IDataListener<M> {

    /**
     * 成功接受数据的回调
     */
    void onSuccess(M m);
    /**
     * 失败接受数据的回调
     */
    void onFailure();

}
