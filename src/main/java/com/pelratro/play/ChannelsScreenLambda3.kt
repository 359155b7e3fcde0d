/*
 * Wraps a call to CatRow in a function taking a composer and an Int, so the row can be drawn again
 * later with the arguments captured here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

/** Recomposes [PinKt.CatRow] with the captured arguments. */
internal class ChannelsScreenLambda3(
    val name: String,
    val count: Int,
    val selected: Boolean,
    val cat: String,
    val onClick: () -> Unit,
    val focusRequester: FocusRequester,
    val icon: ImageVector,
    val onFocused: () -> Unit,
    val onMenu: () -> Unit,
    dirty: Int,
) : Function2<GapComposer, Int, Unit> {
    /**
     * Narrowed to a Short, so values outside the Short range wrap; for example 40000 becomes
     * -25536.
     */
    val dirty: Short = dirty.toShort()

    override fun invoke(p1: GapComposer, p2: Int) {
        val composer = p1
        // The Int passed to invoke is not forwarded, and CatRow receives only the captured values.
        runComposable(composer) { CatRow(name, count, selected, cat, onClick, focusRequester, icon, onFocused, onMenu) }
    }
}
