/*
 * Renders one home-row title as a wide card or a poster, as the row decides, with a remembered
 * callback that opens that title.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.MobileHomeRowItem(
    items: List<PmTitle>,
    row: MRow,
    vm: Vm,
    playback: Playback,
    nav: MNav,
    index: Int,
) {
    val t = items[index]
    // Keyed on playback, nav and title, so a changed title gets a fresh callback.
    val open = remember(playback, nav, t) { MobileHomeOpenAction(t, playback, nav) }
    if (row.wide) MobileWideCard(vm, t, open) else MobilePoster(vm, t, open)
}
