/*
 * Moves a selection through a channel grid stored row by row, cols entries per row, on arrow
 * key-downs. Each arrow derives a target index from idx and passes it, with the list and focus
 * requesters, to channelPickerGo. Other keys and key-ups return false, and cols must be positive
 * because every check divides by it.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Navegação por setas na grade do seletor de canais: move o foco por coluna/linha. */
internal class ChannelPickerKeyHandler(
    private val cols: Int,
    private val chs: List<Channel>,
    private val idx: MutableIntState,
    private val reqs: List<FocusRequester>,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        if (e.type != KeyEventType.KeyDown) return false
        return when (e.key) {
            Key.DirectionLeft -> {
                // idx % cols is the column, so column 0 has no left neighbour; the arrow still
                // returns true even when nothing moves.
                if (idx.intValue % cols > 0) channelPickerGo(idx.intValue - 1, idx, chs, reqs); true
            }

            Key.DirectionRight -> {
                if (idx.intValue % cols < cols - 1 && idx.intValue + 1 < chs.size) channelPickerGo(idx.intValue + 1, idx, chs, reqs)
                true
            }

            Key.DirectionUp -> {
                if (idx.intValue - cols >= 0) channelPickerGo(idx.intValue - cols, idx, chs, reqs); true
            }

            Key.DirectionDown -> {
                if (idx.intValue + cols < chs.size) {
                    channelPickerGo(idx.intValue + cols, idx, chs, reqs)
                } else if (idx.intValue / cols < (chs.size - 1) / cols) {
                    channelPickerGo(chs.size - 1, idx, chs, reqs)
                }; true
            }

            else -> false
        }
    }
}
