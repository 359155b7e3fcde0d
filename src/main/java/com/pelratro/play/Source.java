package com.pelratro.play;

import java.util.List;

import kotlin.Pair;

import org.json.JSONException;

/** Uma fonte de conteúdo: canais, filmes, séries e EPG. */
public interface Source {
    /**
     * Each load returns a Pair.
     */
    Pair loadLive();
    Pair loadMovies();
    Pair loadSeries();
    SeriesInfo seriesInfo(Series series);       // detalhe: temporadas+episódios
    MovieInfo movieInfo(Movie movie);
    List<Prog> epg(Channel channel, int limit);
    /**
     * Unlike epg, this may throw JSONException to the caller.
     */
    List<Prog> epgFull(Channel channel) throws JSONException;
}
