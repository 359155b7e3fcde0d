/*
 * Only when bad is set and curIdx is non-negative, waits 80 ms and then restores focus to key
 * pl:curIdx.
 */
package com.pelratro.play

import kotlinx.coroutines.delay

suspend fun restorePlaylistFocus(bad: Boolean, curIdx: Int) {
    if (!bad || curIdx < 0) return
    delay(80L)
    FocusMem.restoreTo("pl:$curIdx")
}
