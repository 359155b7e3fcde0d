package com.pelratro.play;

/**
 * Carries the series being shown plus the key to go back to.
 */
public final class Route$SeriesDetail extends Route { public final Series series; public Route$SeriesDetail(Series series, String returnKey) { super(returnKey); this.series = series; } }
