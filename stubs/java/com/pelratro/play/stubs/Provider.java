// Stands in for the IPTV provider of an Xtream account or M3U link (XtreamSource.kt, M3uSource.java, M3u.kt,
// the EPG code, Playback.kt): player_api.php with every action the app sends, the same catalogue as an M3U
// playlist (/get.php?username=..&password=.. and /playlist.m3u), stream URLs /live|movie|series/USER/PASS/ID.EXT
// answering with Ts's silent MPEG-TS (endless for live, the item's duration for movies and episodes; byte ranges
// served), or for .m3u8 an HLS playlist of that stream in 9.6 s segments (rolling for live), and logos under /img/.
// Data: stubs/data/provider.json.
package com.pelratro.play.stubs;

import static com.pelratro.play.stubs.Json.arr;
import static com.pelratro.play.stubs.Json.obj;
import static com.pelratro.play.stubs.Json.str;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every request from one data map parsed when the object is built, so the catalogue stays
 * the same for the life of the server. The API and /get.php check the exact username and password
 * from the query, stream paths check them against the path segments, and /playlist.m3u and /img/
 * check nothing. The account's expiry is always thirty days after the request. The EPG is made up
 * from the clock: half-hour-aligned slots starting six hours back cycle through the data's
 * programme list, from a point taken from the stream id's hash.
 */
final class Provider {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final int SEGMENT = 10 * Ts.GROUP; // frames in an HLS segment: 9.6 s

    private final Map<String, Object> d = Stubs.data("provider.json");
    private final String user = str(d.get("username")), pass = str(d.get("password"));

    void handle(Stubs.Call c) throws IOException {
        String p = c.path;
        String[] s = p.split("/");
        if (p.equals("/player_api.php")) {
            if (user.equals(c.q("username")) && pass.equals(c.q("password"))) api(c);
            else c.json(200, Map.of("user_info", Map.of("auth", 0)));
        } else if (p.equals("/get.php")) {
            if (user.equals(c.q("username")) && pass.equals(c.q("password"))) c.text(200, "audio/x-mpegurl", m3u());
            else c.text(401, "text/plain", "");
        } else if (p.equals("/playlist.m3u")) {
            c.text(200, "audio/x-mpegurl", m3u());
        } else if (s.length == 5 && s[1].matches("live|movie|series")) {
            if (!s[2].equals(user) || !s[3].equals(pass)) c.text(403, "text/plain", "");
            else stream(c, s[1].equals("live") ? -1 : Ts.frames(seconds(s[1], s[4].replaceFirst("\\.[^.]*$", ""))), s[4]);
        } else if (p.startsWith("/img/")) {
            c.png();
        } else {
            c.text(404, "text/plain", "not found");
        }
    }

    private void api(Stubs.Call c) throws IOException {
        String a = c.q("action");
        switch (a) {
            case "" -> c.json(200, account(c));
            case "get_live_categories", "get_vod_categories", "get_series_categories" -> c.json(200, d.get(a.substring(4)));
            case "get_live_streams", "get_vod_streams", "get_series" -> {
                List<Object> out = new ArrayList<>();
                for (Object o : arr(d.get(a.substring(4)))) {
                    if (c.q("category_id").isEmpty() || c.q("category_id").equals(str(obj(o).get("category_id")))) out.add(o);
                }
                c.json(200, out);
            }
            case "get_vod_info" -> c.json(200, obj(d.get("vod_info")).getOrDefault(c.q("vod_id"), Map.of("info", List.of(), "movie_data", List.of())));
            case "get_series_info" -> c.json(200, obj(d.get("series_info")).getOrDefault(c.q("series_id"), Map.of("info", List.of(), "episodes", List.of())));
            case "get_short_epg" -> c.json(200, Map.of("epg_listings", epg(c.q("stream_id"), c.q("limit").isEmpty() ? 4 : Integer.parseInt(c.q("limit")))));
            case "get_simple_data_table" -> c.json(200, Map.of("epg_listings", epg(c.q("stream_id"), -1)));
            default -> c.json(200, List.of());
        }
    }

    /** A movie's or episode's duration_secs (an hour if the data gives none). */
    private double seconds(String kind, String id) {
        Object info = null;
        if (kind.equals("movie")) info = obj(obj(d.get("vod_info")).get(id)).get("info");
        else for (Object series : obj(d.get("series_info")).values()) for (Object season : obj(obj(series).get("episodes")).values())
            for (Object e : arr(season)) if (str(obj(e).get("id")).equals(id)) info = obj(e).get("info");
        Object secs = info == null ? null : obj(info).get("duration_secs");
        return secs instanceof Number n ? n.doubleValue() : 3600;
    }

