/*
 * Renders one row of either a category rail or a channel list, chosen by which secondary
 * constructor built the object. The private primary constructor holds the fields of both modes,
 * and each secondary constructor leaves the other mode's fields null or empty. Rail rows set the
 * selected category, clear the search text and hand focus to the channel list: they scroll it to
 * chTargetNow, then request chReq after 40 ms. Channel rows play or select a channel, and on Left
 * they record the first visible channel index before calling onSelect. In both modes the focused
 * row's index goes into catFocus, and only the row at catIdx gets catReq.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The body of one item in the channel panel's category rail or channel
 * list LazyColumn.
 */
internal class ChannelPanelItemContent private constructor(
    private val isRail: Boolean,
    private val categories: List<Cat>?,
    private val counts: Map<String, Int>?,
    private val query: String?,
    private val catIdx: Int,
    private val catReq: FocusRequester,
    private val scope: CoroutineScope,
    private val chTargetNow: MutableState<Int?>,
    private val chState: LazyListState,
    private val railReqs: List<FocusRequester>?,
    private val active: Int,
    private val cat: MutableState<String?>?,
    private val catFocus: MutableIntState,
    private val chReq: FocusRequester,
    private val showCats: MutableState<Boolean>?,
    private val queryState: MutableState<String>?,
    private val channels: List<Channel>,
    private val playlist: List<Channel>?,
    private val viewModel: Vm?,
    private val channel: Channel?,
    private val playback: Playback?,
    private val onSelect: (() -> Unit)?,
) {
    /** Rail mode: one category row. */
    constructor(
        categories: List<Cat>,
        counts: Map<String, Int>,
        query: String?,
        catIdx: Int,
        catReq: FocusRequester,
        scope: CoroutineScope,
        chTargetNow: MutableState<Int?>,
        chState: LazyListState,
        railReqs: List<FocusRequester>,
        active: Int,
        cat: MutableState<String?>,
        catFocus: MutableIntState,
        chReq: FocusRequester,
        showCats: MutableState<Boolean>,
        queryState: MutableState<String>,
    ) : this(
        isRail = true,
        categories = categories,
        counts = counts,
        query = query,
        catIdx = catIdx,
        catReq = catReq,
        scope = scope,
        chTargetNow = chTargetNow,
        chState = chState,
        railReqs = railReqs,
        active = active,
        cat = cat,
        catFocus = catFocus,
        chReq = chReq,
        showCats = showCats,
        queryState = queryState,
        channels = emptyList(),
        playlist = null,
        viewModel = null,
        channel = null,
        playback = null,
        onSelect = null,
    )

    /** Channel mode: one channel row. */
    constructor(
        channels: List<Channel>,
        viewModel: Vm,
        channel: Channel?,
        catIdx: Int,
        catReq: FocusRequester,
        query: String?,
        playlist: List<Channel>,
        playback: Playback,
        onSelect: () -> Unit,
        scope: CoroutineScope,
        chState: LazyListState,
        active: Int,
        catFocus: MutableIntState,
        chTargetNow: MutableState<Int?>,
        chReq: FocusRequester,
    ) : this(
        isRail = false,
        categories = null,
        counts = null,
        query = query,
        catIdx = catIdx,
        catReq = catReq,
        scope = scope,
        chTargetNow = chTargetNow,
        chState = chState,
        railReqs = null,
        active = active,
        cat = null,
        catFocus = catFocus,
        chReq = chReq,
        showCats = null,
        queryState = null,
        channels = channels,
        playlist = playlist,
        viewModel = viewModel,
        channel = channel,
        playback = playback,
        onSelect = onSelect,
    )

    @Composable
    operator fun invoke(index: Int) {
        // isRail is fixed at construction, so index is read against categories in rail mode and
        // against channels otherwise.
        if (isRail) RailCategoryItem(index) else ChannelRowItem(index)
    }

    /** Leaves the rail: scrolls the channel list to its target row and focuses it. */
    private fun toChannels() {
        // The flag flips at once, while the scroll and the focus request run later in the launched
        // coroutine.
        showCats!!.value = false
        scope.launch {
            // A null target falls back to row 0, and any exception from scrolling is swallowed so
            // the focus request still runs.
            runCatching { chState.scrollToItem(chTargetNow.value ?: 0) }
            // The 40 ms pause separates the scroll from the focus request, so the row scrolled to
            // can be composed before chReq asks for focus.
            delay(40)
            runCatching { chReq.requestFocus() }
        }
    }

    /** Moves focus back to the active entry of the side rail. */
    private fun toRail() {
        // active must be a valid index into railReqs, otherwise the lookup throws.
        railReqs!![active].requestFocus()
    }

    @Composable
    private fun RailCategoryItem(index: Int) {
        // index is a position in categories, and a category missing from counts shows 0.
        val c = categories!![index]
        // A row is marked selected only when no search query is set and its id equals cat; while
        // any query is active, no rail row is marked.
        PanelCatRow(
            c.name,
            counts!![c.id] ?: 0,
            query == null && c.id == cat!!.value,
            "pcat:${c.id}",
            { catFocus.intValue = index },
            if (index == catIdx) catReq else null,
            when (c.id) {
                "__fav" -> Ic.Star
                "__recent" -> Ic.History
                "__all" -> Ic.LiveTv
                else -> null
            },
            ::toChannels,
            ::toRail,
            {
                // Picking a category stores its id and clears the search text before leaving the
                // rail, so the query no longer suppresses the selected mark.
                cat!!.value = c.id
                queryState!!.value = ""
                toChannels()
            },
        )
    }

    @Composable
    private fun ChannelRowItem(index: Int) {
        val ch = channels[index]
        val id = ch.id
        // The channel-mode constructor takes a non-null Vm, so this dereference holds for every
        // instance built that way.
        val vm = viewModel!!
        // Keyed on the channel id, so the EPG request reruns only when this slot shows a different
        // channel; focusing the row asks again with hot = true.
        LaunchedEffect(id) { vm.requestEpg(ch) }
        // With no current channel, no row counts as current.
        val isCurrent = ch.id == channel?.id
        Focus(
            Modifier.fillMaxWidth().padding(vertical = 1.dp),
            {
                // Activating the channel already current calls onSelect instead of restarting it;
                // any other channel plays with the whole playlist, mapped to live items, as its
                // queue.
                if (isCurrent) onSelect!!() else playback!!.play(ch.liveItem(), playlist!!.map(Channel::liveItem))
            },
            onFocus = { vm.requestEpg(ch, hot = true); catFocus.intValue = index },
            focusRequester = if (index == catIdx) catReq else null,
            onKey = { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                    // Left stores the first visible index, so a later toChannels scrolls back to
                    // that position.
                    chTargetNow.value = chState.firstVisibleItemIndex
                    onSelect!!()
                    // Returning true consumes the Left key press.
                    true
                } else {
                    // All other keys and key-up events pass on unhandled.
                    false
                }
            },
        ) { _ ->
            PanelChannelRowContent(ch, isCurrent, vm)
        }
    }
}
