/*
 * Kind 0 restores focus to key pl:rowCount, with a negative count becoming pl:0, and returns Unit;
 * any other kind returns a LazyListState at item rowCount with offset 0.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState

class PlaylistFocusOrListState(
    private val rowCount: Int,
    private val kind: Byte,
) : () -> Any {
    override fun invoke(): Any =
        when (kind.toInt()) {
            0 -> {
                FocusMem.restoreTo("pl:" + (if (rowCount >= 0) rowCount else 0))
                Unit
            }
            else -> LazyListState(rowCount, 0)
        }
}