    /**
     * The stream of an item of n frames (n < 0: live, endless): an HLS playlist for .m3u8, whose segments are
     * NAME.ts?seg=K (live: the last three, numbered from the epoch), else the TS itself, a segment or a byte range.
     */
    private void stream(Stubs.Call c, long n, String name) throws IOException {
        long total = n < 0 ? Long.MAX_VALUE : Ts.bytes(n), segs = n < 0 ? 0 : (n + SEGMENT - 1) / SEGMENT;
        if (name.endsWith(".m3u8")) {
            long first = n < 0 ? System.currentTimeMillis() / 9600 - 3 : 0, last = n < 0 ? first + 3 : segs;
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long k = first; k < last; k++) b.append(String.format(java.util.Locale.ROOT, "#EXTINF:%.3f,\n%s?seg=%d\n",
                    Ts.seconds(n < 0 ? SEGMENT : Math.min(SEGMENT, n - k * SEGMENT)), name.replace(".m3u8", ".ts"), k));
            c.text(200, "application/vnd.apple.mpegurl", b.append(n < 0 ? "" : "#EXT-X-ENDLIST\n").toString());
            return;
        }
        long from = 0, to = total;
        if (!c.q("seg").isEmpty()) {
            long k = Long.parseLong(c.q("seg"));
            from = Ts.bytes(k * SEGMENT);
            to = Math.min(total, Ts.bytes((k + 1) * SEGMENT));
        }
        String range = c.ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.startsWith("bytes=") && to < Long.MAX_VALUE;
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            long start = from + Long.parseLong(r[0]), end = r[1].isEmpty() ? to : Math.min(to, from + Long.parseLong(r[1]) + 1);
            if (start >= to) { c.ex.getResponseHeaders().set("Content-Range", "bytes */" + (to - from)); c.text(416, "text/plain", ""); return; }
            c.ex.getResponseHeaders().set("Content-Range", "bytes " + (start - from) + "-" + (end - from - 1) + "/" + (to - from));
            from = start;
            to = end;
        }
        c.ex.getResponseHeaders().set("Content-Type", "video/mp2t");
        c.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        c.ex.sendResponseHeaders(partial ? 206 : 200, to == Long.MAX_VALUE ? 0 : to - from);
        try (java.io.OutputStream o = c.ex.getResponseBody()) { Ts.write(o, from, to); }
    }

    private Map<String, Object> account(Stubs.Call c) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> u = new LinkedHashMap<>(obj(d.get("user_info")));
        u.put("username", user);
        u.put("password", pass);
        u.put("auth", 1);
        u.put("exp_date", String.valueOf(now + 30L * 86400));
        Map<String, Object> srv = new LinkedHashMap<>(obj(d.get("server_info")));
        java.net.URI base = java.net.URI.create(c.base);
        srv.put("url", base.getHost());
        srv.put("port", String.valueOf(base.getPort() < 0 ? 80 : base.getPort()));
        srv.put("timestamp_now", now);
        srv.put("time_now", TIME.format(Instant.ofEpochSecond(now)));
        return Map.of("user_info", u, "server_info", srv);
    }

    /** Programmes from 6 h ago to 24 h ahead, cycling through the data's programme list; limit < 0 gives them all. */
    private List<Object> epg(String streamId, int limit) {
        Map<String, Object> ch = null;
        for (Object o : arr(d.get("live_streams"))) if (str(obj(o).get("stream_id")).equals(streamId)) ch = obj(o);
        List<Object> out = new ArrayList<>();
        List<Object> progs = arr(d.get("programmes"));
        if (ch == null || progs.isEmpty()) return out;
        String epgId = str(ch.get("epg_channel_id"));
        long now = System.currentTimeMillis() / 1000, t = now - now % 1800 - 6 * 3600;
        for (int k = Math.abs(streamId.hashCode()); t < now + 24 * 3600; k++) {
            Map<String, Object> p = obj(progs.get(k % progs.size()));
            long end = t + ((Number) p.get("minutes")).longValue() * 60;
            if (limit < 0 || end > now) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", streamId + t);
                e.put("epg_id", epgId);
                e.put("title", b64(str(p.get("title"))));
                e.put("lang", "pt");
                e.put("start", TIME.format(Instant.ofEpochSecond(t)));
                e.put("end", TIME.format(Instant.ofEpochSecond(end)));
                e.put("description", b64(str(p.get("description"))));
                e.put("channel_id", epgId);
                e.put("start_timestamp", String.valueOf(t));
                e.put("stop_timestamp", String.valueOf(end));
                if (limit < 0) { e.put("now_playing", t <= now && now < end ? 1 : 0); e.put("has_archive", 0); }
                out.add(e);
            }
            t = end;
        }
        return limit < 0 ? out : out.subList(0, Math.min(limit, out.size()));
    }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    /** The whole catalogue as an extended M3U (m3u_plus), stream URLs carrying the test account. */
    private String m3u() {
        StringBuilder b = new StringBuilder("#EXTM3U\n");
        String cred = "/" + user + "/" + pass + "/";
        for (Object o : arr(d.get("live_streams"))) {
            Map<String, Object> m = obj(o);
            entry(b, str(m.get("epg_channel_id")), str(m.get("name")), str(m.get("stream_icon")), cat("live_categories", m),
                    "{base}/live" + cred + m.get("stream_id") + ".ts");
        }
        for (Object o : arr(d.get("vod_streams"))) {
            Map<String, Object> m = obj(o);
            entry(b, "", str(m.get("name")), str(m.get("stream_icon")), cat("vod_categories", m),
                    "{base}/movie" + cred + m.get("stream_id") + "." + m.get("container_extension"));
        }
        for (Object o : arr(d.get("series"))) {
            Map<String, Object> m = obj(o);
            Map<String, Object> eps = obj(obj(obj(d.get("series_info")).get(str(m.get("series_id")))).get("episodes"));
            for (Object season : eps.values()) for (Object e : arr(season)) {
                Map<String, Object> ep = obj(e);
                String name = String.format("%s S%02dE%02d %s", m.get("name"), ((Number) ep.get("season")).intValue(),
                        ((Number) ep.get("episode_num")).intValue(), ep.get("title"));
                entry(b, "", name, str(m.get("cover")), cat("series_categories", m),
                        "{base}/series" + cred + ep.get("id") + "." + ep.get("container_extension"));
            }
        }
        return b.toString();
    }

    private String cat(String list, Map<String, Object> item) {
        for (Object o : arr(d.get(list))) if (str(obj(o).get("category_id")).equals(str(item.get("category_id")))) return str(obj(o).get("category_name"));
        return "";
    }

    private static void entry(StringBuilder b, String tvgId, String name, String logo, String group, String url) {
        b.append("#EXTINF:-1 tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }
}
