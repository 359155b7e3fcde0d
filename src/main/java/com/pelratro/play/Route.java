/*
 * Models navigation destinations as subclasses of one abstract route, each keeping the key to go
 * back to; the two detail routes also carry the movie or series they show.
 */
package com.pelratro.play;

/** Uma rota; cada rota carrega a chave por onde se volta ([returnKey]). */
public abstract class Route {
    /**
     * Set once, through super, by every subclass constructor.
     */
    public final String returnKey;
    public Route(String returnKey) { this.returnKey = returnKey; }

    /** Adicionar lista. */
    public static final class AddPlaylist extends Route { public AddPlaylist(String returnKey) { super(returnKey); } }
    /**
     * Detail destination for one movie, kept with its return key.
     */
    public static final class MovieDetail extends Route { public final Movie movie; public MovieDetail(Movie movie, String returnKey) { super(returnKey); this.movie = movie; } }
    /** Gerência de listas. */
    public static final class Playlists extends Route { public Playlists(String returnKey) { super(returnKey); } }
    /** Busca. */
    public static final class Search extends Route { public Search(String returnKey) { super(returnKey); } }
    /**
     * Detail destination for one series, kept with its return key.
     */
    public static final class SeriesDetail extends Route { public final Series series; public SeriesDetail(Series series, String returnKey) { super(returnKey); this.series = series; } }
    /** Ajustes. */
    public static final class Settings extends Route { public Settings(String returnKey) { super(returnKey); } }
}
