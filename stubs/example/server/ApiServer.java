/*
 * Serves every request on a daemon cached thread pool that start() builds together with the
 * HttpServer, after loading the data file into a single Backend that all handlers share; if start
 * fails after the socket is bound, the finally block stops the server again. The API and stats
 * handlers merge query and form-body parameters and answer 400 when they cannot be decoded. Each
 * Backend.Reply is wrapped in a code/message/data JSON envelope and sent with HTTP status 200, so
 * an outcome is carried by the envelope's code; a path the Backend does not know gets 404. The
 * file handler serves only plain names in the files directory, by GET or HEAD, and answers 404 to
 * anything else. Each handler closes its exchange in a finally block.
 */
package example.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the host the app reads from the system property
 * "api.host"): a small HTTP server on 127.0.0.1, on a port chosen at start, answering the API under
 * /api/ (form-encoded POST or GET query), the ad statistics URL /pmuplogs.json and the files of its
 * data set under /files/. The data file is stubs/example/server/data.json, relative to the working
 * directory, or the file the system property "api.server.data" names; the served files are in the
 * "files" directory next to it.
 */
public final class ApiServer {

    /** System property naming the data file. */
    public static final String DATA_PROPERTY = "api.server.data";

    static final String DEFAULT_DATA = "stubs/example/server/data.json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final Backend backend;
    private final File filesDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, ExecutorService executor, String host, Backend backend, File filesDir) {
        this.server = server;
        this.executor = executor;
        this.host = host;
        this.backend = backend;
        this.filesDir = filesDir;
    }

    /** Starts a server with fresh state on 127.0.0.1 and a free port. */
    public static ApiServer start() {
        HttpServer http = null;
        boolean started = false;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            String host = "http://127.0.0.1:" + http.getAddress().getPort();
            File dataFile = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)).getAbsoluteFile();
            Backend backend = new Backend(DataSet.load(dataFile, host));
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "api-server");
                thread.setDaemon(true);
                return thread;
            });
            ApiServer apiServer = new ApiServer(http, executor, host, backend,
                    new File(dataFile.getParentFile(), "files"));
            http.createContext("/api/", apiServer::handleApi);
            http.createContext("/pmuplogs.json", apiServer::handleStats);
            http.createContext("/files/", apiServer::handleFile);
            http.setExecutor(executor);
            http.start();
            started = true;
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (!started && http != null) {
                http.stop(0);
            }
        }
    }

    /** "http://127.0.0.1:<port>" */
    public String getHost() {
        return host;
    }

    /** The ad events posted to the stats URL so far, oldest first: each one's parameters by name. */
    public List<Map<String, List<String>>> getAdEvents() {
        return backend.adEvents();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) {
        System.out.println(start().getHost());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            Backend.Params params = readParams(exchange);
            if (params == null) {
                sendText(exchange, 400, "bad request");
                return;
            }
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            Backend.Reply reply = backend.handle(path, params);
            if (reply == null) {
                sendText(exchange, 404, "not found");
                return;
            }
            sendReply(exchange, reply);
        } finally {
            exchange.close();
        }
    }

    private void handleStats(HttpExchange exchange) throws IOException {
        try {
            if (!"/pmuplogs.json".equals(exchange.getRequestURI().getPath())) {
                sendText(exchange, 404, "not found");
                return;
            }
            Backend.Params params = readParams(exchange);
            if (params == null) {
                sendText(exchange, 400, "bad request");
                return;
            }
            backend.addAdEvent(params);
            sendReply(exchange, new Backend.Reply(Backend.OK, "成功", null));
        } finally {
            exchange.close();
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = new File(filesDir, name);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                    || !file.isFile() || !(head || "GET".equals(exchange.getRequestMethod()))) {
                sendText(exchange, 404, "not found");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Query and form-encoded body together; null when they cannot be decoded. */
    private static Backend.Params readParams(HttpExchange exchange) throws IOException {
        Backend.Params params = new Backend.Params();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        try {
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (contentType == null || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return params;
    }

    private static void parseForm(String text, Backend.Params params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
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

    private void sendReply(HttpExchange exchange, Backend.Reply reply) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", reply.code);
        envelope.put("message", reply.message);
        envelope.put("data", reply.data);
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
