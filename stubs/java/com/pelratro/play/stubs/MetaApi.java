// Stands in for the movie metadata API that Tmdb.kt calls (https://api.themoviedb.org/3, images at
// https://image.tmdb.org/t/p/): here /tmdb/3/... and /tmdb/t/p/SIZE/FILE (a tiny PNG). Paths served: movie|tv/ID,
// movie/ID/credits, tv/ID/aggregate_credits, movie/ID/recommendations|similar, tv/ID/season/N, search/movie|tv,
// movie|tv/top_rated. Also finds titles for the panel's /api/app/meta. Data: stubs/data/tmdb.json.
package com.pelratro.play.stubs;

import static com.pelratro.play.stubs.Json.arr;
import static com.pelratro.play.stubs.Json.obj;
import static com.pelratro.play.stubs.Json.str;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MetaApi {
    /** Keys of the data that are served by their own paths, not in the details. */
    private static final Set<String> OWN_PATHS = Set.of("cast", "recommendations", "similar", "season_episodes");
    private final Map<String, Object> d = Stubs.data("tmdb.json");

    void handle(Stubs.Call c) throws IOException {
        // No api_key or bearer token is asked for here, unlike TMDB, which answers 401 to a call
        // without one.
        String p = c.path.substring("/tmdb".length());
        // Every image path gets the same tiny PNG whatever size and file it names, where TMDB
        // serves the named file at that size.
        if (p.startsWith("/t/p/")) { c.png(); return; }
        String[] s = p.split("/");
        if (s.length < 4 || !s[1].equals("3")) { notFound(c); return; }
        if (s[2].equals("search")) { c.json(200, page(search(s[3], c.q("query"), c.q(s[3].equals("tv") ? "first_air_date_year" : "year"), false))); return; }
        if (s[3].equals("top_rated")) {
            List<Object> all = new ArrayList<>(search(s[2], "", "", false));
            all.sort((a, b) -> Double.compare(((Number) obj(b).get("vote_average")).doubleValue(), ((Number) obj(a).get("vote_average")).doubleValue()));
            // Any page but 1 (or none) gives an empty list, and page() always reports a single
            // page, whereas TMDB pages its results twenty at a time.
            c.json(200, page(c.q("page").matches("|1") ? all : List.of()));
            return;
        }
        Map<String, Object> t = obj(obj(d.get(s[2])).get(s[3]));
        if (t.isEmpty()) { notFound(c); return; }
        String sub = s.length > 4 ? s[4] : "";
        switch (sub) {
            case "" -> c.json(200, details(s[2], s[3]));
            // Only the cast list is sent, without the crew list that TMDB's credits also carry.
            case "credits" -> c.json(200, Map.of("id", Long.valueOf(s[3]), "cast", arr(t.get("cast"))));
            case "aggregate_credits" -> {
                List<Object> cast = new ArrayList<>();
                for (Object o : arr(t.get("cast"))) {
                    Map<String, Object> m = new LinkedHashMap<>(obj(o));
                    // Each role holds only the character, without the credit_id and episode_count
                    // that TMDB's aggregate credits give.
                    m.put("roles", List.of(Map.of("character", str(m.remove("character")))));
                    cast.add(m);
                }
                c.json(200, Map.of("id", Long.valueOf(s[3]), "cast", cast));
            }
            case "recommendations", "similar" -> {
                List<Object> out = new ArrayList<>();
                for (Object id : arr(t.get(sub))) out.add(details(s[2], str(id)));
                c.json(200, page(out));
            }
            case "season" -> {
                List<Object> eps = arr(obj(t.get("season_episodes")).get(s.length > 5 ? s[5] : ""));
                if (eps.isEmpty()) notFound(c);
                else c.json(200, Map.of("season_number", Long.valueOf(s[5]), "episodes", eps));
            }
            default -> notFound(c);
        }
    }

    private static void notFound(Stubs.Call c) throws IOException {
        c.json(404, Map.of("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
    }

    private static Map<String, Object> page(List<Object> results) {
        return Map.of("page", 1, "results", results, "total_pages", 1, "total_results", results.size());
    }

    private Map<String, Object> details(String kind, String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Long.valueOf(id));
        obj(obj(d.get(kind)).get(id)).forEach((k, v) -> { if (!OWN_PATHS.contains(k)) m.put(k, v); });
        return m;
    }

    /** Titles of a kind whose name holds the query (exact: equals it), from the given year when one is given. */
    private List<Object> search(String kind, String query, String year, boolean exact) {
        List<Object> out = new ArrayList<>();
        String q = fold(query);
        for (String id : obj(d.get(kind)).keySet()) {
            Map<String, Object> t = details(kind, id);
            String date = str(t.getOrDefault("release_date", t.get("first_air_date")));
            boolean hit = false;
            for (String k : new String[] {"title", "name", "original_title", "original_name"}) {
                String n = fold(str(t.get(k)));
                if (t.containsKey(k) && (exact ? n.equals(q) : n.contains(q))) hit = true;
            }
            if (hit && (year.isEmpty() || date.startsWith(year))) out.add(t);
        }
        return out;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** The panel's answer for one title (the fields fromSite in Tmdb.kt reads), or null when not known. */
    Map<String, Object> siteMeta(String title, String year, boolean tv, String id) {
        String kind = tv ? "tv" : "movie";
        Map<String, Object> t = obj(d.get(kind)).containsKey(id) ? details(kind, id) : null;
        if (t == null) {
            List<Object> hits = search(kind, title, year, true);
            if (hits.isEmpty() && !year.isEmpty()) hits = search(kind, title, "", true);
            if (hits.isEmpty()) return null;
            t = obj(hits.get(0));
        }
        List<String> genres = new ArrayList<>();
        for (Object g : arr(t.get("genres"))) if (genres.size() < 3) genres.add(str(obj(g).get("name")));
        List<Object> logos = arr(obj(t.get("images")).get("logos"));
        List<Object> videos = arr(obj(t.get("videos")).get("results"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("id"));
        m.put("tv", tv);
        m.put("title", t.getOrDefault("title", t.get("name")));
        m.put("overview", t.get("overview"));
        String date = str(t.getOrDefault("release_date", t.get("first_air_date")));
        m.put("year", date.length() >= 4 ? date.substring(0, 4) : null);
        m.put("genres", String.join(" · ", genres));
        m.put("runtime", tv ? arr(t.get("episode_run_time")).stream().findFirst().orElse(0) : t.get("runtime"));
        m.put("rating", t.get("vote_average"));
        m.put("backdrop", t.get("backdrop_path"));
        m.put("poster", t.get("poster_path"));
        m.put("logo", logos.isEmpty() ? null : obj(logos.get(0)).get("file_path"));
        m.put("trailer", videos.isEmpty() ? null : obj(videos.get(0)).get("key"));
        m.put("seasons", t.getOrDefault("number_of_seasons", 0));
        return m;
    }
}
