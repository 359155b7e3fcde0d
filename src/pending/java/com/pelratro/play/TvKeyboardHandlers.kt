/*
 * Builds key-event lambdas for D-pad input, each capturing the state it is given and acting only
 * on KeyDown. A handled key sets consumed to true. Any other key or event type returns false, so
 * it can reach other handlers.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

// Handlers de teclas D-pad: teclado en pantalla de TV, lista VOD y detalle de serie.
// Devuelven true cuando consumen la tecla.

fun tvKeyboardKeyHandler(
    rows: List<List<K>>, col: MutableIntState, row: MutableIntState,
    request: KbRequest, shift: MutableState<Boolean>, symbols: MutableState<Boolean>,
): (KeyEvent) -> Boolean = { ev ->
        val ne = ev.nativeKeyEvent; var consumed = false
        if (ev.type == KeyEventType.KeyDown) {
            val k = Key(ne.keyCode)
            when (k) {
                Key.DirectionLeft -> { col.intValue = (col.intValue - 1).coerceAtLeast(0); consumed = true }
                // Right stops at the last key of the current row rather than wrapping, because
                // rows may differ in length.
                Key.DirectionRight -> { col.intValue = (col.intValue + 1).coerceAtMost(rows[row.intValue].size - 1); consumed = true }
                Key.DirectionUp -> { moveRow(rows, row, col, -1); consumed = true }
                Key.DirectionDown -> { moveRow(rows, row, col, 1); consumed = true }
                // The column is clamped again because it may point past the end of a shorter row:
                // col 9 on a row of 7 keys presses index 6.
                Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> { press(request, shift, symbols, col, row, rows[row.intValue][col.intValue.coerceAtMost(rows[row.intValue].size - 1)]); consumed = true }
            }
        }; consumed
    }

fun tvKeyboardVodHandler(
    lastList: MutableState<List<Any>>, vodPos: MutableIntState,
    vodLetterMap: HashMap<*, *>, scopeTv: CoroutineScope, vodLetterData: HashMap<*, *>, vodPickLazyState: LazyListState,
): (KeyEvent) -> Boolean = { ev ->
        val ne = ev.nativeKeyEvent; var consumed = false
        if (ev.type == KeyEventType.KeyDown) {
            val k = Key(ne.keyCode)
            when (k) {
                // Down jumps only when the list has entries, with vodPos capped at its last index.
                // It is consumed even when the list is empty.
                Key.DirectionDown -> { if (lastList.value.isNotEmpty()) jump(lastList, vodLetterMap, scopeTv, vodLetterData, vodPickLazyState, vodPos.intValue.coerceAtMost(lastList.value.size - 1)); consumed = true }
                // Up is consumed with no action, so the event stops here.
                Key.DirectionUp -> consumed = true
            }
        }; consumed
    }

fun tvKeyboardSeriesHandler(
    rows: List<*>, scopeTv: CoroutineScope, pos: MutableIntState,
    listState: LazyListState, items: List<*>, seriesSeasonsFocus: FocusRequester,
): (KeyEvent) -> Boolean = { ev ->
        val ne = ev.nativeKeyEvent; var consumed = false
        if (ev.type == KeyEventType.KeyDown) {
            val k = Key(ne.keyCode)
            when (k) {
                Key.DirectionDown -> { toEpisodes(rows, scopeTv, pos, listState, items); consumed = true }
                // Any error from requestFocus is swallowed, and Up counts as handled either way.
                Key.DirectionUp -> { try { seriesSeasonsFocus.requestFocus() } catch (e: Throwable) { }; consumed = true }
            }
        }; consumed
    }
