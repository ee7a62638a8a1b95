/*
 * Stand-in for the app's server, run on this machine (the real one cannot be had). It answers the
 * paths and fields the app's code sends and reads, from stubs/server/data (server.json and the
 * pages), and keeps what the app sends in memory. JSON as the app's result classes parse it:
 * result_code 1 is success, result_data, result_mag.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** The port of the app's host setting (rectools.host), http://localhost:8099 by default. */
    public static final int DEFAULT_PORT = 8099;

    private final Gson gson = new Gson();
    /** The videos the app uploads, by their MD5. */
    public final Uploads uploads = new Uploads();
    /** Users, shares, games and tags. */
    public final Accounts accounts;
    /** Bodies of the error logs the app sent. */
    public final List<byte[]> errorLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Path dataDir;
    private final JsonObject data;
    private HttpServer server;

    public StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = gson.fromJson(new String(Files.readAllBytes(dataDir.resolve("server.json")), StandardCharsets.UTF_8), JsonObject.class);
        this.accounts = new Accounts(data);
    }

    /** The data folder beside the sources, or the copy on the test class path. */
    public static Path defaultDataDir() {
        Path source = Paths.get("stubs/server/data");
        if (Files.isDirectory(source)) {
            return source;
        }
        try {
            return Paths.get(StubServer.class.getResource("/server/server.json").toURI()).getParent();
        } catch (Exception e) {
            throw new IllegalStateException("no stub server data", e);
        }
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, List<String>> params = params(exchange, body);
            String path = exchange.getRequestURI().getPath();
            Object answer = route(path, params, body, exchange);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Page) {
                send(exchange, 200, ((Page) answer).type, ((Page) answer).body);
            } else if (answer instanceof Uploads.Status) {
                send(exchange, ((Uploads.Status) answer).code, "application/json", gson.toJson(((Uploads.Status) answer).body).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(exchange, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What a path answers: a JSON result, a page, or null for 404. */
    protected Object route(String path, Map<String, List<String>> params, byte[] body, HttpExchange exchange) throws IOException {
        switch (path) {
            case "/version":
                return version(params);
            case "/anchor/get_push_token":
                return pushToken(params);
            case "/v2_activity/get_share_num":
                return accounts.shareInfo();
            case "/v2_user/add_share_msg":
                return accounts.addShare(params);
            case "/v2_user/login":
                return accounts.login(params);
            case "/v2_user/get_user_info_by_uid":
                return accounts.userInfo(params);
            case "/v2_user/save_user_info":
                return accounts.saveUser(params);
            case "/v2_user/get_user_list":
                return accounts.games(params);
            case "/v2_search/index":
                return accounts.search(params);
            case "/v2_tag/get_recomment_tag":
                return accounts.recommendTags();
            case "/v2_user/save_user_error_file_log":
                errorLogs.add(body);
                return result(1, null, "");
            case "/root_tool":
                // The root tools list is served straight from server.json, unchanged.
                return result(1, data.get("root_tools"), "");
            case "/faq":
            case "/root_tools":
            case "/user/reg_agreement":
                return Page.html(new String(Files.readAllBytes(dataDir.resolve("pages" + path.substring(path.lastIndexOf('/')) + ".html")),
                        StandardCharsets.UTF_8));
            case "/v2_video/get_chunk":
                // Whether the app is sent to the chunk path or to the /qiniu/ path is set by
                // use_qiniu in server.json, not by anything in the request.
                return uploads.getChunk(params, host(), data.get("use_qiniu").getAsInt() == 1);
            case "/v2_video/upload_chunk":
                return uploads.chunk(params, body);
            default:
                if (path.startsWith("/download/")) {
                    return download(path);
                }
                if (path.startsWith("/qiniu/")) {
                    return uploads.qiniu(path, exchange.getRequestHeaders().getFirst("Authorization"), body, host());
                }
                if (path.startsWith("/video/play/")) {
                    return uploads.page(path.substring("/video/play/".length()));
                }
                return null;
        }
    }

    private Object version(Map<String, List<String>> params) {
        JsonObject version = data.getAsJsonObject("version");
        int posted = Integer.parseInt(first(params, "version_code", "0"));
        if (posted >= version.get("version_code").getAsInt()) {
            return result(1028, null, "already the newest version");
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("version_code", version.get("version_code").getAsInt());
        answer.put("update_url", host() + version.get("update_url").getAsString());
        return result(1, answer, "");
    }

    /** A live stream's push token, for a known anchor (any id above 0). */
    private Object pushToken(Map<String, List<String>> params) {
        int anchor = Integer.parseInt(first(params, "anchor_id", "0"));
        if (anchor <= 0) {
            return result(1004, null, "anchor_id missing");
        }
        Map<String, Object> token = new HashMap<>();
        // The token is made here from the hash of "anchor" plus the id, so the same anchor always
        // gets the same token and no streaming service is asked for one.
        token.put("push_token", "rtmp://localhost/live/" + anchor + "?token=" + Integer.toHexString(("anchor" + anchor).hashCode()));
        return result(1, token, "");
    }

    /** A file to download: its bytes name it and the time it was served. */
    private Page download(String path) {
        // The body is a line of text, not an installable package, even though the content type
        // names one; System.nanoTime makes each download's bytes differ.
        String body = "download of " + path + " at " + System.nanoTime() + "\n";
        return new Page("application/vnd.android.package-archive", body.getBytes(StandardCharsets.UTF_8));
    }

    String host() {
        return "http://localhost:" + port();
    }

    static Map<String, Object> result(int code, Object resultData, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result_code", code);
        result.put("result_data", resultData);
        result.put("result_mag", message);
        return result;
    }

    static String first(Map<String, List<String>> params, String name, String fallback) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? fallback : values.get(0);
    }

    static final class Page {
        static Page html(String text) {
            return new Page("text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** Query and url-encoded form parameters. */
    static Map<String, List<String>> params(HttpExchange exchange, byte[] body) {
        Map<String, List<String>> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, List<String>> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(defaultDataDir()).start(port);
        System.out.println("stub server on http://localhost:" + port);
    }
}
