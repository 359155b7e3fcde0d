// Starts the stand-ins for the three servers the app talks to, on one loopback port:
// the IPTV provider (Provider: /player_api.php, /get.php, /playlist.m3u, /live|movie|series/..., /img/...),
// the app's panel at Activation.site (Panel: /api/app/..., the demo's /media/...) and the movie metadata API (MetaApi: /tmdb/...).
// The same answers come over https on another loopback port, with the certificate in stubs/data/panel-tls.p12 (the panel's
// update offer names its APK there; the runs trust that certificate through javax.net.ssl.trustStore).
// Data comes from stubs/data (test resources under /stubs/ on the classpath).
package com.pelratro.play.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Stubs {
    private final HttpServer server;
    private final HttpsServer tls;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private Stubs(HttpServer server, HttpsServer tls) { this.server = server; this.tls = tls; }

    public static Stubs start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        Stubs stubs = new Stubs(s, tls);
        MetaApi meta = new MetaApi();
        Provider provider = new Provider();
        Panel panel = new Panel(meta, tls.getAddress().getPort());
        HttpHandler handler = ex -> {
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
        };
        for (HttpServer one : new HttpServer[] {s, tls}) {
            one.createContext("/", handler);
            one.setExecutor(stubs.pool);
            one.start();
        }
        return stubs;
    }

    /** The https side's key and certificate (for 127.0.0.1, valid to 2126), from stubs/data/panel-tls.p12. */
    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Stubs.class.getResourceAsStream("/stubs/panel-tls.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubpass".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // The port: the first argument, else -Dstubs.port (exec.args would also reach the build's own exec step), else 8089.
        Stubs s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8089));
        String u = s.url();
        System.out.println("Stand-ins at " + u + " (and over https at https://127.0.0.1:" + s.tls.getAddress().getPort() + ")");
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
            base = (ex instanceof HttpsExchange ? "https://" : "http://") + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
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
