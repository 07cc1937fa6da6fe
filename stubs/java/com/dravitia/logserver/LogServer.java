// Stand-in for the maker's log server: a small HTTP server (JDK com.sun.net.httpserver) that accepts
// the JSON posts at /log/commonCommit and /user/activation, answers 200, and prints and keeps each
// body. The manifest's GLEE_LOG_URL and GLEE_COMMIT_ACTIVE_URL point at it on 127.0.0.1:18090.
package com.dravitia.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogServer {
    /** Every body received, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(18090);
        System.out.println("[LogServer] listening on http://127.0.0.1:18090/");
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = readBody(exchange.getRequestBody());
                received.add(body);
                System.out.println("[LogServer] " + exchange.getRequestURI().getPath() + " " + body);
                byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        };
        server.createContext("/log/commonCommit", handler);
        server.createContext("/user/activation", handler);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
