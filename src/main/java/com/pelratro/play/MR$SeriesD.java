package com.pelratro.play;

public final class MR$SeriesD extends MR {
    public final Series s;

    /**
     * Carries the series itself; route equality is by identity, not by contents.
     */
    public MR$SeriesD(Series series) {
        super();
        this.s = series;
    }
}
