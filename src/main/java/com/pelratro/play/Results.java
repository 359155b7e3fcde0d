/*
 * Groups search hits into three lists, channels, movies and series, each stored as passed in.
 */
package com.pelratro.play;

import java.util.List;

/** Resultados da busca agrupados por tipo. */
public final class Results {
    public final List<Channel> channels;
    public final List<Movie> movies;
    public final List<Series> series;
    public Results(List<Channel> channels, List<Movie> movies, List<Series> series) { this.channels = channels; this.movies = movies; this.series = series; }
}
