package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

/**
 * Key handler of a rail icon of the panel: Right moves focus into the category list (when it is shown)
 * or the channel list, Left is consumed, and Up/Down are consumed at the first/last icon so focus stays
 * on the rail.
 */
internal class ChannelRailKeyHandler(
    private val i: Int,
    private val railIcons: List<Any?>,
    private val showCats: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val catState: androidx.compose.foundation.lazy.LazyListState,
    private val catIdx: Int,
    private val catReq: FocusRequester,
    private val chState: androidx.compose.foundation.lazy.LazyListState,
    private val chTargetNow: MutableState<Int>,
    private val chReq: FocusRequester
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(e: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (e.type != KeyEventType.KeyDown) return false
        return when (e.key) {
            Key.DirectionRight -> { if (showCats.value) toCats(scope, showCats, catState, catIdx, catReq) else toChannels(scope, chState, chTargetNow, chReq, showCats); true }
            Key.DirectionLeft  -> true
            Key.DirectionUp    -> i == 0
            Key.DirectionDown  -> i == railIcons.size - 1
            else               -> false
        }
    }
}
