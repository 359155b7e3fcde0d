package com.pelratro.play;

public final class MR$MovieD extends MR {
    public final Movie m;

    /**
     * Carries the movie itself; route equality is by identity, not by contents.
     */
    public MR$MovieD(Movie movie) {
        super();
        this.m = movie;
    }
}
