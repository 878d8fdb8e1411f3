/*
 * Stand-in for the ads service that the app's ad loaders post to (its base URL comes from the
 * MakSekure stand-in): a plain HTTP server on 127.0.0.1. getad.php answers the ads of the asked
 * adtype from stubs/ads/ads.tsv, updatedownloadcount.php and updatecount.php count, and icon.png
 * is every ad's icon.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdsService {
    private static final Path DATA = Paths.get("stubs", "ads");

    private final HttpServer server;
    /** Download reports received, and clicks by clicked package. */
    public final AtomicInteger downloads = new AtomicInteger();
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    private AdsService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getad.php", exchange -> reply(exchange, ads(form(exchange).get("adtype"))));
        server.createContext("/updatedownloadcount.php", exchange -> {
            downloads.incrementAndGet();
            reply(exchange, "{\"success\":1}");
        });
        server.createContext("/updatecount.php", exchange -> {
            clicks.merge(String.valueOf(form(exchange).get("clickedpackagename")), 1, Integer::sum);
            reply(exchange, "{\"success\":1}");
        });
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", Files.readAllBytes(DATA.resolve("icon.png"))));
        server.start();
    }

    /** Starts the service and points the MakSekure stand-in's setting at it. */
    public static AdsService start() throws IOException {
        AdsService service = new AdsService();
        System.setProperty("maksekure.ads.url", service.baseUrl());
        return service;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String ads(String adtype) throws IOException {
        StringBuilder data = new StringBuilder();
        List<String> lines = Files.readAllLines(DATA.resolve("ads.tsv"), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 3 || !fields[0].equals(adtype)) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"app_name\":\"").append(fields[1])
                    .append("\",\"package_name\":\"").append(fields[2])
                    .append("\",\"app_icon\":\"").append(baseUrl()).append("icon.png\"}");
        }
        return data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
