/*
 * Stand-in for the weather data server (aviationweather.gov), which can't be reached here.
 * Serves GET /cgi-bin/data/dataserver.php over HTTPS on 127.0.0.1:443 for dataSource=metars, tafs
 * and stations, answering from the records in stubs/data/<dataSource>.xml whose station_id is in
 * stationString; mostRecentForEachStation=true keeps only the newest record of each station.
 * The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts its key through
 * javax.net.ssl.trustStore, which is also its key store (see pom.xml).
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeatherDataServer {

    private static final String STARTED = "weatherserver.started";

    /** Starts the server once per JVM; each Robolectric sandbox loads its own copy of this class. */
    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty(STARTED) == null) {
            start();
            System.setProperty(STARTED, "true");
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Weather data stand-in serving on https://127.0.0.1:443");
    }

    private static void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/cgi-bin/data/dataserver.php", WeatherDataServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] body;
        int status = 200;
        try {
            body = answer(params(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The records of dataSource for the stations asked, in the server's response/data shape. */
    static String answer(Map<String, String> params) throws Exception {
        String source = params.get("dataSource");
        if (source == null || !source.matches("metars|tafs|stations")) {
            throw new IllegalArgumentException("unknown dataSource " + source);
        }
        // Only stationString and mostRecentForEachStation select records here. A time window such
        // as hoursBeforeNow, which the aviationweather.gov data server applies, is ignored, so
        // every matching record in the file can be returned.
        List<String> wanted = Arrays.asList(params.getOrDefault("stationString", "").toUpperCase().split("[\\s,]+"));
        boolean newestOnly = "true".equalsIgnoreCase(params.get("mostRecentForEachStation"));

        // The records are copied as written, so attributes keep their order.
        String data = new String(Files.readAllBytes(Paths.get("stubs/data", source + ".xml")), StandardCharsets.UTF_8);
        Map<String, String> newest = new LinkedHashMap<>();
        List<String> records = new ArrayList<>();
        Matcher record = RECORD.matcher(data);
        while (record.find()) {
            String station = field(record.group(), "station_id");
            if (!wanted.contains(station)) {
                continue;
            }
            String kept = newest.get(station);
            if (!newestOnly) {
                records.add(record.group());
            } else if (kept == null || time(record.group()).compareTo(time(kept)) > 0) {
                newest.put(station, record.group());
            }
        }
        records.addAll(newest.values());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response version=\"1.2\">\n"
                + "<data_source name=\"" + source + "\" />\n<errors />\n<warnings />\n"
                + "<data num_results=\"" + records.size() + "\">\n" + String.join("\n", records) + "\n</data>\n</response>\n";
    }

    private static final Pattern RECORD = Pattern.compile("<(METAR|TAF|Station)>.*?</\\1>", Pattern.DOTALL);

    private static String field(String record, String name) {
        Matcher value = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(record);
        return value.find() ? value.group(1).trim() : "";
    }

    /** ISO-8601 UTC times compare as text. */
    private static String time(String record) {
        return field(record, "observation_time") + field(record, "issue_time");
    }
}
