/*
 * Callback that receives the raw response stream of an HTTP call, or a failure signal.
 */
package com.rendara.writevolley.http;

import java.io.InputStream;

public interface IHttpListener {
    /**
     * 成功接受数据的回调
     */
    void onSucces(InputStream inputStream);
    /**
     * 失败接受数据的回调
     */
    void onFailure();
}
