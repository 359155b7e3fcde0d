/*
 * Holds one series' catalog data and caches a folded form of its name in a mutable field, computed
 * through Names.fold on first request.
 */
package com.pelratro.play;

public final class Series {
    /**
     * Starts null and is filled by getFolded; it is not synchronized, so concurrent first calls
     * may each fold the name.
     */
    public String f;
    public final String id;
    public final String name;
    public final String cover;
    public final String catId;
    public final float rating;
    public final long added;
    public final String plot;
    public final String genre;
    public final String year;
    public final String backdrop;
    public final String tmdb;
    public Series(String id, String name, String cover, String catId, float rating, long added, String plot, String genre, String year, String backdrop, String tmdb) { this.id = id; this.name = name; this.cover = cover; this.catId = catId; this.rating = rating; this.added = added; this.plot = plot; this.genre = genre; this.year = year; this.backdrop = backdrop; this.tmdb = tmdb; }
    // Nome dobrado, calculado uma vez e guardado em [f].
    public final String getFolded() { String tmp = f; if (tmp == null) { tmp = Names.fold(name); f = tmp; } return tmp; }
    /**
     * Short form: rating 0 and null for plot, genre, year, backdrop and tmdb.
     */
    public Series(String id, String name, String cover, String catId, long added) { this(id, name, cover, catId, 0f, added, null, null, null, null, null); }
}
