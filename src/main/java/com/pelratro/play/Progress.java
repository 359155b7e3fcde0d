/*
 * Records how far a title has been played, with position and duration in the same unit, and
 * derives from them a finished flag, a clamped fraction and the time left.
 */
package com.pelratro.play;

import kotlin.ranges.RangesKt;

/** Progresso de um título. */
public final class Progress {
    public final String key;
    public final Kind kind;
    public final String title;
    public final String subtitle;
    public final String image;
    public final long pos;
    public final long dur;
    public final long time;
    public final String seriesId;
    public final int season;
    public final int episode;
    public final String url;
    public Progress(String key, Kind kind, String title, String subtitle, String image, long pos, long dur, long time, String seriesId, int season, int episode, String url) { this.key = key; this.kind = kind; this.title = title; this.subtitle = subtitle; this.image = image; this.pos = pos; this.dur = dur; this.time = time; this.seriesId = seriesId; this.season = season; this.episode = episode; this.url = url; }
    /**
     * Finished needs a positive duration and a position past 92% of it; with dur 100000, pos 92001
     * counts but 92000 does not.
     */
    public final boolean getFinished() { return dur > 0 && pos > dur * 0.92; }        // passou de ~92%
    public final float getFraction() { return dur > 0 ? RangesKt.coerceIn((float) pos / dur, 0f, 1f) : 0f; }
    /**
     * Counts whole blocks of 60000 left, truncated: 150000 remaining gives 2, and a position past
     * the duration gives 0.
     */
    public final int getRemainingMin() {
        long rem = dur - pos;
        return (int) ((rem < 0 ? 0 : rem) / 60000);
    }
}
