// Stand-in for the lender's server, for running and testing the app on this machine.
// One process serves the API under /customerapi/ (ApiUrlHelper.getUrl()), the files under /uploads/
// (ApiUrlHelper.getUrlUpload()) and the payment checksum call /paytm/generateChecksum.php, as the
// app calls them. State is kept in memory for the life of the process.
//
// Run: java [-Dstandin.otp=123456] [-Dstandin.today=2026-12-17] -jar target/standin-server.jar <port> [seed.json]
// Without a seed path the seed.json and uploads/ packed into the jar are used; with one, files are
// also looked up in the uploads/ folder beside it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one HTTP server on the loopback address with four worker threads, routing each request by
 * its raw path. Paths under /uploads/ return bytes found first in the ledger's files, then in the
 * uploads folder beside a given seed, then among packed resources. The checksum path returns an
 * HMAC-SHA256 hex digest of the sorted posted fields. Paths under /customerapi/ are split into
 * decoded segments and passed to Api.dispatch with the form fields, raw body and Host header while
 * the ledger lock is held, so API calls run one at a time. Other paths get a 404, and an exception
 * gets a 200 reply with result 0; replies are written in the key order of their maps.
 */
public final class StandInServer {
    private static final String API = "/customerapi/";
    private static final String UPLOADS = "/uploads/";
    private static final String CHECKSUM = "/paytm/generateChecksum.php";

    private final Ledger ledger;
    private final Api api;
    private final Path uploadsDir;

    private StandInServer(Ledger ledger, Path uploadsDir) {
        this.ledger = ledger;
        this.api = new Api(ledger);
        this.uploadsDir = uploadsDir;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seedText;
        Path uploads = null;
        if (args.length > 1) {
            Path seed = Paths.get(args[1]).toAbsolutePath();
            seedText = Files.readString(seed, StandardCharsets.UTF_8);
            uploads = seed.getParent().resolve("uploads");
        } else {
            try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
                seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        StandInServer s = new StandInServer(new Ledger(new JSONObject(seedText)), uploads);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Stand-in server: http://127.0.0.1:" + port + API + " and " + UPLOADS);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith(UPLOADS)) {
                serveFile(ex, decode(path.substring(UPLOADS.length())));
            } else if (path.equals(CHECKSUM)) {
                send(ex, 200, "application/json; charset=utf-8", checksum(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(API) || path.equals(API.substring(0, API.length() - 1))) {
                String rest = path.length() > API.length() ? path.substring(API.length()) : "";
                List<String> segs = new ArrayList<>();
                for (String seg : rest.split("/", -1)) {
                    segs.add(decode(seg));
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                String out;
                synchronized (ledger) {
                    out = api.dispatch(segs.get(0), segs.subList(1, segs.size()), form(body), body, host);
                }
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"result\":-1,\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    "{\"result\":0,\"msg\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Percent-decoding of a path segment ('+' stays '+'). */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Fields of a url-encoded form body. */
    static Map<String, String> form(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
            return m;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // a malformed escape leaves the field out
            }
        }
        return m;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b = null;
        if (!name.contains("..")) {
            synchronized (ledger) {
                b = ledger.files.get(name);
            }
            if (b == null && uploadsDir != null && Files.isRegularFile(uploadsDir.resolve(name))) {
                b = Files.readAllBytes(uploadsDir.resolve(name));
            }
            if (b == null) {
                try (InputStream in = StandInServer.class.getResourceAsStream(UPLOADS + name)) {
                    b = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (b == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P';
            send(ex, 200, png ? "image/png" : "image/jpeg", b);
        }
    }

    /** HMAC-SHA256 (configured key) over the sorted key=value pairs of the posted fields, hex. */
    private String checksum(String body) throws Exception {
        Map<String, String> f = new TreeMap<>(form(body));
        Object j = parseLenient(body);
        if (f.isEmpty() && j instanceof JSONObject) {
            for (String k : ((JSONObject) j).keySet()) {
                f.put(k, ((JSONObject) j).optString(k));
            }
        }
        f.remove("CHECKSUMHASH");
        StringBuilder msg = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            msg.append(msg.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String key;
        synchronized (ledger) {
            key = ledger.conf("checksumKey", "standin.checksumKey", "standin-checksum-key");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte x : mac.doFinal(msg.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        String order = f.getOrDefault("ORDER_ID", "");
        return json(Ledger.row("CHECKSUMHASH", hex.toString(), "checksumHash", hex.toString(), "ORDER_ID", order,
                "payt_STATUS", order.isEmpty() ? "0" : "1"));
    }

    /**
     * Lenient parse of the form field "data": raw control characters inside strings (unescaped
     * user text, Base64 with line breaks) are escaped first. Null when it is not JSON.
     */
    static Object parseLenient(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(s.length());
        boolean inString = false, escaped = false;
        for (char c : s.toCharArray()) {
            if (inString && c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
                escaped = false;
                continue;
            }
            if (inString && !escaped && c == '"') {
                inString = false;
            } else if (!inString && c == '"') {
                inString = true;
            }
            escaped = inString && !escaped && c == '\\';
            b.append(c);
        }
        String t = b.toString().trim();
        try {
            return t.startsWith("[") ? new JSONArray(t) : t.startsWith("{") ? new JSONObject(t) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** JSON text that keeps the key order of the maps (org.json's JSONObject does not). */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null || o == JSONObject.NULL) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(first ? "" : ",").append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
                write(b, e.getValue());
                first = false;
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            List<?> l = (List<?>) o;
            for (int i = 0; i < l.size(); i++) {
                b.append(i == 0 ? "" : ",");
                write(b, l.get(i));
            }
            b.append(']');
        } else if (o instanceof Integer || o instanceof Long || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Object[]) {
            write(b, Arrays.asList((Object[]) o));
        } else {
            b.append(JSONObject.quote(String.valueOf(o)));
        }
    }
}
