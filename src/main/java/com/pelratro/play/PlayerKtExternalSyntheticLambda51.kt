/*
 * Stores the arguments for either a PlayerPill (icon, label, flag, modifier) or a view built from
 * vm, playback, ui and flag, and draws the chosen one when invoked with a Composer.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

public final class PlayerKtExternalSyntheticLambda51 : Function2<Any?, Any?, Any?> {
    public val switching_field: Byte
    public val first: Any?
    public val second: Any?
    public val third: Any?
    public val flag: Boolean

    /**
     * The modifier goes into third and the label into second, matching the slots PlayerPill's
     * branch reads them from.
     */
    public constructor(imageVector: ImageVector, str: String, flag: Boolean, modifier: Modifier, changed: Int) {
        this.switching_field = 0
        this.first = imageVector
        this.second = str
        this.flag = flag
        this.third = modifier
    }

    public constructor(vm: Vm, playback: Playback, ui: Ui, flag: Boolean, changed: Int) {
        this.switching_field = 1
        this.first = vm
        this.second = playback
        this.third = ui
        this.flag = flag
    }

    /**
     * Tag 0 draws the pill. Any other tag casts first, second and third to Vm, Playback and Ui,
     * which holds because only the second constructor sets a nonzero tag.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (this.switching_field.toInt()) {
            0 -> {
                runComposable(composer) { PlayerPill(this.first as ImageVector, this.second as String, this.flag, this.third as Modifier) }
                return Unit
            }
            else -> {
                runComposable(composer) { NetflixVod(this.first as Vm, this.second as Playback, this.third as Ui, this.flag) }
                return Unit
            }
        }
    }
}
