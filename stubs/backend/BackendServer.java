package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the app's backend servers (the config CDN and the SDK's services). A small HTTP
 * server on 127.0.0.1 with a free port. It answers the paths the app calls, from the JSON files
 * beside it and from what it has stored, and keeps every request it receives. Only tests and the
 * start command start it; the app reaches it through settings (see client()).
 */
public class BackendServer {
    /** The folder with the config files the server answers from. */
    public static final String DATA_DIR = System.getProperty("backend.data", "stubs/backend");

    /** A request as the server received it. */
    public static class Call {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String host, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** An answer: HTTP status and body text. */
    public static class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Answers one path. */
    public interface Route {
        Reply answer(Call call) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean down;
    /** The statistics and risk-control services, with what they received. */
    public final StatisticsRoutes statistics;
    /** The grouping service's experiments (settings: the rollout). */
    public final ExperimentRoute experiments = new ExperimentRoute();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        Route gameConfig = call -> file("game_config.json");
        route("/config/Test/FakePeopleConfig.json", gameConfig);
        Route abConfig = call -> file("ab_test_config.json");
        route("/config/rrccy/ABTest_Config.json", abConfig);
        route("/config/rrccytestA/ABTest_Config.json", abConfig);
        route("/config/rrccy/ForceUpdate_Config.json", call -> file("force_update_config.json"));
        statistics = new StatisticsRoutes(this);
        route(ExperimentRoute.PATH, experiments::answer);
        new AccountRoutes(this);
    }

    /** Starts a server with the app's routes. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Adds or replaces the answer of a path. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** While down, every request fails with 503, as an unreachable backend does. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The requests received so far, oldest first. */
    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The received requests to a path. */
    public List<Call> getCalls(String path) {
        List<Call> result = new ArrayList<>();
        for (Call call : getCalls()) {
            if (call.path.equals(path)) {
                result.add(call);
            }
        }
        return result;
    }

    /** A file of the data folder as the answer. */
    public static Reply file(String name) throws IOException {
        return new Reply(200, new String(Files.readAllBytes(Paths.get(DATA_DIR, name)), StandardCharsets.UTF_8));
    }

    /**
     * An HTTP client that sends every request, whatever its URL, to this server, keeping the path
     * and query; the original host travels in the X-Original-Host header. The app installs it with
     * HttpManager.setClient.
     */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(getPort()).build();
            return chain.proceed(request.newBuilder().url(url)
                    .header("X-Original-Host", request.url().host()).build());
        }).build();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        String host = headers.containsKey("x-original-host") ? headers.get("x-original-host")
                : exchange.getRequestURI().getHost();
        Call call = new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers,
                read("xmzip".equals(headers.get("content-encoding")) ? new GZIPInputStream(exchange.getRequestBody())
                        : exchange.getRequestBody()));
        calls.add(call);
        Reply reply;
        Route route;
        synchronized (this) {
            route = routes.get(call.path);
        }
        try {
            reply = down ? new Reply(503, "down") : route == null ? new Reply(404, "no route " + call.path) : route.answer(call);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, String.valueOf(e));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
