// Stands in for the app's panel at Activation.site (Activation.kt, ActivationRequests.kt, SiteAdd.kt,
// SiteUseRequest.kt, Football.kt, SpeedTest.kt, Updater.kt, RefusedLambda.kt, Pin.kt, Tmdb.kt),
// paths /api/app/...: status and register, the app's licence check, ALWAYS answer the refused status "expired";
// lists (add/use/remove of the device's playlists, kept in memory), partner, futebol/jogos and futebol/campeonatos,
// speed/ping|down|up, version and apk, meta; and the demo's clips, /media/demo-NAME.mp4 (Mp4). Data: stubs/data/panel.json (titles for meta come from tmdb.json).
package com.pelratro.play.stubs;

import static com.pelratro.play.stubs.Json.arr;
import static com.pelratro.play.stubs.Json.obj;
import static com.pelratro.play.stubs.Json.str;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Panel {
    /** The licence status every answer carries. Never "active" or "trial": the licence check stays refused. */
    private static final String REFUSED = "expired";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final byte[] CLIP = Mp4.clip(10);
    private static final byte[] APK = "stand-in update package\n".repeat(64).getBytes(StandardCharsets.UTF_8);

    private final Map<String, Object> d = Stubs.data("panel.json");
    private final MetaApi meta;
    private final List<Map<String, Object>> playlists = new ArrayList<>();
    private final int tlsPort;
    private long nextId = 1;

    Panel(MetaApi meta, int tlsPort) {
        this.meta = meta;
        this.tlsPort = tlsPort;
        for (Object o : arr(d.get("playlists"))) add(obj(o));
    }

    void handle(Stubs.Call c) throws IOException {
        switch (c.path.substring("/api/app/".length())) {
            case "status", "register" -> { c.body(); c.json(200, state(0)); }
            case "lists" -> lists(c);
            case "partner" -> partner(c);
            case "futebol/jogos" -> games(c);
            case "futebol/campeonatos" -> camps(c);
            case "speed/ping" -> c.text(200, "text/plain", "pong");
            case "speed/down" -> c.stream("application/octet-stream", Math.max(1, Math.min(Long.parseLong(c.q.getOrDefault("bytes", "8388608")), 1L << 28)), new byte[65536]);
            case "speed/up" -> { long n = 0; byte[] b = new byte[65536]; for (int r; (r = c.ex.getRequestBody().read(b)) > 0; ) n += r; c.json(200, Map.of("bytes", n)); }
            case "version" -> {
                Map<String, Object> v = new LinkedHashMap<>(obj(d.get("version")));
                // The app takes an APK only over https on the panel's own host, so the offer names it
                // there: this stand-in's https port, on the same host.
                v.put("url", c.base.replaceFirst("^https?://([^:/]+).*", "https://$1:" + tlsPort) + "/api/app/apk");
                v.put("sha256", sha256(APK));
                c.json(200, v);
            }
            case "apk" -> c.send(200, "application/vnd.android.package-archive", APK);
            case "meta" -> meta(c);
            default -> c.json(404, Map.of("error", "Não encontrado."));
        }
    }

    /** DemoPlayer's clips: /media/demo-NAME.mp4 for the names its DEMO_CLIP and DEMO_MUSIC lead to. */
    void media(Stubs.Call c) throws IOException {
        if (c.path.matches("/media/demo-(mount|sea|city|forest|space|music)\\.mp4")) c.send(200, "video/mp4", CLIP);
        else c.json(404, Map.of("error", "Não encontrado."));
    }

    /** The device's state in the form Activation.parse reads: always the refused licence, with the stored playlists. */
    private synchronized Map<String, Object> state(long id) {
        Map<String, Object> s = new LinkedHashMap<>(obj(d.get("licence")));
        s.put("status", REFUSED);
        s.put("days_left", 0);
        s.put("playlists", new ArrayList<>(playlists));
        s.put("sync", 0);
        if (id > 0) s.put("id", id);
        return s;
    }

    private synchronized long add(Map<String, Object> list) {
        Map<String, Object> p = new LinkedHashMap<>(list);
        p.put("id", nextId);
        p.put("created_at", System.currentTimeMillis() / 1000);
        playlists.add(p);
        return nextId++;
    }

    private void lists(Stubs.Call c) throws IOException {
        Map<String, Object> b = obj(Json.parse(new String(c.body(), StandardCharsets.UTF_8)));
        if (str(b.get("mac")).isEmpty() || str(b.get("key")).isEmpty()) { c.json(400, Map.of("error", "Aparelho não identificado.")); return; }
        long id = b.get("id") instanceof Number n ? n.longValue() : 0;
        String op = str(b.get("op"));
        if (op.equals("add")) {
            if (obj(b.get("list")).isEmpty()) c.json(400, Map.of("error", "Lista vazia."));
            else c.json(200, state(add(obj(b.get("list")))));
            return;
        }
        if (!op.equals("use") && !op.equals("remove")) { c.json(400, Map.of("error", "Operação desconhecida.")); return; }
        synchronized (this) {
            if (playlists.stream().noneMatch(p -> ((Number) p.get("id")).longValue() == id)) { c.json(404, Map.of("error", "Lista não encontrada.")); return; }
            if (op.equals("remove")) playlists.removeIf(p -> ((Number) p.get("id")).longValue() == id);
        }
        c.json(200, state(op.equals("use") ? id : 0));
    }

    private void partner(Stubs.Call c) throws IOException {
        for (Object o : arr(d.get("partners"))) {
            if (str(obj(o).get("code")).equalsIgnoreCase(c.q("code")) && !c.q("code").isEmpty()) { c.json(200, o); return; }
        }
        c.json(404, Map.of("error", "Código do parceiro não encontrado."));
    }

    /** Games placed around now: start = now + offset_min; the status follows the clock (over after 115 minutes). */
    private List<Map<String, Object>> allGames() {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> camps = new HashMap<>();
        for (Object o : arr(obj(d.get("football")).get("camps"))) camps.put(str(obj(o).get("")), o);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : arr(obj(d.get("football")).get("games"))) {
            Map<String, Object> g = new LinkedHashMap<>(obj(o));
            long start = now - now % 60 + ((Number) g.remove("offset_min")).longValue() * 60;
            long min = (now - start) / 60;
            String status = min < 0 ? "notstarted" : min < 115 ? "inprogress" : "finished";
            g.put("start", ISO.format(Instant.ofEpochSecond(start)));
            g.put("status", status);
            g.put("campeonato", camps.getOrDefault(str(g.get("campeonato")), g.get("campeonato")));
            if (status.equals("notstarted")) { g.remove("golsA"); g.remove("golsB"); }
            if (status.equals("inprogress")) {
                g.put("tempo_atual", now);
                g.put("description", min < 45 ? "1º tempo" : min < 60 ? "Intervalo" : "2º tempo");
            }
            out.add(g);
        }
        return out;
    }

    private void games(Stubs.Call c) throws IOException {
        String date = c.q("data");
        List<Object> out = new ArrayList<>();
        if (!date.equals("live") && !date.matches("\\d{4}-\\d{2}-\\d{2}")) { c.json(400, Map.of("error", "Data inválida.")); return; }
        for (Map<String, Object> g : allGames()) {
            String day = LocalDate.ofInstant(Instant.from(ISO.parse(str(g.get("start")))), ZoneId.systemDefault()).toString();
            if (date.equals("live") ? g.get("status").equals("inprogress") : day.equals(date)) out.add(g);
        }
        c.json(200, out);
    }

    private void camps(Stubs.Call c) throws IOException {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> games = allGames();
        for (Object o : arr(obj(d.get("football")).get("camps"))) {
            Map<String, Object> camp = new LinkedHashMap<>(obj(o));
            camp.put("games", games.stream().filter(g -> g.get("campeonato") == o).count());
            camp.put("live", games.stream().filter(g -> g.get("campeonato") == o && g.get("status").equals("inprogress")).count());
            out.add(camp);
        }
        c.json(200, out);
    }

    private void meta(Stubs.Call c) throws IOException {
        if (!c.post()) {
            Map<String, Object> m = new HashMap<>();
            m.put("v", 2);
            m.put("meta", meta.siteMeta(c.q("t"), c.q("y"), c.q("tv").equals("1"), c.q("id")));
            c.json(200, m);
            return;
        }
        List<Object> items = new ArrayList<>();
        for (Object o : arr(obj(Json.parse(new String(c.body(), StandardCharsets.UTF_8))).get("items"))) {
            Map<String, Object> i = obj(o), r = new HashMap<>();
            r.put("meta", meta.siteMeta(str(i.get("t")), str(i.get("y")), str(i.get("tv")).equals("1"), str(i.get("id"))));
            items.add(r);
        }
        c.json(200, Map.of("v", 2, "items", items));
    }

    private static String sha256(byte[] b) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(b)); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
