package localserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server stand-in. Stand-in for the servers the app talks to (market data, the
 * app's own API, news and RSS, CEI, reference data, daily bulletin, feed), which can't be had
 * here. One small HTTP server on this machine: the start command and the tests point the app's
 * server settings at it as {@code http://127.0.0.1:PORT/<setting name>/} (for the "var" list,
 * {@code .../var/<index>/}), so the first segment of a request's path says which server the app
 * meant. Every answer is computed from the small data set in {@code stubs/localserver/data/}, in
 * the format that the app's callers parse. It reads requests itself (plain HTTP/1.1, one request
 * per connection) because the app's clients send characters such as "^" unencoded in queries.
 */
public class LocalServer {

    /** A "var" entry that the app appends to another one, e.g. var[45] + "X.SA?...interval=5m" + var[46]. */
    private static final Pattern EMBEDDED_VAR = Pattern.compile("https?://127\\.0\\.0\\.1:\\d+/var/(\\d+)/");

    private final int wantedPort;
    private int port;
    private ServerSocket socket;
    private ExecutorService workers;
    private MarketData data;
    private QuoteApi quoteApi;
    private InvestApi investApi;
    private BrazilPages brazilPages;
    private CeiPortal ceiPortal;
    /** Open sessions: cookie value to what it is a session of ("PHPSESSID", "FEEDSESSID", "cei:CPF"). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public LocalServer(int port) {
        this.wantedPort = port;
    }

    public synchronized void start() throws IOException {
        if (socket != null) return;
        baseUrl();
        if (data == null) {
            data = new MarketData(dataDir());
            quoteApi = new QuoteApi(this, data);
            investApi = new InvestApi(this, data);
            brazilPages = new BrazilPages(this, data);
            ceiPortal = new CeiPortal(this, data);
        }
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        socket = s;
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        });
        Thread accept = new Thread(() -> acceptLoop(s, workers), "localserver-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        socket = null;
    }

    public synchronized boolean isRunning() {
        return socket != null;
    }

    /** {@code http://127.0.0.1:PORT/}; the port is kept from the first start on. */
    public synchronized String baseUrl() {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(wantedPort)) {
                port = probe.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return "http://127.0.0.1:" + port + "/";
    }

    /** What the app stores as entry i of the "var" list, e.g. a form field name it posts. */
    String var(int i) {
        return baseUrl() + "var/" + i + "/";
    }

