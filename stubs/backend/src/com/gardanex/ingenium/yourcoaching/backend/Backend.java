/*
 * Stand-in for the app's own backend server, which can't be had here: a small working replacement.
 * JDK HttpServer + Gson, kept in memory, started from the seed file stubs/backend/seed.json.
 * Every ApiService method is POST /<methodName> with form fields; one handler a method, grouped by
 * area (the *Api classes beside this one), answering {"success":1,"result":...} computed from the store.
 * Run it alone with: java ... com.gardanex.ingenium.yourcoaching.backend.Backend [port]
 */
package com.gardanex.ingenium.yourcoaching.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend implements AutoCloseable {
    public static final Path SEED = Path.of("stubs", "backend", "seed.json");

    public final Store store;
    public final ChatSocket chatSocket;
    private final S3 s3;
    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, Object>> handlers = new HashMap<>();
    private final Gson gson = new Gson();

    public Backend(int port) throws IOException {
        store = new Store(Files.readString(SEED));
        CoreApi.register(this);
        SignInApi.register(this);
        NoticeApi.register(this);
        ChatApi.register(this);
        AdmissionApi.register(this);
        FeeApi.register(this);
        CrmApi.register(this);
        AttendanceApi.register(this);
        StudentTestApi.register(this);
        HomeworkApi.register(this);
        VideoApi.register(this);
        CourseApi.register(this);
        StudentCourseApi.register(this);
        StudyBinApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        chatSocket = new ChatSocket(store, port + 1);
        s3 = new S3(port + 2);
    }

    /** Registers the handler of one ApiService method. */
    public void on(String method, Function<Map<String, String>, Object> handler) {
        handlers.put(method, handler);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
        Function<Map<String, String>, Object> handler = handlers.get(method);
        int status = 200;
        Object body;
        if (handler == null) {
            status = 404;
            body = Map.of("success", 0, "error", "no such method: " + method);
        } else {
            try {
                synchronized (store) {
                    body = handler.apply(form);
                }
            } catch (RuntimeException e) {
                System.err.println("[backend] " + method + ": " + e);
                status = 500;
                body = Map.of("success", 0, "error", String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** The usual answer: {"success":1,"result":result}. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("success", 1);
        json.put("result", result);
        json.put("session_status", true);
        return json;
    }

    public static Map<String, Object> fail(Object result) {
        Map<String, Object> json = ok(result);
        json.put("success", 0);
        return json;
    }

    @Override
    public void close() {
        chatSocket.close();
        s3.close();
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new Backend(port);
        System.out.println("[backend] listening on http://localhost:" + port + "/");
    }
}
