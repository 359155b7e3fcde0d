package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

// Guarda o índice do item focado para o StayInColumnKeyHandler.
private class StayInColumnFocusHandler(
    private val count: Int,
    private val state: MutableIntState,
) {
    operator fun invoke(fs: FocusState) {
        // Written only while this node or a child has focus; losing focus leaves the stored value
        // unchanged.
        if (fs.hasFocus) state.intValue = count
    }
}
