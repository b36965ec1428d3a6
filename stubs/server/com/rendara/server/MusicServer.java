// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small in-memory stand-in for the app's server, on the JDK's HTTP server. The app keeps its own URLs
 * (http://music-api.example:5959/DreamMusic/...); {@link #proxyTheApp()} makes this server the JVM's HTTP proxy, so
 * every plain-HTTP request of the app arrives here with its full URL and is answered by host and path.
 * <p>
 * Endpoints live in area classes (AccountApi, HomeApi, ...), each registering its handlers in its constructor with
 * {@link #api(String, Api)}; a new area is one more {@code new XxxApi(this)} line in the constructor below.
 */
public final class MusicServer {
    /** The app's UrlConstants.CommonUrl: every API endpoint is this plus its name. */
    public static final String BASE = "http://music-api.example:5959/DreamMusic/";
    /** Uploaded files are served under this URL plus their id. */
    public static final String FILES = BASE + "files/";

    private final HttpServer http;
    private final ExecutorService threads;
    private final Store store = new Store(BASE);
    /** "host[:port]/path" -> handler; a key ending in "/" answers every path below it. */
    private final Map<String, Api> routes = new HashMap<>();

    private MusicServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        threads = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "music-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(threads);
        http.createContext("/", this::serve);
        route(FILES, this::serveFile);
        new AccountApi(this);
        new HomeApi(this);
        new PublishApi(this);
        new PlayApi(this);
        new MoneyApi(this);
        new SettingsApi(this);
        new UsersApi(this);
        new TeamsApi(this);
    }

    /** Starts a server with an empty store on a free loopback port. */
    public static MusicServer start() {
        try {
            MusicServer server = new MusicServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the music server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Sends the JVM's plain-HTTP traffic (the app's) to this server. */
    public void proxyTheApp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    /** The store, for areas and for tests that check what the server now holds (hold its lock while reading). */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to this phone number (what its owner reads on the phone), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Today's release code (发布口令), as its users read it on the public account. */
    public String releaseCode() {
        synchronized (store) {
            return store.releaseCode();
        }
    }

    /** The code drawn on the picture code served last (what the user sees on the screen), or null. */
    public String pictureCode() {
        synchronized (store) {
            return store.lastPictureCode;
        }
    }

    /** Registers an API endpoint: name is the part after {@link #BASE}, e.g. "Register". */
    public void api(String name, Api handler) {
        route(BASE + name, handler);
    }

    /** Registers a handler for a full URL ("http://host/path"); a URL ending in "/" covers every path below it. */
    public void route(String url, Api handler) {
        routes.put(url.replaceFirst("^https?://", ""), handler);
    }

    private Api find(String target) {
        Api exact = routes.get(target);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("/") && target.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String range = exchange.getRequestHeaders().getFirst("Range");
        try {
            Request request = Request.read(exchange);
            Api api = find(request.target);
            if (api == null) {
                System.err.println("MusicServer: no endpoint for " + request.method + " http://" + request.target);
                reply = Reply.status(404, "application/json; charset=utf-8",
                        Json.GSON.toJson(Json.obj("code", 404, "msg", "no endpoint " + request.target))
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    reply = api.handle(request);
                }
            }
        } catch (Refusal r) {
            reply = Reply.fail(r.code, r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, String.valueOf(e));
        }
        send(exchange, reply, range);
    }

    private static void send(HttpExchange exchange, Reply reply, String range) throws IOException {
        byte[] body = reply.body;
        int status = reply.status;
        // A download that resumes asks for "bytes=N-": send the rest of the file from N.
        if (status == 200 && range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < body.length) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                body = Arrays.copyOfRange(body, from, body.length);
                status = 206;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply serveFile(Request request) {
        String id = request.target.substring(FILES.length() - "http://".length());
        Store.StoredFile file = store.files.get(id);
        if (file == null) {
            return Reply.status(404, "text/plain; charset=utf-8", ("no file " + id).getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(file.contentType, file.data);
    }
}
