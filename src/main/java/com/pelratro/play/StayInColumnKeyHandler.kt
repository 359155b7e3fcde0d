package com.pelratro.play

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Ao subir (índice 0) ou descer (último) numa lista, FICA na mesma linha
// (devora a seta).
private class StayInColumnKeyHandler(
    private val focused: () -> Number,
    private val count: Int,
) {
    /**
     * Only key-down is inspected; returning true swallows the arrow so focus stays on the edge
     * row.
     */
    operator fun invoke(e: KeyEvent): Boolean = if (e.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
        val idx = focused().toInt()
        when {
            e.key == Key.DirectionUp -> idx == 0
            // With count 5, Down at index 4 is swallowed. The idx >= 0 check keeps an empty list
            // (count - 1 = -1) from matching an index of -1.
            e.key == Key.DirectionDown -> idx >= 0 && idx == count - 1
            else -> false
        }
    } else false
}
