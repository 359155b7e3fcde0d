/*
 * Implements Source for an M3U playlist. get() downloads the URL through Net's OkHttp client,
 * parses and classifies the lines with M3u, and caches the result. Each load method calls get()
 * and returns its categories and items as a Pair, so whichever runs first pays for the download.
 * EPG and movie details return empty or null here, and series details are built from the cached
 * episode map.
 */
package com.pelratro.play;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


/** Lê uma lista M3U por URL e guarda o resultado. */
public final class M3uSource implements Source {
    public final String url;
    /**
     * Stays null until a get() call succeeds; a failed download or an empty list leaves it null,
     * so the next call tries again.
     */
    public M3u.Result result;

    public M3uSource(String url) {
        this.url = url;
    }

    /** Baixa e classifica a lista na primeira chamada; depois devolve o cache. */
    public M3u.Result get() {
        M3u.Result current = this.result;
        if (current != null) {
            return current;
        }
        M3u.Result parsed;
        try {
            OkHttpClient client = Net.getClient();
            // The URL is trimmed before the request is built, so surrounding whitespace is
            // ignored.
            Request request = Net.req(StringsKt.trim(this.url).toString());
            // try-with-resources closes the response, and with it the body stream, even when
            // parsing throws.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException(Net.httpMessage(response.code()));
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    throw new IOException("Lista vazia.");
                }
                Reader reader = responseBody.charStream();
                // The body is read as a line sequence through an 8192-char buffer and parsed while
                // the response is still open.
                parsed = M3u.classify(M3u.parse(TextStreamsKt.lineSequence(new BufferedReader(reader, 8192))));
            }
        } catch (IOException e) {
            // Rethrows the original IOException without wrapping it, although none of these
            // methods declare it.
            throw sneakyThrow(e);
        }

        // A list with no channels, movies or series is an error and is never cached.
        if (parsed.channels.isEmpty() && parsed.movies.isEmpty() && parsed.series.isEmpty()) {
            throw new IllegalStateException("A lista M3U não tem nenhum item.");
        }
        this.result = parsed;
        return parsed;
    }

    @Override
    public Pair loadLive() {
        M3u.Result result = get();
        return new Pair(result.liveCats, result.channels);
    }

    @Override
    public Pair loadMovies() {
        M3u.Result result = get();
        return new Pair(result.movieCats, result.movies);
    }

    @Override
    public Pair loadSeries() {
        M3u.Result result = get();
        return new Pair(result.seriesCats, result.series);
    }

    @Override
    public List epg(Channel c, int take) {
        return EmptyList.INSTANCE;
    }

    @Override
    public List epgFull(Channel c) {
        return EmptyList.INSTANCE;
    }

    @Override
    public MovieInfo movieInfo(Movie m) {
        return null;
    }

    /** Episódios da série agrupados por temporada, em ordem. */
    @Override
    public SeriesInfo seriesInfo(Series s) {
        // Episodes are looked up by series id; an unknown id gives an empty map of seasons.
        List list = (List) get().episodes.get(s.id);
        EmptyList empty = EmptyList.INSTANCE;
        Iterable episodes = list == null ? empty : list;
        // LinkedHashMap keeps seasons in the order first seen while grouping; each season's list
        // keeps the episode order from the source.
        LinkedHashMap bySeason = new LinkedHashMap();
        for (Object o : episodes) {
            Integer season = ((Episode) o).season;
            Object group = bySeason.get(season);
            if (group == null) {
                group = new ArrayList();
                bySeason.put(season, group);
            }
            ((List) group).add(o);
        }
        // The TreeMap sorts seasons by number, so seasons seen as 2, 1 come out as 1, 2; every
        // other field carries no metadata.
        return new SeriesInfo(null, null, null, 0.0f, null, empty, new TreeMap(bySeason));
    }

    /** Relança a exceção sem declará-la como checada. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast lets a checked exception pass as unchecked; the RuntimeException return
        // type only exists so callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
