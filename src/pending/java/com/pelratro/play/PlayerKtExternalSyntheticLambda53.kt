/*
 * Replays an OptionRow or DemoMoreRow call with a new composer, passing along the change and
 * default flags of the first call. Tag 0 keeps a FocusRequester in leading and calls
 * PlayerKt.OptionRow. Tag 1 keeps an ImageVector there and calls MobileDemoKt.DemoMoreRow.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

public final class PlayerKtExternalSyntheticLambda53 : Function2<Any?, Any?, Any?> {
    public val switching_field: Byte
    public val title: String
    public val subtitle: String
    public val leading: Any?
    public val onClick: Function0<Any?>
    /**
     * changed is narrowed to a Short and defaults to a Byte, so larger values lose their high
     * bits; for example, defaults 256 is stored as 0.
     */
    public val changed: Short
    public val defaults: Byte

    public constructor(title: String, subtitle: String, focusRequester: FocusRequester, onClick: Function0<Any?>, changed: Int, defaults: Int) {
        this.switching_field = 0
        this.title = title
        this.subtitle = subtitle
        this.leading = focusRequester
        this.onClick = onClick
        this.changed = changed.toShort()
        this.defaults = defaults.toByte()
    }

    public constructor(imageVector: ImageVector, title: String, subtitle: String, onClick: Function0<Any?>, changed: Int, defaults: Int) {
        this.switching_field = 1
        this.leading = imageVector
        this.title = title
        this.subtitle = subtitle
        this.onClick = onClick
        this.changed = changed.toShort()
        this.defaults = defaults.toByte()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a GapComposer specifically, not just any Composer, or the cast throws.
        val gapComposer = p1 as GapComposer
        // Sets the lowest bit of the stored flags, so changed 0 becomes 1 and 6 becomes 7.
        // updateChangedFlags then rewrites the result before it reaches the row.
        val i = this.changed.toInt() or 1
        when (this.switching_field.toInt()) {
            0 -> {
                val focusRequester = this.leading as FocusRequester
                val updateChangedFlags = Updater.updateChangedFlags(i)
                val b = this.defaults
                // defaults is widened back to an Int, which keeps its sign, for the row's defaults
                // argument.
                PlayerKt.OptionRow(this.title, this.subtitle, focusRequester, this.onClick, gapComposer, updateChangedFlags, b.toInt())
                return Unit
            }
            else -> {
                // leading is cast to ImageVector here, which holds because only the second
                // constructor sets tag 1.
                val imageVector = this.leading as ImageVector
                val updateChangedFlags2 = Updater.updateChangedFlags(i)
                val b2 = this.defaults
                MobileDemoKt.DemoMoreRow(imageVector, this.title, this.subtitle, this.onClick, gapComposer, updateChangedFlags2, b2.toInt())
                return Unit
            }
        }
    }
}
