/*
 * Pairs a style name with a one-argument draw function.
 */
package com.pelratro.play;

import kotlin.jvm.functions.Function1;

public final class WallStyle {
    public final String name;
    public final Function1 draw;
    public WallStyle(String name, Function1 draw) { this.name = name; this.draw = draw; }
}
