// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.nio.charset.StandardCharsets;

/** What the server sends back: an HTTP status, a content type and the body. */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {code:200, msg} with no data. */
    public static Reply ok() {
        return ok(null);
    }

    /** {code:200, msg, data}. */
    public static Reply ok(Object data) {
        return json(Json.obj("code", 200, "msg", "成功", "data", data));
    }

    /** {code, msg}: how the server tells the app a request was refused. */
    public static Reply fail(int code, String msg) {
        return json(Json.obj("code", code, "msg", msg));
    }

    /** Any JSON answer, written with the server's Gson. */
    public static Reply json(Object value) {
        return bytes("application/json; charset=utf-8", Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply status(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }
}
