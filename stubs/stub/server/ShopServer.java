/*
 * Stand-in for the shop's server, which can't be had: a small working replacement on 127.0.0.1.
 * The app keeps its own URLs (http://shop.example/...) and reaches this server through the JVM's
 * http.proxyHost/http.proxyPort, so each request line carries the absolute URL; routing is by path.
 *   GET  <dir>/<name>      the data file <name> (dataDir/<name> or one given by serve()), e.g.
 *                          shop.sql, news.sql, articles.sql: SQL dumps for InsertService, or a YML
 *                          catalogue for XmlService when a test serves one for that name
 *   GET  /img/*            a tiny PNG (1x1, made in code)
 *   GET  <dir>/pay*        the payment page: a billing stand-in that always answers unpaid, its
 *                          meta refresh and link lead to <dir>/fail/ (never /success/)
 *   GET  .../fail/, .../success/  plain result pages
 *   POST <dir>/stat*       statistics events: each JSON body kept, see events()
 *   POST any other path    an order: each JSON body kept (orders()), answered {"message":"<number>"};
 *                          failOrders(true) makes it answer HTTP 500 instead
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ShopServer {
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
    private static final byte[] PNG = png(0x4c, 0xaf, 0x50);

    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final List<String> orders = new CopyOnWriteArrayList<>(), events = new CopyOnWriteArrayList<>(),
            paths = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1001);
    private volatile boolean failOrders;

    private ShopServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on a free port serving the data files of {@code dataDir} (may be null). */
    public static ShopServer start(File dataDir) throws IOException {
        ShopServer server = new ShopServer(dataDir);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Serves {@code body} for every path with the same last segment as {@code path} ("shop.sql" or "/priceapp/shop.sql"). */
    public ShopServer serve(String path, byte[] body) { served.put(lastSegment(path), body.clone()); return this; }

    public ShopServer serve(String path, File file) throws IOException { return serve(path, Files.readAllBytes(file.toPath())); }

    /** When true the order route answers HTTP 500 and keeps nothing. */
    public ShopServer failOrders(boolean fail) { failOrders = fail; return this; }

    /** JSON bodies of the orders taken, in arrival order. */
    public List<String> orders() { return new ArrayList<>(orders); }

    /** JSON bodies of the statistics posts, in arrival order. */
    public List<String> events() { return new ArrayList<>(events); }

    /** Paths of all requests received, in arrival order. */
    public List<String> paths() { return new ArrayList<>(paths); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath(), name = lastSegment(path);
            paths.add(path);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            byte[] file;
            if ("POST".equals(ex.getRequestMethod())) {
                if (name.startsWith("stat")) {
                    events.add(body);
                    send(ex, 200, JSON, "{\"status\":\"ok\"}");
                } else if (failOrders) {
                    send(ex, 500, JSON, "{\"error\":\"order not accepted\"}");
                } else {
                    orders.add(body);
                    send(ex, 200, JSON, "{\"message\": \"" + nextOrder.getAndIncrement() + "\"}");
                }
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.contains("/fail/") || path.contains("/success/")) {
                send(ex, 200, HTML, page(path.contains("/fail/") ? "Оплата не проведена" : "Оплата проведена", ""));
            } else if ((file = data(name)) != null) {
                send(ex, 200, name.endsWith(".xml") ? "application/xml; charset=utf-8" : "text/plain; charset=utf-8", file);
            } else if (name.startsWith("pay")) {
                Map<String, String> q = query(uri.getRawQuery());
                String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
                String fail = "http://" + host + path.substring(0, path.lastIndexOf('/') + 1) + "fail/?order_num=" + q.get("order_num");
                send(ex, 200, HTML, page("Оплата заказа № " + esc(q.get("order_num")),
                        "<meta http-equiv=\"refresh\" content=\"0; url=" + esc(fail) + "\">")
                        .replace("</body>", "<p>Сумма: " + esc(q.get("order_summ")) + " руб. Оплата не проведена.</p>"
                                + "<a id=\"result\" href=\"" + esc(fail) + "\">Продолжить</a></body>"));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } finally {
            ex.close();
        }
    }

    private byte[] data(String name) throws IOException {
        byte[] b = served.get(name);
        if (b != null || dataDir == null || name.isEmpty()) return b;
        File f = new File(dataDir, name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String lastSegment(String path) { return path.substring(path.lastIndexOf('/') + 1); }

    private static String page(String title, String head) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + head + "<title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 1x1 PNG of one RGB colour: signature, IHDR, IDAT (deflated scanline), IEND. */
    private static byte[] png(int r, int g, int b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put(new byte[]{8, 2, 0, 0, 0}).array());
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) r, (byte) g, (byte) b});
        deflater.finish();
        byte[] z = new byte[64];
        int n = deflater.deflate(z);
        deflater.end();
        byte[] idat = new byte[n];
        System.arraycopy(z, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
