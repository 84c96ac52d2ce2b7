/*
 * Stand-in for Amazon S3, which can't be had here: a small working replacement for what the app does through the AWS
 * SDK (TransferUtility's PutObject of one file a call) and for the links it hands on (getResourceUrl), kept in memory.
 * JDK HttpsServer on 127.0.0.1, the backend's port + 2, with the self-signed key stubs/backend/s3-stand-in.p12 (for
 * 127.0.0.1, password "stand-in"); the runs point the SDK here (stubs/backend/s3-regions.xml) and trust that key
 * (pom.xml: surefire's argLine and exec@start). Requests are path-style, the endpoint being an IPv4 address:
 * PUT /{bucket}/{key} keeps the body, without its chunk-signature lines when it comes aws-chunked (a STREAMING-
 * payload), and answers the ETag that the SDK checks (the quoted hex MD5 of the content); GET /{bucket}/{key} serves it
 * back. Signatures are not checked.
 */
package com.gardanex.ingenium.yourcoaching.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class S3 implements AutoCloseable {
    static final Path KEY = Path.of("stubs", "backend", "s3-stand-in.p12");

    /** A stored file: its bytes and the Content-Type it came with. */
    private record StoredObject(byte[] content, String type) {
    }

    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final HttpsServer server;

    S3(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = Files.newInputStream(KEY)) {
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String object = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        StoredObject stored = objects.get(object);
        byte[] answer = new byte[0];
        int status = 200;
        if (ex.getRequestMethod().equals("PUT")) {
            String payload = ex.getRequestHeaders().getFirst("X-amz-content-sha256");
            if (payload != null && payload.startsWith("STREAMING-")) body = dechunk(body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(object, new StoredObject(body, type != null ? type : "application/octet-stream"));
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if (ex.getRequestMethod().equals("GET") && stored != null) {
            answer = stored.content();
            ex.getResponseHeaders().set("Content-Type", stored.type());
        } else {
            status = 404;
        }
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    /** An aws-chunked body: "size-in-hex;chunk-signature=...\r\n" then the chunk and "\r\n", until a chunk of size 0. */
    static byte[] dechunk(byte[] body) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') lineEnd++;
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0], 16);
            if (size == 0) break;
            content.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return content.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }
}
