/*
 * Carries a series' detail data: plot, genre, year, rating, backdrop, plus an untyped cast list
 * and an untyped season map, all stored as given.
 */
package com.pelratro.play;

import java.util.AbstractMap;
import java.util.List;

/** Detalhe da série — sinopse + elenco + temporadas. */
public final class SeriesInfo {
    public final String plot;
    public final String genre;
    public final String year;
    public final float rating;
    public final String backdrop;
    public final List cast;
    public final AbstractMap seasons;
    public SeriesInfo(String plot, String genre, String year, float rating, String backdrop, List cast, AbstractMap seasons) { this.plot = plot; this.genre = genre; this.year = year; this.rating = rating; this.backdrop = backdrop; this.cast = cast; this.seasons = seasons; }
}
