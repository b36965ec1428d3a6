/*
 * Drives the app's shared plumbing against real HTTP traffic. A JDK HttpServer on loopback records
 * each request it gets, answers /ok with a small JSON bean and answers any other path with a 500.
 * Both HttpUtil helpers, the form post, the get and the multipart upload are sent to it, and their
 * callbacks are checked for thread and content. JsonUtil parsing and one screen's title bar are
 * checked without the server. A new server on a new port is started before each test and stopped
 * after it, and the handler writes the received field from the server's own threads.
 */
package com.rendara.keji;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.setting.activity.AboutHelpActivity;
import com.rendara.keji.util.json.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The layer every screen stands on: the HTTP helpers against a server on loopback, JSON, the title bar. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {
    /**
     * Created per test; one test also stops it mid-way, so nothing listens on base afterwards.
     */
    private HttpServer http;
    /**
     * The URL prefix for every request; it holds the port the system picked, so it is only valid
     * after startServer.
     */
    private String base;
    /** what the server was sent last: content type, then body */
    private volatile String received = "";

    @Before
    public void startServer() throws IOException {
        // Port 0 asks the system for any free port and backlog 0 takes the system default, so no
        // fixed port has to be free.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Written before the response is sent, so it is set by the time the client's
                // callback runs. If the header is absent, getFirst returns null and the text
                // starts with "null".
                received = ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                        + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // Only the exact path /ok succeeds; "/fail" or any other path gets the 500 and a
                // body that is not JSON.
                boolean ok = ex.getRequestURI().getPath().equals("/ok");
                byte[] out = (ok ? "{\"code\":200,\"msg\":\"好\"}" : "broken").getBytes(StandardCharsets.UTF_8);
                // The length is the exact byte count of the UTF-8 body, so the response is sent
                // with a fixed length rather than chunked.
                ex.sendResponseHeaders(ok ? 200 : 500, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        http.start();
        // The port is read back from the started server, because the bound address is only known
        // once port 0 has been resolved.
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    /** Records the callback, and that it came on the main thread. */
    private static class Answer implements HttpUtil.OnResultListener {
        /**
         * Stays null until a callback arrives; the fields are volatile because the callback and
         * the waiting test may be on different threads.
         */
        volatile String result;
        volatile boolean onMain;
        /**
         * Kept apart from result because onError may deliver a null body, and result alone would
         * then never show that an answer came.
         */
        volatile boolean failed;

        @Override
        public void onSuccess(String response) {
            // True only when the callback runs on the main looper's thread, which is what the
            // tests require of both outcomes.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = response;
        }

        @Override
        public void onError(Exception e, String body) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            failed = true;
            result = body;
        }
    }

    private static void await(final Answer answer) {
        AppTest.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait; a failure with a null body is caught by the failed
                // flag.
                return answer.result != null || answer.failed;
            }
        });
    }

    @Test
    public void postSendsTheFormAndAnswersOnTheMainThread() {
        Map<String, Object> params = new HashMap<>();
        params.put("UserName", "林 一&");
        params.put("Page", 2);
        Answer answer = new Answer();
        // The Integer 2 and the text with a space, CJK letters and an ampersand together test both
        // the value conversion and the escaping.
        HttpUtil.post(RuntimeEnvironment.getApplication(), base + "/ok", params, answer);
        await(answer);
        assertTrue(answer.onMain);
        assertEquals("好", JsonUtil.getEntry(answer.result, CommonBean.class).msg);
        assertTrue(received, received.startsWith("application/x-www-form-urlencoded"));
        // Form encoding in UTF-8 turns each of the two CJK letters into three percent-escaped
        // bytes, the space into '+' and '&' into %26. The ampersand therefore cannot split the
        // pair into two fields.
        assertTrue(received, received.contains("UserName=%E6%9E%97+%E4%B8%80%26"));
        // A non-string value is expected to arrive as its decimal text.
        assertTrue(received, received.contains("Page=2"));
    }

    @Test
    public void aServerErrorAndNoServerAreErrors() {
        Answer status = new Answer();
        HttpUtil.post(RuntimeEnvironment.getApplication(), base + "/fail", new HashMap<String, Object>(), status);
        await(status);
        // On a 500 the error callback gets the raw body, and it too must arrive on the main
        // thread.
        assertTrue(status.failed && status.onMain);
        assertEquals("broken", status.result);

        // Stopping the server here makes the next request find nothing listening. Only failed is
        // checked then, since no body exists to deliver.
        http.stop(0);
        Answer refused = new Answer();
        HttpUtil.get(RuntimeEnvironment.getApplication(), base + "/ok", refused);
        await(refused);
        assertTrue(refused.failed);
    }

    @Test
    public void uploadsSendTheFileAsAMultipartPart() throws IOException {
        // A seven-byte file in the app's cache directory serves as the upload's content.
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            out.write("PNGDATA".getBytes(StandardCharsets.UTF_8));
        }
        // A one-element array, because the anonymous listener cannot assign a local variable but
        // can change an array slot.
        final boolean[] done = {false};
        // The second HttpUtil is written with its full package name, since the imported one takes
        // the short name.
        com.rendara.keji.utilHttp.HttpUtil.postUpUserHeadFile(RuntimeEnvironment.getApplication(), base + "/ok",
                Collections.<String, Object>singletonMap("UserNumber", "100001"), head,
                new com.rendara.keji.utilHttp.HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String response) {
                        done[0] = true;
                    }

                    // Errors are ignored, so the wait below ends only when the upload succeeds.
                    @Override
                    public void onError(Exception e, String result) {
                    }
                });
        AppTest.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // The boundary is chosen per request, so only the fixed prefix of the content type can be
        // checked.
        assertTrue(received, received.startsWith("multipart/form-data; boundary="));
        assertTrue(received, received.contains("name=\"HeadFile\"; filename=\"head.png\""));
        assertTrue(received, received.contains("PNGDATA"));
        // In a multipart body a part's header lines end with a blank line (CRLF CRLF), and the
        // field's value follows it directly.
        assertTrue(received, received.contains("name=\"UserNumber\"\r\n\r\n100001"));
    }

    @Test
    public void malformedJsonGivesNoBean() {
        // Text that is not JSON gives null rather than an exception.
        assertNull(JsonUtil.getEntry("<html>", CommonBean.class));
        // A body without msg still parses, with code filled from the JSON.
        assertEquals(404, JsonUtil.getEntry("{\"code\":404}", CommonBean.class).code);
    }

    @Test
    public void theTitleBarShowsTheTitleAndItsBackButtonCloses() {
        // setup() runs the activity through create, start and resume, so the title bar is inflated
        // and filled.
        AboutHelpActivity screen = Robolectric.buildActivity(AboutHelpActivity.class).setup().get();
        assertEquals("关于与帮助", ((TextView) screen.findViewById(R.id.title_bar_center)).getText().toString());
        // This screen hides the right-hand title button.
        assertEquals(View.GONE, screen.findViewById(R.id.title_bar_right).getVisibility());
        screen.findViewById(R.id.title_bar_left).performClick();
        // The left button finishes the activity instead of starting another screen.
        assertTrue(screen.isFinishing());
    }
}
