/*
 * Movie detail sheet: plot, genre, cast, age, year, backdrop, trailer, rating and duration in
 * seconds.
 */
package com.pelratro.play;

/** Ficha de um filme. */
public final class MovieInfo {
    public final String plot, genre, cast, age, year, backdrop, trailer;
    public final float rating;
    public final int durationSec;

    /**
     * The argument order differs from the field order: year and durationSec come before rating,
     * and cast and age come last.
     */
    public MovieInfo(String plot, String genre, String year, int durationSec, float rating,
                     String backdrop, String trailer, String cast, String age) {
        this.plot = plot;
        this.genre = genre;
        this.year = year;
        this.durationSec = durationSec;
        this.rating = rating;
        this.backdrop = backdrop;
        this.trailer = trailer;
        this.cast = cast;
        this.age = age;
    }
}
