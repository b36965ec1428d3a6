/*
 * Each execute() call sends one POST using the url, body and listener that the setters stored
 * beforehand, so setUrl, setRequestData and setHttpCallBack must come first, as HttpTask's
 * constructor does. The listener gets exactly one callback per call, and the connection is
 * disconnected in every case.
 */
package com.rendara.writevolley.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the request data as a JSON body with POST and hands the answer stream to the listener;
 * a connection error or a status other than 200 goes to onFailure.
 */
public class JsonHttpService implements IHttpService {

    private String url;
    private byte[] requestData;
    private IHttpListener httpListener;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    @Override
    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // With no data, no output stream is opened and the POST goes out with an empty body;
            // setDoOutput has to come before getOutputStream, which refuses otherwise.
            if (requestData != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(requestData);
                out.flush();
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet and blocks for the
            // status; only 200 counts, so 201 or 204 also reach onFailure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (httpListener != null) {
                    httpListener.onSucces(connection.getInputStream());
                }
            } else if (httpListener != null) {
                httpListener.onFailure();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (httpListener != null) {
                httpListener.onFailure();
            }
        } finally {
            // This runs after onSucces returns, so the listener must finish reading the stream
            // inside that call, as JsonHttpListener does.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void setHttpCallBack(IHttpListener httpListener) {
        this.httpListener = httpListener;
    }
}
