package com.pelratro.play;

/**
 * Carries the movie being shown plus the key to go back to.
 */
public final class Route$MovieDetail extends Route { public final Movie movie; public Route$MovieDetail(Movie movie, String returnKey) { super(returnKey); this.movie = movie; } }
