/*
 * Catalog movie with id, name, poster, category, rating, added timestamp, stream URL and tmdb
 * value, plus a cached folded name used for search.
 */
package com.pelratro.play;

/** Filme do catálogo. */
public final class Movie {
    public final String id, name, poster, url, tmdb;
    public final String catId;
    public final float rating;
    public final long added;

    public Movie(String id, String name, String poster, String catId, float rating,
                 long added, String url, String tmdb) {
        this.id = id;
        this.name = name;
        this.poster = poster;
        this.catId = catId;
        this.rating = rating;
        this.added = added;
        this.url = url;
        this.tmdb = tmdb;
    }

    /** Nome normalizado pra busca, em cache. */
    public String f;
    public String getFolded() {
        // Names.fold runs only while f is null; after that the stored value is returned, including
        // a value set directly on the public field.
        if (f == null) f = Names.fold(name);
        return f;
    }
}
