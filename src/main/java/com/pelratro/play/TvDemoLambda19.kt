/*
 * Casts its argument according to classId and stores in one shared state either the value itself,
 * a focus flag, or a flag from an image load result. An argument of the wrong type throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import coil.compose.AsyncImagePainter

class TvDemoLambda19(
    private val state: MutableState<Any?>,
    private val classId: Byte
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (this.classId.toInt()) {
            0, 3, 4, 5, 6, 7, 14 -> this.state.value = it as String
            1, 11 -> this.state.value = (it as FocusStateImpl).hasFocus
            2 -> this.state.value = it as Ask
            // Losing focus leaves the state unchanged here, as it does in 9 and 13.
            8, 12 -> {
                val hasFocus = (it as FocusStateImpl).hasFocus
                if (hasFocus) {
                    this.state.value = false
                }
            }
            9, 13 -> {
                val hasFocus2 = (it as FocusStateImpl).hasFocus
                if (hasFocus2) {
                    this.state.value = true
                }
            }
            10 -> this.state.value = it as DItem
            15 -> {
                // The bare cast throws for any load state other than Success, so only a success
                // writes false; the else branch likewise needs Error.
                it as AsyncImagePainter.State.Success
                this.state.value = false
            }
            else -> {
                it as AsyncImagePainter.State.Error
                this.state.value = true
            }
        }
    }
}
