// Replacement of the app's server (every services/... path under AppConstants.baseUrl), which can't be had:
// an HTTP server on loopback that keeps its data while it runs and answers {"flag":"1","msg":...} or
// {"flag":"0","error":...}, the shape that MessageInfo.checkResponseCode reads; any other GET path gets
// the file stored under that path in FILES (update packages, uploaded pictures), or 404.
package com.bradavik.recins.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    /** One server call: its form parameters in, the value of "msg" out. */
    public interface Api {
        Object call(Map<String, String> p) throws Exception;
    }

    /** Thrown by an Api to answer flag 0 with this error text. */
    public static class Fail extends RuntimeException {
        public Fail(String error) {
            super(error);
        }
    }

    /** Folder of the files that the server serves at their path: recins.files, default recins-files in the temp folder. */
    public static final File FILES = new File(System.getProperty("recins.files",
            new File(System.getProperty("java.io.tmpdir"), "recins-files").getPath()));
    private static final Gson gson = new Gson();
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    /** Uploaded parts of the last multipart call, by part name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer();
        Areas.register(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers one call: the path after the host, slashes folded, and its form or query parameters. */
    public String answer(String path, Map<String, String> p) {
        Api api = apis.get(path.replaceAll("/+", "/").replaceFirst("^/", ""));
        try {
            if (api == null) {
                throw new Fail("no such service: " + path);
            }
            Map<String, Object> out = new HashMap<>();
            out.put("flag", "1");
            Object msg = api.call(p);
            out.put("msg", msg instanceof String ? msg : gson.toJsonTree(msg));
            return gson.toJson(out);
        } catch (Exception e) {
            Map<String, String> out = new HashMap<>();
            out.put("flag", "0");
            out.put("error", String.valueOf(e.getMessage()));
            return gson.toJson(out);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if ("GET".equals(ex.getRequestMethod()) && !path.startsWith("/services/")) {
            File file = new File(FILES, path);
            send(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "application/octet-stream");
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=([^;]+).*", "$1"), p);
        } else {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        send(ex, 200, answer(path, p).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps data as the file at path in FILES and answers the address under recins.baseUrl that serves it. */
    public static String store(String path, byte[] data) throws IOException {
        File file = new File(FILES, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/") + path;
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go into the parameters, file parts into files. */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on the port of recins.baseUrl (default 8090) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        String url = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/");
        start(Integer.parseInt(url.replaceAll(".*:(\\d+).*", "$1")));
        System.out.println("app server replacement on " + url);
    }
}
