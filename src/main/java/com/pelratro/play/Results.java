package com.pelratro.play;

import java.util.List;

/** Resultados da busca agrupados por tipo. */
public final class Results {
    /**
     * There is one list per result type. Any of them may be empty on its own.
     */
    public final List channels;
    public final List movies;
    public final List series;
    public Results(List channels, List movies, List series) { this.channels = channels; this.movies = movies; this.series = series; }
}
