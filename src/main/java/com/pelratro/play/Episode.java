/*
 * One series episode: id, season and episode numbers, title, stream URL, plot, image and duration
 * in seconds.
 */
package com.pelratro.play;

/** Episódio de uma série. */
public final class Episode {
    public final String id, title, url, plot, img;
    /**
     * season is the key M3uSource.seriesInfo uses to group episodes.
     */
    public final int season, num, durationSec;

    public Episode(String id, int season, int num, String title, String url, String plot, String img, int durationSec) {
        this.id = id;
        this.season = season;
        this.num = num;
        this.title = title;
        this.url = url;
        this.plot = plot;
        this.img = img;
        this.durationSec = durationSec;
    }
}
