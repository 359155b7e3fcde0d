// Starts the stand-ins for the three servers the app talks to, on one loopback port:
// the IPTV provider (Provider: /player_api.php, /get.php, /playlist.m3u, /live|movie|series/..., /img/...),
// the app's panel at Activation.site (Panel: /api/app/..., the demo's /media/...) and the movie metadata API (MetaApi: /tmdb/...).
// Data comes from stubs/data (test resources under /stubs/ on the classpath).
package com.pelratro.play.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class Stubs {
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private Stubs(HttpServer server) { this.server = server; }

    public static Stubs start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        Stubs stubs = new Stubs(s);
        MetaApi meta = new MetaApi();
        Provider provider = new Provider();
        Panel panel = new Panel(meta);
        s.createContext("/", ex -> {
            Call c = new Call(ex);
            try {
                if (c.path.startsWith("/api/app/")) panel.handle(c);
                else if (c.path.startsWith("/media/")) panel.media(c);
                else if (c.path.startsWith("/tmdb/")) meta.handle(c);
                else provider.handle(c);
            } catch (RuntimeException | IOException e) {
                try { c.text(500, "text/plain", "stub error: " + e); } catch (IOException ignored) { }
            } finally {
                ex.close();
            }
        });
        s.setExecutor(stubs.pool);
        s.start();
        return stubs;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // The port: the first argument, else -Dstubs.port (exec.args would also reach the build's own exec step), else 8089.
        Stubs s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8089));
        String u = s.url();
        System.out.println("Stand-ins at " + u);
        System.out.println("  provider: " + u + "  (user teste, password teste123; M3U " + u + "/playlist.m3u)");
        System.out.println("  panel:    " + u + "  (Activation.site; paths /api/app/..., demo clips /media/demo-NAME.mp4)");
        System.out.println("  metadata: " + u + "/tmdb/3  (images " + u + "/tmdb/t/p/)");
    }

    /** A data file of stubs/data, parsed. */
    static Map<String, Object> data(String name) {
        try (InputStream in = Stubs.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) throw new IllegalStateException("missing data file stubs/data/" + name);
            return Json.obj(Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A tiny PNG, its colour taken from the path, for every image URL the stand-ins hand out. */
    static byte[] png(String path) {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** One request: its path, query, body and the ways to answer it. "{base}" in answers becomes this server's address. */
    static final class Call {
        final HttpExchange ex;
        final String path;
        final Map<String, String> q = new LinkedHashMap<>();
        final String base;

        Call(HttpExchange ex) {
            this.ex = ex;
            path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) q.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
        }

        String q(String k) { return q.getOrDefault(k, ""); }

        boolean post() { return ex.getRequestMethod().equals("POST"); }

        byte[] body() throws IOException { return ex.getRequestBody().readAllBytes(); }

        void send(int code, String type, byte[] b) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        }

        void text(int code, String type, String s) throws IOException {
            send(code, type + "; charset=utf-8", s.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        }

        void json(int code, Object v) throws IOException { text(code, "application/json", Json.write(v)); }

        void png() throws IOException { send(200, "image/png", Stubs.png(path)); }

        /** Streams n bytes of filler without holding them in memory. */
        void stream(String type, long n, byte[] chunk) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, n);
            try (OutputStream o = ex.getResponseBody()) {
                for (long left = n; left > 0; left -= chunk.length) o.write(chunk, 0, (int) Math.min(left, chunk.length));
            }
        }
    }
}
