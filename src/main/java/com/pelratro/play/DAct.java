/*
 * Pairs an icon and a label with a no-argument Kotlin callback to run on click.
 */
package com.pelratro.play;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;

public final class DAct {
    public final ImageVector icon;
    public final String label;
    public final Function0 onClick;

    public DAct(ImageVector icon, String label, Function0 onClick) {
        this.icon = icon;
        this.label = label;
        this.onClick = onClick;
    }
}
