// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

/** Thrown by an endpoint to refuse a request; the server answers {code, msg} with these values. */
public class Refusal extends RuntimeException {
    /** The code the app sees for a refused request (anything but 200 counts as failure in the app). */
    public static final int REFUSED = 400;

    public final int code;

    public Refusal(String msg) {
        this(REFUSED, msg);
    }

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
