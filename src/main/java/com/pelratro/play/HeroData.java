/*
 * Fields for a featured header: title, logo, backdrop image, chips, rating, genre and plot.
 */
package com.pelratro.play;

import java.util.List;

public final class HeroData {
    public final String title;
    public final String logo;
    public final String backdrop;
    /**
     * Raw List, so the type of the chips is not checked at compile time.
     */
    public final List chips;
    public final float rating;
    public final String genre;
    public final String plot;

    public HeroData(String tag, String badge, String title, String logo, String backdrop, List chips, float rating, String genre, String plot) {
        this.title = title;
        this.logo = logo;
        this.backdrop = backdrop;
        this.chips = chips;
        this.rating = rating;
        this.genre = genre;
        this.plot = plot;
    }
}
