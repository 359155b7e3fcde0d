/*
 * Packs the arguments for one of three composable calls into a two-argument function that a caller
 * can run later with a Composer. Each constructor stores its own tag in switching_field (0, 1 or
 * 2) and puts its two objects in first and second. invoke switches on that tag and casts first and
 * second back to the types that constructor accepted. It then draws VideoSurface,
 * TextFieldSelectionHandle or PmActivation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.foundation.text.selection.TextFieldSelectionHandle

public final class PlayerKtExternalSyntheticLambda40 : Function2<Any?, Any?, Any?> {
    /**
     * Only the constructors set this tag, so the casts in each branch of invoke match what was
     * stored.
     */
    public val switching_field: Byte
    public val first: Any?
    public val second: Any?
    public val flag: Boolean
    public val changed: Int

    public constructor(playback: Playback, modifier: Modifier, flag: Boolean, changed: Int) {
        this.switching_field = 0
        this.first = playback
        this.second = modifier
        this.flag = flag
        this.changed = changed
    }

    /**
     * Unlike the other two constructors, this one takes flag first, and TextFieldSelectionHandle
     * gets it as its first argument too.
     */
    internal constructor(flag: Boolean, resolvedTextDirection: ResolvedTextDirection, textFieldSelectionManager: TextFieldSelectionManager, changed: Int) {
        this.switching_field = 1
        this.first = resolvedTextDirection
        this.second = textFieldSelectionManager
        this.flag = flag
        this.changed = changed
    }

    public constructor(vm: Vm, flag: Boolean, modifier: Modifier, changed: Int) {
        this.switching_field = 2
        this.first = vm
        this.second = modifier
        this.flag = flag
        this.changed = changed
    }

    /**
     * p1 must be a Composer or the cast throws ClassCastException, and p2 is not read. Tag 2, or
     * any other value, falls through to PmActivation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.switching_field.toInt()) {
            0 -> runComposable(p1 as Composer) { VideoSurface(this.first as Playback, this.second as Modifier, this.flag) }
            1 -> {
                runComposable(p1 as Composer) { TextFieldSelectionHandle(this.flag, this.first as ResolvedTextDirection, this.second as TextFieldSelectionManager) }
            }
            else -> runComposable(p1 as Composer) { PmActivation(this.first as Vm, this.flag, this.second as Modifier) }
        }
        return Unit
    }
}
