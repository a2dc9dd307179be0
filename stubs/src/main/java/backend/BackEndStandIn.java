// Stand-in for the app's back end, which can't be reached here: a small HTTP server on 127.0.0.1 that
// answers the calls the start-up path makes (the country lookup store/getStore, the remote-config
// documents services/apa/metadata and services/apa/asset) in their plainest working form. The
// metadata's endpointsConfig points every base URL back at this server. Run it with
// `java backend.BackEndStandIn [port]` (18080 by default, the port R.string.apa_host and the
// default_* settings name); tests start it with start(port).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BackEndStandIn {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final String base;

    private BackEndStandIn(HttpServer server) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Listens on 127.0.0.1:port (0 for any free port) until stop. */
    public static BackEndStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackEndStandIn standIn = new BackEndStandIn(server);
        server.createContext("/services/apa/metadata", exchange -> standIn.answerWithSessionKey(exchange, standIn.metadata()));
        server.createContext("/services/apa/asset", exchange -> standIn.answerWithSessionKey(exchange, assets()));
        server.createContext("/api/store/getStore", exchange -> answer(exchange, 200, STORE));
        server.createContext("/", exchange -> answer(exchange, 404, "{\"error\":\"not found\"}"));
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The remote-config calls name the app's key and country as sessionKey; without it they are refused. */
    private void answerWithSessionKey(HttpExchange exchange, String body) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.startsWith("sessionKey=") || query.length() == "sessionKey=".length()) {
            answer(exchange, 400, "{\"error\":\"sessionKey is missing\"}");
        } else {
            answer(exchange, 200, body);
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final String STORE = """
            {"store":{"id":1,"isoCountryCode":"AR","countryName":"Argentina","siteUrl":"",\
            "currencySymbol":"$","language":"es"},"msisdn":false}""";

    /** The asset document maps asset ids to file URLs; this server has no files, so it names none. */
    private static String assets() {
        return "{}";
    }

    /**
     * The metadata document: every block the app requires, each with a "default" entry for all
     * countries, and the base URLs of endpointsConfig on this server.
     */
    private String metadata() {
        return """
                {
                  "translations": {"language": {}},
                  "GAME_ID": "game_id",
                  "levels": {},
                  "menus": {"default": {}},
                  "djs": {"default": []},
                  "updateConfig": {},
                  "countryDJ": {},
                  "spotsConfig": {"default": {}},
                  "searchConfig": {"default": {
                    "predictiveSearch": {"enabled": true}, "sizeToStart": {"size": 2}, "delay": 500,
                    "sizeTracks": {"size": 4}, "sizeArtists": {"size": 4}, "sizeAlbums": {"size": 4},
                    "sizePlaylists": {"size": 4}, "sizeRadios": {"size": 4}, "sizePodcast": {"size": 4},
                    "sizeUsers": {"size": 4}, "maxRecentSearch": {"size": 4}, "seeAllSearch": {"size": 200},
                    "searchPriority": ["tracks", "artists", "albums", "playlists"]}},
                  "claro360Config": {"default": {"enabled": false}},
                  "countryEventos": {},
                  "uses_ar_backend": {"default": {}},
                  "familyPlanConfig": {"default": {}},
                  "endpointsConfig": {
                    "apiEndPoint": {"default": "%1$sapi/"},
                    "apiCDNEndPoint": {"default": "%1$sapi/"},
                    "apiHeaderEnrichment": {"default": "%1$sapi/"},
                    "radiosEndpoint": {"default": "%1$sapi/"},
                    "imgProxyEndpoint": {"default": "%1$s"},
                    "streamingEndpoint": {"default": "%1$sapi/"},
                    "staticFilesEndpoint": {"default": "%1$s"},
                    "paymentsEndpoint": {"default": "%1$s"},
                    "onlineValidationEndpoint": {"default": "%1$s"},
                    "gatewayBrEndpoint": {"default": "%1$s"},
                    "mfwkUsersEndpoint": {"default": "%1$s"},
                    "podcastEndpoint": {"default": "%1$s"},
                    "addonsCVEndpoint": {"default": "%1$s"},
                    "useTokenForStreaming": {"default": false},
                    "forceHttps": {"default": false}
                  },
                  "paramComerciales": {},
                  "adsConfig": {"default": {}},
                  "hasNewExperience": {"default": {"enabled": true}},
                  "musicIdManagerConfig": {"apiKey": "", "imageLogo": "", "imageIcon": "", "serviceUrl": ""},
                  "landing_config": {},
                  "store_api_version": {},
                  "application_behavior": {"default": {}},
                  "endpointsConfigV2": {},
                  "homeConfig": {"homeOrder": {}, "elements": {}},
                  "navigationMenus": {"menus": []},
                  "addonsConfig": {},
                  "radiosFilterConfig": {},
                  "timeMachineConfig": {"default": {}},
                  "promoterConfig": {"default": {}},
                  "priorityConfig": {"default": {}},
                  "rateUsConfig": {},
                  "useNewOnboarding": {"default": {"useNewOnboarding": true}}
                }""".formatted(base);
    }

    public static void main(String[] args) throws IOException {
        BackEndStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("back-end stand-in on " + standIn.base);
    }
}
