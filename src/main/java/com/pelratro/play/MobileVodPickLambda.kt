/*
 * Closes the picker and replaces the top navigation entry with a detail screen for the picked
 * item. Kind 0 treats items as movies, and any other kind treats them as series.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

class MobileVodPickLambda(private val showPicker: MutableState<Boolean>, private val items: MutableState<out List<*>>, private val nav: MNav, private val kind: Byte) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // An index out of range only closes the picker, and the cast depends on the list's element
        // type matching kind.
        if (kind.toInt() == 0) { showPicker.value = false; items.value.getOrNull(index)?.let { (it as Movie).let { nav.pop(); nav.stack.add(MR.MovieD(it)) } } }
        else { showPicker.value = false; items.value.getOrNull(index)?.let { (it as Series).let { nav.pop(); nav.stack.add(MR.SeriesD(it)) } } }
    }
}
