package com.rendara.writevolley.http;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the answer stream as UTF-8 JSON, parses it into the response class and passes the result
 * to the IDataListener. As Volley notes, this runs on the pool thread that made the request.
 */
public class JsonHttpListener<M> implements IHttpListener {

    private Class<M> responce;
    private IDataListener<M> dataListener;

    public JsonHttpListener(Class<M> responce, IDataListener<M> dataListener) {
        this.responce = responce;
        this.dataListener = dataListener;
    }

    @Override
    public void onSucces(InputStream inputStream) {
        M m;
        try {
            String content = readContent(inputStream);
            // fastjson's parse errors are RuntimeExceptions, so malformed JSON reaches the catch
            // below and ends in onFailure.
            m = JSON.parseObject(content, responce);
        } catch (IOException | RuntimeException e) {
            // An unreadable or malformed answer counts as a failed request.
            e.printStackTrace();
            onFailure();
            return;
        }
        if (m == null) {
            // An empty answer has nothing to hand over.
            onFailure();
            return;
        }
        // Without a data listener, a good answer is dropped without notice.
        if (dataListener != null) {
            dataListener.onSuccess(m);
        }
    }

    @Override
    public void onFailure() {
        if (dataListener != null) {
            dataListener.onFailure();
        }
    }

    /**
     * Reads the whole answer into memory. The stream is always closed, even when a read fails.
     */
    private String readContent(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        // Decoding happens once at the end, so a multi-byte character split across two 4096-byte
        // reads still comes out whole.
        return out.toString("UTF-8");
    }
}
