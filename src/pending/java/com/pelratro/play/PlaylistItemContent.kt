/*
 * Draws one row of a lazy playlist list: the list calls this object with an index, and it takes
 * the playlist at that index and draws either a taller row with prebuilt content (variant 0) or a
 * compact row built here. Both layouts pair a wide focusable entry with a small delete entry. The
 * wide entry goes to the channel screen, reusing the playlist if it is already in use and opening
 * it first if not. The delete entry only stores the playlist in askDeleteState, leaving any
 * confirmation to whoever watches that state. Every row drawn by one instance reads and writes the
 * same busyState and errorState, so a click on one row blocks clicks on all the others while busy
 * is true.
 */
package com.pelratro.play

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Item content for the lazy list, holding all row inputs as fields so the lambda passed to the
 * list is a single object; firstIndex picks the row that gets firstFocusRequester.
 */
private class PlaylistItemContent(
    private val items: List<Playlist>,
    private val vm: Vm,
    private val firstIndex: Int,
    private val firstFocusRequester: FocusRequester,
    private val ui: Ui,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val bad: Boolean,
    private val askDeleteState: MutableState<Playlist?>,
    // selects which of the two row layouts is rendered
    private val variant: Byte,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list must be sized to items.size.
        val p = items[index]
        // Only 0 selects the taller layout; any other byte value, such as 1 or -3, falls to the
        // compact one.
        when(variant.toInt()) {
        0 -> {
            // False when there is no account; true only when p.same accepts the current account.
            val isUse = vm.account?.let { p.same(it) } ?: false
            // Keyed on server and m3uUrl, so playlistHost reruns only when one of them changes,
            // not on every recomposition.
            val host = remember(p.acc.server, p.acc.m3uUrl) { playlistHost(p.acc) }
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                // Only the row whose index equals firstIndex gets firstFocusRequester; every other
                // row passes null.
                Focus(
                    modifier = Modifier.weight(1f).height(64.dp),
                    onClick = remember(vm, ui, p, isUse) {
                        {
                            // Ignores clicks while busyState is true; this code sets it to true
                            // but never clears it.
                            if (!busyState.value) {
                                busyState.value = true
                                // Clears the previous error before a new attempt, so a stale
                                // message does not stay beside a new action.
                                errorState.value = null
                                if (isUse) {
                                    ui.go(Screen.Channels)
                                } else {
                                    // The callback's Boolean decides between navigating and
                                    // storing the error text shown to the user.
                                    vm.open(p) { if (it) ui.go(Screen.Channels) else errorState.value = "Não foi possível abrir a lista." }
                                }
                            }
                        }
                    },
                    focusRequester = if (p1.run { index } == firstIndex) firstFocusRequester else null,
                    tag = "pl:$index",
                    content = playlistRowContent(isUse, bad, p, host),
                )
                Spacer(Modifier.width(12.dp))
                // Deleting only publishes p to askDeleteState; nothing is removed here.
                Focus(
                    modifier = Modifier.size(44.dp),
                    onClick = remember(p) { { askDeleteState.value = p } },
                    tag = "pl:del:$index",
                    content = deleteIconContentA
                )
            }
        }
        else -> {
            val isUse = vm.account?.let { p.same(it) } ?: false
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                Focus(
                    modifier = Modifier.weight(1f).height(48.dp),
                    onClick = remember(vm, ui, p, isUse) {
                        {
                            if (!busyState.value) {
                                busyState.value = true
                                errorState.value = null
                                if (isUse) {
                                    ui.go(Screen.Channels)
                                } else {
                                    vm.open(p) { if (it) ui.go(Screen.Channels) else errorState.value = "Não foi possível abrir a lista." }
                                }
                            }
                        }
                    },
                    focusRequester = if (p1.run { index } == firstIndex) firstFocusRequester else null,
                    tag = "pl:$index",
                ) { f ->
                    val sErr = p.siteErr
                    // The background and text colors flip on f, so the focused row is light with
                    // dark text.
                    Row(
                        Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp))
                            .background(if (f) C.white else C.surface)
                            .padding(horizontal = 22.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically
                    ) {
                        // Shows the 1-based position: index 0 is drawn as "1".
                        Txt(
                            text = (index + 1).toString(),
                            style = F.s(13.sp, if (f) Color(0xFF111114) else C.white, FontWeight.Medium),
                            modifier = Modifier.width(36.dp),
                        )
                        Txt(
                            text = p.name,
                            style = F.s(13.sp, if (f) Color(0xFF111114) else C.white, FontWeight.Medium),
                            modifier = Modifier.weight(1f),
                            maxLines = 1,
                        )
                        // The badge appears only on the playlist in use.
                        if (isUse) Box(
                            Modifier.clip(RoundedCornerShape(10.dp))
                                .background(if (f) C.btnPrimaryText else Color(0x24FFFFFF))
                                .padding(horizontal = 9.dp, vertical = 3.dp)
                        ) { Txt("Em uso", F.s(8.sp, C.white, FontWeight.SemiBold)) }
                        // The bad warning outranks siteErr but only applies to the playlist in
                        // use; other rows ignore bad and show siteErr when it is not empty.
                        if (isUse && bad) {
                            Spacer(Modifier.width(9.dp))
                            Txt(
                                "Playlist com problemas. Contate seu vendedor.",
                                F.s(9.sp, if (f) BAD_RED_FOCUS else BAD_RED, FontWeight.SemiBold),
                                Modifier.widthIn(max = 280.dp),
                            )
                        } else if (sErr.isNotEmpty()) {
                            Spacer(Modifier.width(9.dp))
                            Txt(
                                "Não foi salva no site: $sErr",
                                F.s(9.sp, if (f) BAD_RED_FOCUS else BAD_RED, FontWeight.SemiBold),
                                Modifier.widthIn(max = 280.dp),
                                maxLines = 2
                            )
                        }
                    }
                }
                Spacer(Modifier.width(14.dp))
                // Same delete action as the taller layout, with a smaller target.
                Focus(
                    modifier = Modifier.size(38.dp),
                    onClick = remember(p) { { askDeleteState.value = p } },
                    tag = "pl:del:$index",
                    content = deleteIconContentB
                )
            }
        }
        }
    }
}
