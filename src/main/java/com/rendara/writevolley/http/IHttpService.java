/*
 * Abstracts an HTTP transport with setters for the URL, body bytes and result listener, plus an
 * execute method.
 */
package com.rendara.writevolley.http;

public interface IHttpService {
    /**
     * 设置请求的地址
     */
    void setUrl(String url);
    /**
     * 请求的数据
     */
    void setRequestData(byte[] requestData);
    /**
     *执行请求
     */
    void execute();
    /**
     *设置回调
     */
    void setHttpCallBack(IHttpListener httpListener);
}
