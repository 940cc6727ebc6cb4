/*
 * Builds every response from one JsonObject loaded at construction. Because publicCopy deep-copies
 * it first, removing keys and rewriting URLs never changes the loaded data, and repeated requests
 * get identical answers. Requests run on a cached pool of daemon threads, and each is logged in
 * requests before routing. Unknown paths get a 404 and any RuntimeException gets a 500, both with
 * {"status":false}. Numeric parameters that fail to parse become Integer.MIN_VALUE, which matches
 * no game id. Callers start the server, read getBaseUrl, and must call stop, which also shuts down
 * the pool.
 */
package catalog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Local stand-in for the game-catalog API server, serving catalog.json (next to this file) over HTTP
 * on 127.0.0.1. Endpoints: /api/games (category, tag, keyword, order_by, page), /api/games/get_data,
 * /api/games/related, /api/games/more_games, /api/games/tags, /api/games/categories, plus generated
 * files under /files/: game SWFs (files/game/N.swf, stage = the game's width x height) and PNG images
 * (any files/...png, a solid colour derived from the path).
 * Paging: PAGE_SIZE games per page, pages count from 1; next_page = page + 1 while more games remain
 * after this page, else 0. Relative paths in the data are returned as absolute URLs on this server.
 */
public final class CatalogStubServer {
    public static final int PAGE_SIZE = 6;
    /** Data: class path resource /catalog/catalog.json, else the file stubs/catalog/catalog.json under the working dir. */
    static final String RESOURCE = "/catalog/catalog.json", FALLBACK_FILE = "stubs/catalog/catalog.json";
    private static final String[] URL_KEYS = {"thumbnail", "url_file_game", "image", "imgFull", "imgBanner"};
    private static final String[] HIDDEN_KEYS = {"width", "height", "created"};

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private CatalogStubServer(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "catalog-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CatalogStubServer start(int port) throws IOException { return new CatalogStubServer(port); }
    public int getPort() { return server.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    /** Each request's raw path plus "?query" (as sent, still URL-encoded), in arrival order. */
    public List<String> getRequests() { return new ArrayList<String>(requests); }
    public void clearRequests() { requests.clear(); }
    public void stop() { server.stop(0); executor.shutdownNow(); }

    /** Decodes "a=1&b=x%20y" into an ordered map; handy for asserting on getRequests() entries. */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) return map;
        if (query.contains("?")) query = query.substring(query.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
        }
        return map;
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = CatalogStubServer.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            File f = new File(FALLBACK_FILE);
            if (!f.isFile()) throw new IOException("catalog data not found: class path " + RESOURCE + " or " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        try { return new Gson().fromJson(reader, JsonObject.class); } finally { reader.close(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), raw = ex.getRequestURI().getRawQuery();
            requests.add(raw == null ? path : path + "?" + raw);
            Map<String, String> q = parseQuery(raw);
            if (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            if (path.equals("/api/games")) {
                json(ex, 200, listGames(q));
            } else if (path.equals("/api/games/get_data")) {
                JsonObject game = findGame(toInt(q.get("item_id")));
                json(ex, game == null ? 404 : 200, game == null ? status(false) : withData(publicCopy(game)));
            } else if (path.equals("/api/games/related")) {
                json(ex, 200, related(toInt(q.get("item_id"))));
            } else if (path.equals("/api/games/more_games")) {
                json(ex, 200, withData(publicCopy(data.get("more_games"))));
            } else if (path.equals("/api/games/tags") || path.equals("/api/games/categories")) {
                json(ex, 200, withData(publicCopy(data.get(path.endsWith("tags") ? "tags" : "categories"))));
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/files/") && path.endsWith(".swf") && findGameByFile(path.substring(1)) != null) {
                JsonObject g = findGameByFile(path.substring(1));
                send(ex, 200, "application/x-shockwave-flash", swf(g.get("width").getAsInt(), g.get("height").getAsInt()));
            } else {
                json(ex, 404, status(false));
            }
        } catch (RuntimeException e) {
            json(ex, 500, status(false));
        } finally {
            ex.close();
        }
    }

    private JsonObject listGames(Map<String, String> q) {
        List<JsonObject> matches = new ArrayList<JsonObject>();
        String keyword = q.get("keyword") == null ? null : q.get("keyword").toLowerCase(Locale.ROOT);
        for (JsonObject g : games()) {
            if (q.containsKey("category") && !hasId(g, "categories", toInt(q.get("category")))) continue;
            if (q.containsKey("tag") && !hasId(g, "tags", toInt(q.get("tag")))) continue;
            if (keyword != null && !g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) continue;
            matches.add(g);
        }
        String order = q.get("order_by");
        if ("downloads".equals(order)) Collections.sort(matches, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return Long.compare(b.get("downloads").getAsLong(), a.get("downloads").getAsLong()); }
        });
        else if ("name".equals(order)) Collections.sort(matches, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()); }
        });
        else if ("created".equals(order)) Collections.sort(matches, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return b.get("created").getAsString().compareTo(a.get("created").getAsString()); }
        }); // ISO-8601 UTC timestamps sort as text; other/no order_by keeps data order (by id)
        int page = Math.max(1, q.containsKey("page") ? toInt(q.get("page")) : 1);
        int from = Math.min(matches.size(), (page - 1) * PAGE_SIZE), to = Math.min(matches.size(), from + PAGE_SIZE);
        return productResponse(matches.subList(from, to), matches.size(), to < matches.size() ? page + 1 : 0);
    }

    private JsonObject related(int id) {
        JsonObject self = findGame(id);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : games()) {
            if (self == null) { out.add(g); continue; }
            if (g.get("id").getAsInt() == id) continue;
            if (sharesId(self, g, "categories") || sharesId(self, g, "tags")) out.add(g);
        }
        return productResponse(out, out.size(), 0);
    }

    private JsonObject productResponse(List<JsonObject> games, int total, int nextPage) {
        JsonArray arr = new JsonArray();
        for (JsonObject g : games) arr.add(publicCopy(g));
        JsonObject r = status(true);
        r.addProperty("total", total);
        r.addProperty("next_page", nextPage);
        r.add("data", arr);
        return r;
    }

    private List<JsonObject> games() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("games")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject findGame(int id) {
        for (JsonObject g : games()) if (g.get("id").getAsInt() == id) return g;
        return null;
    }

    private JsonObject findGameByFile(String relPath) {
        for (JsonObject g : games()) if (relPath.equals(g.get("url_file_game").getAsString())) return g;
        return null;
    }

    private static boolean hasId(JsonObject game, String key, int id) {
        for (JsonElement e : game.getAsJsonArray(key)) if (e.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }

    private static boolean sharesId(JsonObject a, JsonObject b, String key) {
        for (JsonElement e : a.getAsJsonArray(key)) if (hasId(b, key, e.getAsJsonObject().get("id").getAsInt())) return true;
        return false;
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return Integer.MIN_VALUE; } // matches nothing
    }

    /** Deep copy without the stub-only keys, with relative file paths made absolute on this server. */
    private JsonElement publicCopy(JsonElement src) {
        JsonElement copy = gson.fromJson(gson.toJson(src), JsonElement.class);
        rewrite(copy);
        return copy;
    }

    private void rewrite(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) rewrite(c);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : HIDDEN_KEYS) o.remove(k);
        for (String k : URL_KEYS) {
            JsonElement v = o.get(k);
            if (v != null && v.isJsonPrimitive() && !v.getAsString().isEmpty() && !v.getAsString().contains("://"))
                o.addProperty(k, getBaseUrl() + v.getAsString().replaceFirst("^/+", ""));
        }
        for (Map.Entry<String, JsonElement> c : o.entrySet()) rewrite(c.getValue());
    }

    private static JsonObject status(boolean ok) { JsonObject o = new JsonObject(); o.addProperty("status", ok); return o; }
    private static JsonObject withData(JsonElement d) { JsonObject o = status(true); o.add("data", d); return o; }

    private void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length); // fixed length: sets Content-Length (all bodies are non-empty)
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** Minimal uncompressed SWF (FWS, v10): stage RECT 0..width*20 x 0..height*20 twips, 24 fps, 1 frame, ShowFrame, End. */
    static byte[] swf(int width, int height) {
        int[] rect = {0, width * 20, 0, height * 20};
        int nbits = 1;
        for (int v : rect) nbits = Math.max(nbits, 33 - Integer.numberOfLeadingZeros(v)); // signed: magnitude bits + sign
        int totalBits = 5 + 4 * nbits;
        byte[] rectBytes = new byte[(totalBits + 7) / 8];
        int pos = 0;
        pos = putBits(rectBytes, pos, nbits, 5);
        for (int v : rect) pos = putBits(rectBytes, pos, v, nbits);
        byte[] tail = {0x00, 0x18, 0x01, 0x00, 0x40, 0x00, 0x00, 0x00}; // 24.0 (8.8 LE), 1 frame, ShowFrame(1), End(0)
        int len = 8 + rectBytes.length + tail.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(len);
        out.write('F'); out.write('W'); out.write('S'); out.write(10);
        for (int i = 0; i < 4; i++) out.write((len >>> (8 * i)) & 0xFF);
        out.write(rectBytes, 0, rectBytes.length);
        out.write(tail, 0, tail.length);
        return out.toByteArray();
    }

    private static int putBits(byte[] buf, int pos, int value, int n) {
        for (int i = n - 1; i >= 0; i--, pos++) if (((value >>> i) & 1) != 0) buf[pos / 8] |= (byte) (0x80 >>> (pos % 8));
        return pos;
    }

    /** 16x16 solid-colour RGB PNG, encoded by hand (no AWT needed). */
    static byte[] png(int seed) throws IOException {
        int size = 16, r = 64 + (seed & 0x7F), g = 64 + ((seed >> 8) & 0x7F), b = 64 + ((seed >> 16) & 0x7F);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) { raw.write(r); raw.write(g); raw.write(b); }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(idat);
        z.write(raw.toByteArray());
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size); h.writeInt(size); h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", idat.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length); d.write(t); d.write(body); d.writeInt((int) crc.getValue());
    }

    public static void main(String[] args) throws Exception {
        CatalogStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }
}
