/*
 * Holds one row of titles with an id, a name and two flags; it carries either a movie list or a
 * series list.
 */
package com.pelratro.play;

import java.util.List;

/** Uma fileira: {@link #movies} OU {@link #series}; [builtIn] separa as do sistema das demais. */
public final class NfRow {
    public final String id;
    public final String name;
    public final boolean builtIn;
    public final boolean locked;
    public final List<Movie> movies;
    public final List<Series> series;

    public NfRow(String id, String name, boolean builtIn, boolean locked,
                 List<Movie> movies, List<Series> series) { this.id = id; this.name = name; this.builtIn = builtIn; this.locked = locked; this.movies = movies; this.series = series; }

    /**
     * Movies are counted first if that list is non-null, otherwise series; if both are null the
     * size is 0.
     */
    public final int getSize() {
        if (movies != null) return movies.size();
        if (series != null) return series.size();
        return 0;
    }
}
