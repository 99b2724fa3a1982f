// Stand-in for the game's server (API hosts api-new/dev-api/user/subscribe.paintserver.example and
// the file host), which can't be had: a plain HTTP server on this machine (JDK com.sun.net.httpserver)
// that answers every call of ../shared/gaps/SERVER-SPEC.md from the data set in stubs/server-data/.
// The app reaches it when the system property paint.server.url holds its base URL
// (com.ixvonix.lib.RequestInterceptor rewrites the app's hosts to it). Start it from a test with
// PaintServer.start(0) or from the command line with its main method.
package com.norsalix.art.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes, all on 127.0.0.1. API calls live under /v1/ (the path of every API base URL) and answer
 * {"errorCode":0,"errorMsg":"ok","data":...}, except event_report (a bare errorCode/errorMsg) and
 * event (204). Pages start at 1.
 *
 * GET  /v1/library_task_list?list_key=         categories (cate_List)
 * GET  /v1/painting_tasks?list_key=&page=&size= one page of a category, theme, daily card or module
 * GET  /v1/ugc_task_list?page=&size=           UGC, newest first
 * GET  /v1/popular_ugc_list?page=&size=        UGC, most liked first
 * GET  /v1/my_ugc_list?page=&size=             UGC with current likes
 * POST /v1/like_ugc?id=&type=                  type 1 like, -1 unlike (the lists' counts leave this client's like out)
 * POST /v1/report_ugc?id=                      hides the UGC picture from the lists
 * POST /v1/delete_ugc?ids=                     deletes UGC pictures (comma-separated ids)
 * GET  /v1/hot_words_list                      search hints (hotTags)
 * GET  /v1/event_list                          event cards
 * POST /v1/search  {"keywords","my_work"}      search_list and rec_list
 * GET  /v1/recommend_task_list?key=&no_ads=    pictures to paint next
 * GET  /v1/modules?layout_key=                 module_list
 * GET  /v1/module_items?module_key=&page=&size= items of a module
 * GET  /v1/module_event?module_key=            group_list of a module event
 * GET  /v1/ranking_list                        leaderboard
 * GET  /v1/ranking_resource_list?key=          resources of one ranking
 * POST /v1/event_report  {EventReport}         adds the counters up
 * GET  /v1/del_resource                        ids of blocked resources
 * GET  /v1/user_num                            num
 * GET  /v1/gif_list, /v1/card_list, /v1/banner_list?key=
 * GET  /v1/daily_list?date=&page=&size=        daily cards dated up to date
 * POST /v1/subscribe?duid=&token=&theme_id=, /v1/unsubscribe?duid=&theme_id=
 * POST /v1/event  {ReportEvent}                debug event stream
 * GET  /files/{id}/content.zip                 a picture's content zip
 * GET  /files/{id}/preview.png                 a picture's thumbnail
 * GET  /files/images/{name}.png|.gif           placeholder images named in the JSON
 *
 * Unknown calls get 404, unknown keys an error envelope (data is null) or an empty list, as the
 * spec asks for each call.
 */
public final class PaintServer {
    public static final String DATA_DIR_PROPERTY = "paint.server.data";
    public static final String DEFAULT_DATA_DIR = "stubs/server-data";

    private final HttpServer server;
    private final ExecutorService executor;
    private final ServerData data;

    private PaintServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        data = new ServerData(dataDir.resolve("catalog.json"), "http://127.0.0.1:" + server.getAddress().getPort());
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "paint-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on port (0 picks a free one) with the data set of the directory named by the
     * system property paint.server.data, else stubs/server-data under the working directory.
     */
    public static PaintServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public static PaintServer start(int port, Path dataDir) throws IOException {
        return new PaintServer(port, dataDir);
    }

    /**
     * "http://127.0.0.1:port", the value for the system property paint.server.url.
     */
    public String baseUrl() {
        return data.baseUrl;
    }

    /** Whether the device duid follows the designer of the theme (subscribe / unsubscribe). */
    public boolean isSubscribed(String duid, String themeId) {
        return data.isSubscribed(duid, themeId);
    }

