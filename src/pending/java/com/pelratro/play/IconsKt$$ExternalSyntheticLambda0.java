/*
 * Function2 that stores an icon's arguments and, when invoked with a composer, passes them to
 * PinKt.Icon_Ou1YvPQ and then returns Unit.
 */
package com.pelratro.play;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconsKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int changed;
    public final String contentDescription;
    public final byte flags;
    public final Modifier modifier;
    public final ImageVector imageVector;
    public final long tint;
    public final float size;

    public IconsKt$$ExternalSyntheticLambda0(ImageVector imageVector, float size, long tint, Modifier modifier, String contentDescription, int changed, int flags) {
        this.imageVector = imageVector;
        this.size = size;
        this.tint = tint;
        this.modifier = modifier;
        this.contentDescription = contentDescription;
        this.changed = changed;
        // flags is narrowed to a byte, so only its low 8 bits are kept.
        this.flags = (byte) flags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a GapComposer or the cast throws, and the second argument is
        // ignored; changed | 1 sets the low bit before Updater.updateChangedFlags adjusts the
        // value.
        PinKt.Icon_Ou1YvPQ(this.imageVector, this.size, this.tint, this.modifier, this.contentDescription, (GapComposer) obj, Updater.updateChangedFlags(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
