/*
 * Bundles the strings shown on one card, key, title, count and subtitle, with a callback run on
 * click.
 */
package com.pelratro.play;

import kotlin.jvm.functions.Function0;

public final class VitrineCard {
    public final String key;
    public final String title;
    public final String count;
    public final String sub;
    public final Function0<kotlin.Unit> onClick;
    public VitrineCard(String key, String title, String count, String sub, Function0<kotlin.Unit> onClick) { this.key = key; this.title = title; this.count = count; this.sub = sub; this.onClick = onClick; }
}
