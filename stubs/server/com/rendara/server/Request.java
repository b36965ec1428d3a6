// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request as the endpoints see it: the URL it was sent to, and its parameters from the query, a form body or the
 * text parts of a multipart body, plus the multipart file parts by part name.
 */
public final class Request {
    /** A file part of a multipart upload. */
    public static final class Upload {
        public final String part;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String part, String fileName, String contentType, byte[] data) {
            this.part = part;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** Host (with port unless 80) and path, without scheme or query: "music-api.example:5959/DreamMusic/Register". */
    public final String target;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<Upload>> files = new LinkedHashMap<>();

    private Request(String method, String target) {
        this.method = method;
        this.target = target;
    }

    static Request read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        int port = uri.getPort();
        if (host == null) {
            // Not sent through the proxy setting: the host comes from the Host header.
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "localhost" : header;
        } else if (port != -1 && port != 80) {
            host = host + ":" + port;
        }
        Request r = new Request(exchange.getRequestMethod(), host + uri.getRawPath());
        r.readForm(uri.getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            r.readMultipart(body, boundaryOf(type));
        } else if (body.length > 0) {
            r.readForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value trimmed, "" when it was not sent. */
    public String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter as a whole number; the fallback when it is missing or not a number. */
    public int number(String name, int fallback) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The parameter as a decimal number; the fallback when it is missing or not a number. */
    public double decimal(String name, double fallback) {
        try {
            return Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The file parts sent under this part name (empty when none). */
    public List<Upload> files(String part) {
        List<Upload> list = files.get(part);
        return list == null ? Collections.<Upload>emptyList() : list;
    }

    /** The first file part sent under this part name, or null. */
    public Upload file(String part) {
        List<Upload> list = files(part);
        return list.isEmpty() ? null : list.get(0);
    }

    private void readForm(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                return;
            }
            int end = indexOf(body, nextDelimiter, headersEnd + 4);
            if (end < 0) {
                return;
            }
            String disposition = null;
            String partType = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim();
                if (header.equalsIgnoreCase("Content-Disposition")) {
                    disposition = line.substring(colon + 1);
                } else if (header.equalsIgnoreCase("Content-Type")) {
                    partType = line.substring(colon + 1).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = disposition == null ? null : NAME.matcher(disposition);
            if (name != null && name.find()) {
                Matcher fileName = FILE_NAME.matcher(disposition);
                if (fileName.find()) {
                    List<Upload> list = files.get(name.group(1));
                    if (list == null) {
                        list = new ArrayList<>();
                        files.put(name.group(1), list);
                    }
                    list.add(new Upload(name.group(1), fileName.group(1), partType, data));
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static String boundaryOf(String contentType) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
