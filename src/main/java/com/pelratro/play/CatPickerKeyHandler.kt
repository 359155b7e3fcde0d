/*
 * Decides which arrow presses are consumed in a grid of n entries laid out two per row, so focus
 * stops at the grid's edges; fi holds the focused index.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class CatPickerKeyHandler(
    private val n: Int,
    private val fi: MutableIntState,
    private val cur: Int,
    private val req: FocusRequester,
    private val lastReq: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Only KeyDown is judged; every other event type passes through unconsumed.
        if (e.type != KeyEventType.KeyDown) return false
        return when (e.key) {
            Key.DirectionLeft -> fi.intValue % 2 == 0          // columna izquierda: consumir
            Key.DirectionRight -> fi.intValue % 2 == 1 || fi.intValue >= n - 1  // columna derecha / ultimo: consumir
            Key.DirectionUp -> fi.intValue < 2                 // primera fila: consumir
            // With n = 5 and fi = 3, row 1 is not the last row ((5 - 1) / 2 = 2) and fi + 2 = 5
            // has no entry, so focus goes to req when cur is 4, else lastReq, and the key is
            // consumed.
            Key.DirectionDown -> if (fi.intValue / 2 >= (n - 1) / 2) true   // ultima fila: consumir
                else { if (fi.intValue + 2 < n) false else { try { (if (cur == n - 1) req else lastReq).requestFocus() } catch (e: Throwable) {}; true } }
            else -> false
        }
    }
}
