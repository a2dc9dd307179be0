// Stand-in for the app's back end, which can't be reached here: a small HTTP server on 127.0.0.1.
// Its data (countries, the remote config with its texts, users and their plans, the catalogue) is
// the one data file backend/data.json (stubs/src/main/resources), loaded at start; what the
// requests change lasts while it runs. Each area of the back end is one class beside this one
// (StartupArea, ...), registered in start(); each answers from the request and that data.
// The metadata's endpointsConfig points every base URL back at this server. Run it with
// `java backend.BackEndStandIn [port]` (18080 by default, the port R.string.apa_host and the
// default_* settings name); tests start it with start(port).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackEndStandIn {

    public static final int DEFAULT_PORT = 18080;

    /** One area of the back end: it registers the paths it answers. */
    public interface Area {
        void register(BackEndStandIn standIn);
    }

    /** Answers one call. */
    public interface Route {
        Reply answer(Call call) throws IOException;
    }

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final List<Map.Entry<String, Route>> routes = new ArrayList<>();

    private BackEndStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.data = data;
    }

    /** Listens on 127.0.0.1:port (0 for any free port) until stop. */
    public static BackEndStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackEndStandIn standIn = new BackEndStandIn(server, loadData());
        for (Area area : new Area[]{
                new StartupArea(),
                new AuthArea(),
                new ProfileArea(),
                new HomeArea(),
                new CatalogueArea(),
                new StreamingArea(),
                new ContentArea(),
                new PlansArea(),
                new LibraryArea(),
        }) {
            area.register(standIn);
        }
        server.createContext("/", standIn::dispatch);
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's address with a trailing slash, e.g. http://127.0.0.1:18080/. */
    public String base() {
        return base;
    }

    /** The data file as it stands now: the areas read and change it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The user of the data file whose key (compared as text, e-mail without case) is value; null if none. */
    public synchronized JsonObject findUser(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonElement field = user.get(key);
            String text = field == null || field.isJsonNull() ? "" : field.getAsString();
            if (key.equals("email") ? text.equalsIgnoreCase(value) : text.equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** Has route answer the calls whose path starts with pathPrefix; the longest prefix wins. */
    public synchronized void on(String pathPrefix, Route route) {
        routes.add(Map.entry(pathPrefix, route));
        routes.sort(Comparator.comparingInt((Map.Entry<String, Route> e) -> e.getKey().length()).reversed());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Reply reply = null;
        try {
            for (Map.Entry<String, Route> entry : routes) {
                if (call.path.startsWith(entry.getKey())) {
                    synchronized (this) {
                        reply = entry.getValue().answer(call);
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.json(500, error(String.valueOf(e)));
        }
        if (reply == null) {
            reply = Reply.json(404, error("not found"));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = BackEndStandIn.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("backend/data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A request: its method, path, query and form parameters, path-style parameters and body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        private final List<String> segments;
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.segments = new ArrayList<>();
            for (String segment : path.split("/")) {
                segments.add(decode(segment));
            }
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The value of a query or form parameter, else the path segment after the one named key (…/key/value/…). */
        public String param(String key) {
            String value = params.get(key);
            if (value != null) {
                return value;
            }
            int i = segments.indexOf(key);
            return i >= 0 && i + 1 < segments.size() ? segments.get(i + 1) : null;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as JSON (an empty object when there is none). */
        public JsonObject json() {
            return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The path's segments after the prefix, e.g. after("/api/album/") of /api/album/7/tracks is [7, tracks]. */
        public List<String> after(String prefix) {
            String rest = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
            List<String> out = new ArrayList<>();
            for (String s : Arrays.asList(rest.split("/"))) {
                if (!s.isEmpty()) {
                    out.add(decode(s));
                }
            }
            return out;
        }
    }

    /** An answer: status code, body and content type. */
    public static final class Reply {
        final int code;
        final byte[] body;
        final String contentType;

        public Reply(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int code, JsonElement body) {
            return new Reply(code, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    public static void main(String[] args) throws IOException {
        BackEndStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("back-end stand-in on " + standIn.base);
    }
}
