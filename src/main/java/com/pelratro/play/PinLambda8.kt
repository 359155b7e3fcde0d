/*
 * Serves as a single-argument callback for focus changes, pointer offsets, text edits and
 * image-load results. Each case writes into the one captured MutableState<Any?>. The kind picks
 * the case, and it also sets the argument type the case expects. An argument of any other type
 * throws ClassCastException at the cast.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import coil.compose.AsyncImagePainter

// One class for several single-argument callbacks that write into the captured state; kind picks the body.
internal class PinLambda8(private val state: MutableState<Any?>, private val kind: Byte) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind.toInt()) {

            // Gaining focus stores false. Losing focus leaves the state unchanged.
            0 -> { if ((value as FocusState).hasFocus) state.value = false }
            1 -> {
                // The offset is only type-checked. In this case the state holds a function, and
                // that function is called instead of a value being written.
                value as Offset
                (state.value as () -> Unit)()
            }
            // Each of these text cases replaces the stored string with the new one.
            2 -> { state.value = value as String }
            3 -> { state.value = value as String }
            4 -> { state.value = value as String }
            5 -> { state.value = value as String }
            6 -> { state.value = value as String }
            7 -> { state.value = value as String }
            // The image-load cases come in pairs: a Success result stores false, and an Error
            // result stores true.
            8 -> { value as AsyncImagePainter.State.Success; state.value = false }
            9 -> { value as AsyncImagePainter.State.Error; state.value = true }
            10 -> { value as AsyncImagePainter.State.Success; state.value = false }
            11 -> { value as AsyncImagePainter.State.Error; state.value = true }
            12 -> { value as AsyncImagePainter.State.Success; state.value = false }
            13 -> { value as AsyncImagePainter.State.Error; state.value = true }
            // The text is passed through clean() before it is stored.
            14 -> { state.value = (value as String).clean() }
            15 -> { state.value = value as String }
            16 -> { state.value = value as String }
            17 -> { state.value = value as String }
            18 -> { state.value = value as String }
            19 -> { state.value = value as String }
            20 -> { state.value = (value as String).clean() }
            21 -> { state.value = value as String }
            22 -> { state.value = value as String }
            23 -> { state.value = value as String }
            // This is the mirror of case 0: gaining focus stores true, and losing focus changes
            // nothing.
            24 -> { if ((value as FocusState).hasFocus) state.value = true }
            25 -> { state.value = value as String }
            // isFocused is true only when this node itself has focus, unlike hasFocus, which is
            // also true when a child has focus.
            26 -> { state.value = (value as FocusState).isFocused }
            27 -> { value as AsyncImagePainter.State.Success; state.value = false }
            28 -> { value as AsyncImagePainter.State.Error; state.value = true }
            else -> { state.value = (value as FocusState).hasFocus }
            }
}
}
