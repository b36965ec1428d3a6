/*
 * Builds an HTTP task from a request object, URL, response class and data listener, pairing a JSON
 * service with a JSON listener, and submits it to a shared thread pool.
 */
package com.rendara.writevolley.http;

public class Volley {
    public static <T,M> void sendXMLRequest(T request, String url, Class<M> responce, IDataListener dataListener){
    }

    public static <T,M> void sendJSONRequest(T request, String url, Class<M> responce, IDataListener dataListener){
        IHttpService httpService = new JsonHttpService();
        // The response class and data listener are both handed to the listener, which is the
        // object the task reports the outcome to.
        IHttpListener jsonHttpListener = new JsonHttpListener<>(responce,dataListener);
        HttpTask<T> httpTask = new HttpTask<T>(request,url,httpService,jsonHttpListener);
        ThreadPoolManage.getOurInstance().execute(httpTask);

    }
}
