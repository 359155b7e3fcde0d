package com.pelratro.play;

import kotlin.jvm.functions.Function0;

/** Um item de VOD: título, nota e as ações de abrir e de toque longo. */
public final class VodEntry {
    /**
     * Only title, rating and the two actions are kept.
     */
    public final String title;
    public final float rating;
    /**
     * open runs on a normal press. longPress runs on a long press.
     */
    public final Function0 open;
    public final Function0 longPress;
    public VodEntry(String key, String title, String subtitle, float rating, Function0 open, Function0 longPress, Movie movie, Series series, int defaults) { this.title = title; this.rating = rating; this.open = open; this.longPress = longPress; }
}
