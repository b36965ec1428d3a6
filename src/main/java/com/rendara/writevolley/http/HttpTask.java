package com.rendara.writevolley.http;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

/**
 * One request as a pool task: the request object is turned into a JSON body here, and run()
 * sends it through the service, which reports to the listener.
 */
public class HttpTask<T> implements Runnable {

    private IHttpService httpService;

    public HttpTask(T request, String url, IHttpService httpService, IHttpListener httpListener) {
        this.httpService = httpService;
        // The task configures the service here, so each task needs its own service object. A
        // shared one would take the url and listener of the latest task.
        httpService.setUrl(url);
        httpService.setHttpCallBack(httpListener);
        // A null request leaves the request data unset, so JsonHttpService sends no body.
        if (request != null) {
            // A String is sent as it is, anything else as its JSON form.
            String body = request instanceof String ? (String) request : JSON.toJSONString(request);
            try {
                httpService.setRequestData(body.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        httpService.execute();
    }
}