    /** Whether this client likes the UGC picture (like_ugc). */
    public boolean isLiked(String ugcId) {
        return data.isLiked(ugcId);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    ServerData data() {
        return data;
    }

    /** What the event reports posted so far added up for a picture (view, click, ...), for tests. */
    public Map<String, Integer> eventCounters(String taskId) {
        return data.eventCounters(taskId);
    }

    /**
     * Arguments: [port] [data directory]. Port 0 or none picks a free port; the base URL is
     * printed, and the server runs until the process ends.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PaintServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Stand-in game server at " + server.baseUrl()
                + " (run the app with -D" + "paint.server.url=" + server.baseUrl() + ")");
    }

    // ----- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/v1/")) {
                api(exchange, path.substring(4), query);
            } else if (path.startsWith("/files/")) {
                file(exchange, path.substring(7));
            } else {
                send(exchange, 404, "application/json; charset=utf-8", envelope(404, "not found", null).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return Integer.parseInt(query.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement element = text.isBlank() ? null : JsonParser.parseString(text);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    private static JsonObject envelope(int errorCode, String errorMsg, JsonObject payload) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", errorCode);
        result.addProperty("errorMsg", errorMsg);
        if (payload != null) {
            result.add("data", payload);
        }
        return result;
    }

    private void api(HttpExchange exchange, String call, Map<String, String> q) throws IOException {
        String method = exchange.getRequestMethod();
        boolean post = "POST".equals(method);
        int page = intParam(q, "page", 1);
        int size = intParam(q, "size", 20);
        JsonObject result;
        switch (post + " " + call) {
            case "false library_task_list":
                result = ok(data.libraryTaskList());
                break;
            case "false painting_tasks":
                result = ok(data.paintingTasks(q.getOrDefault("list_key", ""), page, size));
                break;
            case "false ugc_task_list":
                result = ok(data.ugcTaskList(page, size));
                break;
            case "false popular_ugc_list":
                result = ok(data.popularUgcList(page, size));
                break;
            case "false my_ugc_list":
                result = ok(data.myUgcList(page, size));
                break;
            case "true like_ugc":
                result = done(data.likeUgc(q.getOrDefault("id", ""), intParam(q, "type", 1)));
                break;
            case "true report_ugc":
                result = done(data.reportUgc(q.getOrDefault("id", "")));
                break;
            case "true delete_ugc":
                result = done(data.deleteUgc(q.getOrDefault("ids", "")) > 0);
                break;
            case "false hot_words_list":
                result = ok(data.hotWords());
                break;
            case "false event_list":
                result = ok(data.eventList());
                break;
            case "true search": {
                JsonObject query = body(exchange);
                List<String> myWork = new ArrayList<>();
                JsonElement works = query.get("my_work");
                if (works != null && works.isJsonArray()) {
                    for (JsonElement id : (JsonArray) works) {
                        myWork.add(id.getAsString());
                    }
                }
                JsonElement keywords = query.get("keywords");
                result = ok(data.search(keywords == null || keywords.isJsonNull() ? "" : keywords.getAsString(), myWork));
                break;
            }
            case "false recommend_task_list":
                result = ok(data.recommendTaskList(q.getOrDefault("key", "")));
                break;
            case "false modules":
                result = ok(data.modules(q.getOrDefault("layout_key", "")));
                break;
            case "false module_items":
                result = orError(data.moduleItems(q.getOrDefault("module_key", ""), page, size), "no such module");
                break;
            case "false module_event":
                result = orError(data.moduleEvent(q.getOrDefault("module_key", "")), "no such module event");
                break;
            case "false ranking_list":
                result = ok(data.rankingList());
                break;
            case "false ranking_resource_list":
                result = orError(data.rankingResources(q.getOrDefault("key", "")), "no such ranking");
                break;
            case "true event_report":
                // the answer to the counter report is the bare result, not an envelope
                result = data.eventReport(body(exchange)) ? envelope(0, "ok", null) : envelope(1, "no events", null);
                break;
            case "false del_resource":
                result = ok(data.blockedResources());
                break;
            case "false user_num":
                result = ok(data.userNum());
                break;
            case "false gif_list":
                result = ok(data.gifList());
                break;
            case "false card_list":
                result = ok(data.cardList());
                break;
            case "false banner_list":
                result = ok(data.bannerList(q.getOrDefault("key", "")));
                break;
            case "false daily_list":
                result = ok(data.dailyList(q.getOrDefault("date", ""), page, size));
                break;
            case "true subscribe":
                data.subscribe(q.getOrDefault("duid", ""), q.getOrDefault("theme_id", ""), true);
                result = done(true);
                break;
            case "true unsubscribe":
                data.subscribe(q.getOrDefault("duid", ""), q.getOrDefault("theme_id", ""), false);
                result = done(true);
                break;
            case "true event":
                data.postEvent(body(exchange));
                send(exchange, 204, null, null);
                return;
            default:
                send(exchange, 404, "application/json; charset=utf-8", envelope(404, "no such call: " + method + " " + call, null).toString().getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok(JsonObject payload) {
        return envelope(0, "ok", payload);
    }

    private static JsonObject orError(JsonObject payload, String message) {
        return payload == null ? envelope(1, message, null) : ok(payload);
    }

    /**
     * An envelope without data: 0/"ok", or 1 when the call changed nothing it could name.
     */
    private static JsonObject done(boolean success) {
        return success ? envelope(0, "ok", null) : envelope(1, "not found", null);
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (path.startsWith("images/")) {
            String name = path.substring(7);
            if (name.endsWith(".png") || name.endsWith(".gif")) {
                String format = name.substring(name.length() - 3);
                bytes = PictureArt.placeholder(name.substring(0, name.length() - 4), format);
                type = "image/" + format;
            }
        } else if (path.endsWith("/content.zip")) {
            bytes = data.contentZip(path.substring(0, path.length() - "/content.zip".length()));
            type = "application/zip";
        } else if (path.endsWith("/preview.png")) {
            bytes = data.preview(path.substring(0, path.length() - "/preview.png".length()));
            type = "image/png";
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // the app's OkHttp client has a response cache; the stand-in's answers change with its state
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
