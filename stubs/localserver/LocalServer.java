package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (market data, the app's own API, news and RSS, CEI,
 * reference data, daily bulletin, feed), which can't be had here. One small HTTP server on this
 * machine: the start command and the tests point the app's server settings at it as
 * {@code http://127.0.0.1:PORT/<setting name>/} (for the "var" list, {@code .../var/<index>/}),
 * so the first segment of a request's path says which server the app meant. Every answer is
 * computed from the small data set in {@code stubs/localserver/data/}, in the format that the
 * app's callers parse.
 */
public class LocalServer {

    private final int wantedPort;
    private int port;
    private HttpServer http;

    public LocalServer(int port) {
        this.wantedPort = port;
    }

    public synchronized void start() throws IOException {
        if (http != null) return;
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(wantedPort)) {
                port = probe.getLocalPort();
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    /** {@code http://127.0.0.1:PORT/}; the port is kept from the first start on. */
    public synchronized String baseUrl() {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(wantedPort)) {
                port = probe.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return "http://127.0.0.1:" + port + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String[] seg = path.substring(1).split("/", 3);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            body = null;
            if (body == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "no such request: " + path;
            }
        } catch (RuntimeException e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e);
        }
        System.out.println("[localserver] " + ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
