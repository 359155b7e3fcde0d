package com.pelratro.play;

/** Um título da fileira: [movie] ou [series], com o seu progresso. */
public final class PmTitle { public final String key; public final Movie movie; public final Series series; public final Progress prog; public PmTitle(String key, Movie movie, Series series, Progress prog) { this.key = key; this.movie = movie; this.series = series; this.prog = prog; } }