    /** A new session of the owner; its value goes into the answer's cookie. */
    String openSession(String owner) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, owner);
        return token;
    }

    /** The owner of the session that the request's cookie names, or null. */
    String sessionOf(Request request, String cookie) {
        String token = request.cookie(cookie);
        return token == null ? null : sessions.get(token);
    }

    /** Whether the request carries a session opened by {@link #providerLogin} in that cookie. */
    boolean hasSession(Request request, String cookie) {
        return cookie.equals(sessionOf(request, cookie));
    }

    /**
     * The data provider's login (var[39]) and the feed's (var[69]): the app posts the field that
     * var[41] names with the value of var[43] and the one that var[42] names with var[44]. The
     * answer opens a session in the given cookie.
     */
    Response providerLogin(Request request, String cookie) {
        if (!request.method.equals("POST")) return null;
        Map<String, String> form = request.form();
        if (var(43).equals(form.get(var(41))) && var(44).equals(form.get(var(42)))) {
            return Response.html("<html><body><p>Sessão iniciada.</p></body></html>").setCookie(cookie, openSession(cookie));
        }
        return Response.status(401, "text/html; charset=utf-8", "<html><body><p>Usuário ou senha inválidos.</p></body></html>");
    }

    /** stubs/localserver/data, found from the working directory up (or -Dlocalserver.data). */
    static File dataDir() {
        String given = System.getProperty("localserver.data");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/localserver/data");
            if (candidate.isDirectory()) return candidate;
        }
        throw new IllegalStateException("stubs/localserver/data not found from " + System.getProperty("user.dir"));
    }

    private void acceptLoop(ServerSocket s, ExecutorService pool) {
        while (!s.isClosed()) {
            try {
                Socket client = s.accept();
                pool.execute(() -> serve(client));
            } catch (Exception e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ requests and answers

    /** One request as the app sent it. */
    static final class Request {
        String method;
        /** The request target as sent, e.g. "/var/45/PETR4.SA?interval=5m&range=1d". */
        String target;
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The value of a cookie that the client sent, or null. */
        String cookie(String name) {
            String all = header("Cookie");
            if (all == null) return null;
            for (String part : all.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
            }
            return null;
        }

        /** The fields of a form-encoded body. */
        Map<String, String> form() {
            return params(body);
        }
    }

    /** One answer. */
    static final class Response {
        final int status;
        final String type;
        final String body;
        final List<String> cookies = new ArrayList<>();

        Response(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(Object json) {
            StringBuilder out = new StringBuilder();
            writeJson(json, out);
            return new Response(200, "application/json; charset=utf-8", out.toString());
        }

        static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html);
        }

        static Response xml(String xml) {
            return new Response(200, "application/rss+xml; charset=utf-8", xml);
        }

        static Response status(int status, String type, String body) {
            return new Response(status, type, body);
        }

        Response setCookie(String name, String value) {
            cookies.add(name + "=" + value + "; Path=/");
            return this;
        }
    }

    /**
     * JSON text of an org.json value, with every double written with a decimal point (126500.0),
     * as a price is a double to the app's parsers even when it is a whole number.
     */
    static void writeJson(Object v, StringBuilder out) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            out.append('{');
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.append(JSONObject.quote(key)).append(':');
                writeJson(o.opt(key), out);
                if (keys.hasNext()) out.append(',');
            }
            out.append('}');
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            out.append('[');
            for (int i = 0; i < a.length(); i++) {
                if (i > 0) out.append(',');
                writeJson(a.opt(i), out);
            }
            out.append(']');
        } else if (v instanceof Double || v instanceof Float) {
            String d = new BigDecimal(v.toString()).toPlainString();
            out.append(d.contains(".") ? d : d + ".0");
        } else if (v instanceof Number || v instanceof Boolean || v == null || v == JSONObject.NULL) {
            out.append(v == null ? "null" : v.toString());
        } else {
            out.append(JSONObject.quote(v.toString()));
        }
    }

    /** "a=1&b=x%20y" into its decoded fields, in order. */
    static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    /** Percent-decoding with "+" as a space; text that is not well encoded stays as it is. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(30000);
            InputStream in = c.getInputStream();
            Request request = new Request();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            if (parts.length < 2) return;
            request.method = parts[0];
            request.target = parts[1];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) request.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            String length = request.header("Content-Length");
            if (length != null) {
                byte[] body = new byte[Integer.parseInt(length)];
                int read = 0;
                while (read < body.length) {
                    int n = in.read(body, read, body.length - read);
                    if (n < 0) break;
                    read += n;
                }
                request.body = new String(body, 0, read, StandardCharsets.UTF_8);
            }
            Response response = answer(request);
            System.out.println("[localserver] " + request.method + " " + request.target + " -> " + response.status);
            write(c.getOutputStream(), response);
        } catch (Exception e) {
            System.out.println("[localserver] " + e);
        }
    }

    private Response answer(Request request) {
        try {
            Response r = dispatch(request);
            return r != null ? r : Response.status(404, "text/plain; charset=utf-8", "no such request: " + request.target);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            return Response.status(400, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    /**
     * Routes by the first segment: a setting name, or "var" and the entry's index. The rest is
     * what the app appended to that address, with any other "var" entry it appended inside
     * (var[46] after a chart query, var[55] after a currency) put back as what the app means by it.
     */
    private Response dispatch(Request request) {
        String target = request.target;
        Matcher m = EMBEDDED_VAR.matcher(target);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(embeddedVar(Integer.parseInt(m.group(1)))));
        m.appendTail(sb);
        target = sb.toString();
        if (!target.startsWith("/")) return null;
        String[] seg = target.substring(1).split("/", 2);
        String rest = seg.length > 1 ? seg[1] : "";
        switch (seg[0]) {
            case "IdsOF7DsjO9": return quoteApi.quotes(rest);
            case "g8fdDFA9faa": return rest.startsWith("chart/") ? quoteApi.chart(rest.substring(6)) : null;
            case "a9AkJUa80sd": return quoteApi.search(rest);
            case "Jd80dsaf2fs": return quoteApi.keyStatistics(rest);
            case "K0fdsf4ka89": return quoteApi.spotRate(request);
            case "O8dfoH7Od90": return quoteApi.newsFeed(rest);
            case "N9sfd4kHfIO": return brazilPages.indexFutures(Locale.US);
            case "W52ZXN0YXB": return investApi.api(rest);
            case "var": {
                String[] v = rest.split("/", 2);
                if (!v[0].matches("\\d+")) return null;
                return varEntry(Integer.parseInt(v[0]), v.length > 1 ? v[1] : "", request);
            }
            default: return null;
        }
    }

    /** What the app means by a "var" entry that it appends to another address. */
    private static String embeddedVar(int index) {
        switch (index) {
            case 46: return "&range=1d";   // completes the chart query of var[45]: the last day
            case 55: return "BRL=X";       // after a currency code in var[54]: its rate in reais
            default: return "";
        }
    }

    private Response varEntry(int index, String rest, Request request) {
        switch (index) {
            case 0: return brazilPages.markets(rest);
            case 1: return brazilPages.indices(rest);
            case 3: return brazilPages.quotePage(rest);
            case 4: return rest.startsWith("detalhes.php") ? brazilPages.fundamentals(rest) : null;
            case 5: return ceiPortal.login(request);
            case 18: return ceiPortal.trades(request);
            case 25: return ceiPortal.position(request);
            case 34: return ceiPortal.dividends(request);
            case 32: return rest.isEmpty() ? brazilPages.assetList() : null;
            case 35: return brazilPages.pricePage(rest);
            case 39: return providerLogin(request, "PHPSESSID");
            case 40: return brazilPages.history(request, rest);
            case 45:
            case 54: return quoteApi.chart(rest);
            case 58: return rest.isEmpty() ? brazilPages.mostTraded() : null;
            case 66: return rest.isEmpty() ? investApi.assetTypes() : null;
            case 67: return investApi.bulletin(rest);
            case 68: return rest.isEmpty() ? investApi.renames() : null;
            case 69: return providerLogin(request, "FEEDSESSID");
            case 71: return investApi.like(request, rest);
            case 72: return investApi.feed(request, rest);
            case 73: return rest.isEmpty() ? investApi.splits() : null;
            default: return null;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') break;
            if (b != '\r') line.write(b);
        }
        if (b < 0 && line.size() == 0) return null;
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Response r) throws IOException {
        byte[] body = r.body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status).append(r.status == 200 ? " OK" : " Error").append("\r\n");
        head.append("Content-Type: ").append(r.type).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        for (String cookie : r.cookies) head.append("Set-Cookie: ").append(cookie).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
