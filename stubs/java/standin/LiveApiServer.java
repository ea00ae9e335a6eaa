/* Stand-in for the live-streaming API that the SDK's telemetry goes to (ClientEventRepo,
 * CrashLogRepo): one small HTTP server on 127.0.0.1 that records what it is sent. The app-token
 * check (client/token/check) always refuses. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Listens on the host:port of the cclive.api setting (another free port if that one is taken). */
public class LiveApiServer {
    /** One request as received: its path below the base URL and its body. */
    public static final class Request {
        public final String path;
        public final String body;

        Request(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private static LiveApiServer running;
    private final HttpServer server;
    private final List<Request> received = new ArrayList<>();

    private LiveApiServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once; later calls give the running one. */
    public static synchronized LiveApiServer start() throws IOException {
        if (running == null) {
            int port = URI.create(System.getProperty("cclive.api", "http://127.0.0.1:0")).getPort();
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
            } catch (BindException taken) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            System.setProperty("cclive.api", "http://127.0.0.1:" + server.getAddress().getPort());
            running = new LiveApiServer(server);
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        Request request = new Request(path, body.toString("UTF-8"));
        synchronized (received) {
            received.add(request);
            received.notifyAll();
        }
        String reply;
        if (path.endsWith("token/check")) {
            reply = "{\"status\":1,\"info\":\"token refused\",\"data\":\"\"}";
        } else if (path.endsWith("log/crash")) {
            reply = "{\"result\":true,\"uploadStatus\":\"saved\",\"uploadTime\":\"" + System.currentTimeMillis() + "\"}";
        } else {
            reply = "{\"status\":0,\"info\":\"recorded\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The requests received so far on a path (e.g. "client/event/call"). */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** Waits up to timeoutMs for a request on path whose body holds all texts; null if none came. */
    public Request await(String path, long timeoutMs, String... texts) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Request request : received) {
                    if (request.path.equals(path) && containsAll(request.body, texts)) {
                        return request;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    private static boolean containsAll(String body, String... texts) {
        for (String text : texts) {
            if (!body.contains(text)) {
                return false;
            }
        }
        return true;
    }
}
