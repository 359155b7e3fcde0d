/*
 * Captures the arguments for a LiveOverlay call (view model, playback, item, focus requester,
 * modifier and a callback) and draws it whenever it is invoked with a Composer.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

public final class PlayerKtExternalSyntheticLambda46 : Function2<Any?, Any?, Any?> {
    public val switching_field: Byte
    public val vm: Vm
    public val playback: Playback
    public val item: PlayItem
    public val focusRequester: FocusRequester
    public val modifier: Modifier
    public val callback: Function0<Any?>

    /**
     * b becomes the tag, and the focus requester and callback are stored by reference for
     * LiveOverlay to use.
     */
    public constructor(vm: Vm, playback: Playback, item: PlayItem, focusRequester: FocusRequester, modifier: Modifier, callback: Function0<Any?>, changed: Int, b: Byte) {
        this.switching_field = b
        this.vm = vm
        this.playback = playback
        this.item = item
        this.focusRequester = focusRequester
        this.modifier = modifier
        this.callback = callback
    }

    /**
     * Both branches draw LiveOverlay with the same six arguments, so the tag does not change what
     * appears.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.switching_field.toInt()) {
            0 -> {
                runComposable(p1 as Composer) { LiveOverlay(this.vm, this.playback, this.item, this.focusRequester, this.modifier, this.callback) }
                return Unit
            }
            else -> {
                runComposable(p1 as Composer) { LiveOverlay(this.vm, this.playback, this.item, this.focusRequester, this.modifier, this.callback) }
                return Unit
            }
        }
    }
}
