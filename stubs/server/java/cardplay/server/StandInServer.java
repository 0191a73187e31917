/*
 * Stand-in for the app's backend, which can't be had here: one small HTTP server (JDK HttpServer and
 * Gson) that keeps its data in memory, seeded from cardplay-server.json beside the files it serves
 * under /files/. Replies are the app's envelope {"status":…, "message":…, "data":…}; a refusal
 * carries "data":"". Run it on its own with: java cardplay.server.StandInServer [port] [data folder]
 */
package cardplay.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    /** A route's work: what goes in the envelope's data, or a Refusal. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** Thrown by a handler to refuse: the reply says why, with "data":"". */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A raw reply that is not the envelope (a page, an image, a zip, a bean without envelope). */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** The request: method, path, and its parameters from the query, the form or the multipart body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new Refusal("缺少参数" + name);
            }
            return value;
        }

        public int intParam(String name) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw new Refusal("参数" + name + "有误");
            }
        }
    }

    public static final String ROOT = "/projects/home/cardplay/communication/";
    static final Gson GSON = new Gson();

    public final JsonObject data;
    final File dataDir;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    public StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(new File(dataDir, "cardplay-server.json").toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        new UserService(this);
        new NewsService(this);
        new ArService(this);
        new OldService(this);
    }

    /** The data folder that the tests' class path holds. */
    public static File defaultDataDir() {
        try {
            return new File(StandInServer.class.getResource("/cardplay-server.json").toURI()).getParentFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(port, args.length > 1 ? new File(args[1]) : defaultDataDir()).start();
        System.out.println("CardPlay stand-in server at " + server.url());
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A new account with every field either version of the app reads, kept in the data's users. */
    synchronized JsonObject newUser() {
        JsonArray users = data.getAsJsonArray("users");
        int id = 1;
        for (JsonElement user : users) {
            id = Math.max(id, user.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("username", "卡播用户" + id);
        user.addProperty("sex", 1);
        user.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (String key : new String[]{"signature", "avatarimagePath", "email", "password", "phonenumber",
                "qqOpenId", "wechatOpenId", "weiboOpenId"}) {
            user.addProperty(key, "");
        }
        users.add(user);
        return user;
    }

    /** A stored file path as the app loads it: on this server's address (full addresses stay). */
    String absolute(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            parse(request, exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = read(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(request, new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(type, body, request);
            }
            Object result;
            Handler handler = routes.get(request.path);
            if (handler != null) {
                try {
                    result = handler.handle(request);
                    result = result instanceof Raw ? result : envelope(true, "成功", result);
                } catch (Refusal refusal) {
                    result = envelope(false, refusal.getMessage(), "");
                }
            } else if (request.path.startsWith("/files/") && !request.path.contains("..")
                    && new File(dataDir, request.path).isFile()) {
                result = new Raw(contentType(request.path), Files.readAllBytes(new File(dataDir, request.path).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).type, ((Raw) result).body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static JsonObject envelope(boolean status, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    private static void parse(Request request, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
