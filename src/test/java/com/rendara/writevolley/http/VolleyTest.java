/*
 * Checks Volley.sendJSONRequest against a JDK HttpServer on loopback, started before and stopped
 * after each test. The /ask handler pulls name and count from the posted body and answers JSON
 * computed from them, so a correct answer proves both the request's serialization and the reply's
 * parsing into Answer. send turns the listener into a CompletableFuture holding the Answer on
 * success or the string failure otherwise, and each test waits on it for up to 30 seconds.
 */
package com.rendara.writevolley.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Volley.sendJSONRequest: the request goes out as JSON, the answer comes back parsed, or onFailure. */
public class VolleyTest {
    public static class Question {
        public String name;
        public int count;
    }

    public static class Answer {
        public String greeting;
        public int doubled;
    }

    private HttpServer http;
    private String url;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back to build url.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers from the JSON it was sent: {"greeting":"hi NAME","doubled":2*COUNT}
        http.createContext("/ask", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String name = body.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1");
                // For a body of name rendara and count 21 the reply is greeting hi rendara and
                // doubled 42, which the first test asserts.
                int count = Integer.parseInt(body.replaceAll(".*\"count\":(\\d+).*", "$1"));
                byte[] out = ("{\"greeting\":\"hi " + name + "\",\"doubled\":" + 2 * count + "}")
                        .getBytes(StandardCharsets.UTF_8);
                // The declared length is the UTF-8 byte count of the reply, not its character
                // count.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    private static CompletableFuture<Object> send(String url, Object request) {
        final CompletableFuture<Object> result = new CompletableFuture<>();
        Volley.sendJSONRequest(request, url, Answer.class, new IDataListener<Answer>() {
            @Override
            public void onSuccess(Answer answer) {
                result.complete(answer);
            }

            @Override
            public void onFailure() {
                result.complete("failure");
            }
        });
        return result;
    }

    @Test
    public void theAnswerComesBackParsed() throws Exception {
        Question q = new Question();
        q.name = "rendara";
        q.count = 21;
        Answer a = (Answer) send(url + "/ask", q).get(30, TimeUnit.SECONDS);
        assertEquals("hi rendara", a.greeting);
        assertEquals(42, a.doubled);
    }

    @Test
    public void anErrorStatusCallsOnFailure() throws Exception {
        // No context matches /missing, so the JDK server answers 404 and the listener's onFailure
        // completes the future with failure.
        assertEquals("failure", send(url + "/missing", new Question()).get(30, TimeUnit.SECONDS));
    }
}
