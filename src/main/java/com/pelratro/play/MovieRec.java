/*
 * Pairs a Movie with a backdrop image and a date string.
 */
package com.pelratro.play;

public final class MovieRec {
    public final Movie movie;
    public final String backdrop;
    public final String date;

    public MovieRec(Movie movie, String backdrop, String date) {
        this.movie = movie;
        this.backdrop = backdrop;
        this.date = date;
    }
}
