// Stand-in server for what can't be had here: the online translator, the tracker and the app's own
// backend (version check, updates, promoted apps). JDK's com.sun.net.httpserver on this machine's
// port 80; stubs/hosts points the app's host names at it. Start it alone with
//   java stubs/server/stubserver/StubServer.java   (needs gson on the class path; see README)
// Tests call StubServer.start(), which starts it once for the whole JVM.
package stubserver;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    private static final Path DATA = Path.of("stubs", "data");
    private static final Map<String, String> FILES = Map.of(
            "/stub_v1/app_blocker", "app_blocker.json", "/stub_v1/update", "update.json", "/stub_v1/apps", "apps.json");
    private static HttpServer server;
    /** Answers a test sets, by path; they win over the data files and the translator. */
    private static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /** Each translation the tracker was sent: its query's fields. */
    public static final List<Map<String, String>> tracked = new CopyOnWriteArrayList<Map<String, String>>();
    /** Each request other than the translator's and the tracker's: method, path, headers (lower case) and body. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/translate_a/t", exchange -> send(exchange, 200,
                answers.containsKey("/translate_a/t") ? answers.get("/translate_a/t") : translate(query(exchange))));
        server.createContext("/stub_v1/track.php", exchange -> {
            Map<String, String> fields = query(exchange);
            tracked.add(fields);
            System.out.println("[tracker] " + fields);
            send(exchange, 200, "");
        });
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> request = new HashMap<String, String>();
            request.put("method", exchange.getRequestMethod());
            request.put("path", path);
            exchange.getRequestHeaders().forEach((name, values) -> request.put(name.toLowerCase(), String.join(",", values)));
            request.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(request);
            String answer = answers.get(path);
            if (answer == null && FILES.containsKey(path)) {
                answer = Files.readString(DATA.resolve(FILES.get(path)));
            }
            send(exchange, answer == null ? 404 : 200, answer == null ? "" : answer);
        });
        server.start();
    }

    public static void answer(String path, String body) {
        answers.put(path, body);
    }

    public static void reset() {
        answers.clear();
        tracked.clear();
        requests.clear();
    }

    /** Word by word with the glossary, from sl to tl; a word it doesn't know stays as it is. */
    static String translate(Map<String, String> query) throws IOException {
        int from = column(query.get("sl"), 0);
        int to = column(query.get("tl"), 2);
        Map<String, String> words = new HashMap<String, String>();
        for (String line : Files.readAllLines(DATA.resolve("glossary.tsv"))) {
            String[] row = line.split("\t");
            words.put(row[from].toLowerCase(), row[to]);
        }
        String orig = query.getOrDefault("q", "").trim();
        List<String> out = new ArrayList<String>();
        for (String word : orig.split("\\s+")) {
            out.add(words.getOrDefault(word.toLowerCase(), word));
        }
        Map<String, String> sentence = new LinkedHashMap<String, String>();
        sentence.put("trans", String.join(" ", out));
        sentence.put("orig", orig);
        return new Gson().toJson(Collections.singletonMap("sentences", Collections.singletonList(sentence)));
    }

    /** Glossary columns: Thanglish, Tamil, English. Tamil is "ta"; the other side is Latin letters. */
    private static int column(String language, int latin) {
        return "ta".equals(language) ? 1 : latin;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on port 80; data in " + DATA.toAbsolutePath());
    }
}
