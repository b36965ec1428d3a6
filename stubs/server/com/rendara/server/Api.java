// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

/**
 * One endpoint: computes the answer to a request from the request and the store. The server calls it while holding
 * the store's lock, so a handler may read and change the store freely. Throw {@link Refusal} to answer an error
 * code and message in the JSON shape the app reads.
 */
public interface Api {
    Reply handle(Request request) throws Exception;
}
