package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// D-pad on a VOD poster: Up on the first row moves focus to the search field;
// Down on the last row, Right on the last item and Left on the first item
// (unless pm) are consumed.
class NetflixVodKeys(
    val ri: Int,
    val rowsNow: MutableState<List<NfRow>>,
    val i: Int,
    val n: Int,
    val pm: Boolean,
    val searchReq: FocusRequester
) : Function1<KeyEvent, Boolean> {
    override fun invoke(
        event: KeyEvent
    ): Boolean {
        // Only key-down is handled. Key-up always passes through.
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.DirectionUp -> {
                    if (ri == 0) {
                        try {
                            searchReq.requestFocus()
                        } catch (_: Throwable) {
                        }
                        // Consumed even when the focus request throws.
                        return true
                    }
                }

                // With an empty rowsNow, lastIndex is -1, so Down is always consumed.
                Key.DirectionDown -> { return ri >= rowsNow.value.lastIndex }
                // With n = 0 this is always true, so Right is consumed.
                Key.DirectionRight -> { return i >= n - 1 }
                // With pm set, Left on the first item is passed on.
                Key.DirectionLeft -> { return i == 0 && !pm }
                else -> {}
            }
        }
        return false
    }
}
