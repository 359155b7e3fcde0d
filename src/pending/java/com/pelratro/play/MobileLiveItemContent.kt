/*
 * Renders one lazy-list item, choosing its layout from a numeric kind and casting the untyped pb
 * and list fields to the types that kind needs. Each branch reads the item at the given index and
 * looks up state in vm.store. Click and focus handlers are held in remembered objects, so they are
 * rebuilt only when their keys change. The two secondary constructors decide which values land in
 * pb and list.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

/**
 * Item content for the lazy lists: a channel row (kind 0), a search channel tile (kind 1)
 * or a hideable category option (kind 2).
 */
class MobileLiveItemContent private constructor(
    private val kind: Int,
    private val items: List<Any?>,
    private val vm: Vm,
    private val pb: Any?,
    private val list: Any?
) {
    /**
     * Always produces kind 2, with the arguments swapped: listState is stored in pb and
     * categoryKind in list, matching the casts in the category branch.
     */
    constructor(
        items: List<Any?>,
        vm: Vm,
        categoryKind: String,
        listState: MutableIntState
    ) : this(2, items, vm, listState, categoryKind)

    /**
     * The byte is widened to become the kind, so 0 selects the channel row and 1 the search tile.
     */
    constructor(
        items: List<Any?>,
        vm: Vm,
        playback: Playback,
        list: Any?,
        kind: Byte
    ) : this(kind.toInt(), items, vm, playback, list)

    @Composable
    operator fun invoke(index: Int) {
        // Any kind other than 0 or 1 reaches the category branch.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val channels = list as List<Channel>
                val playback = pb as Playback
                val channel = items[index] as Channel
                val isFavorite = vm.store.favChannels.contains(channel.id)
                // Keyed on vm and channel, so the toggle object survives recompositions until
                // either one changes.
                val onToggleFavorite = remember(vm, channel) { FavoriteToggle(vm, channel) }
                val onChannelClick = remember(playback, channels, channel) {
                    ChannelClick(channel, playback, channels)
                }
                MChannelRow(vm, channel, isFavorite, onToggleFavorite, onChannelClick)
            }
            1 -> {
                val results = list as Results
                val playback = pb as Playback
                val channel = items[index] as Channel
                val onTileClick = remember(playback, channel, results) {
                    TileClick(playback, channel, results)
                }
                ChannelTile(vm, channel, onTileClick)
            }
            else -> {
                val listState = pb as MutableIntState
                val categoryKind = list as String
                val category = items[index] as Cat
                // For example, category kind "live" with id 7 gives "live:7", which is then
                // checked against the hidden set.
                val key = "$categoryKind:${category.id}"
                val hidden = key in vm.store.hiddenCats
                // A hidden category stays listed, enabled and badged, so it can be shown again.
                val stayInColumn = remember(listState, index) {
                    StayInColumn(index, listState)
                }

                Box(modifier = Modifier.onFocusChanged(stayInColumn), contentAlignment = Alignment.TopStart) {
                    // The "hide:" prefix keeps this stable key apart from the key used in the
                    // hidden set.
                    val hideKey = "hide:$categoryKind:${category.id}"
                    // The badge is null while the category is visible.
                    val hiddenBadge = if (hidden) "Oculta" else null
                    val onHideClick = remember(vm, categoryKind, category) { HideToggle(vm, categoryKind, category) }
                    Option(
                        label = category.name,
                        enabled = true,
                        alignEnd = null,
                        stableKey = hideKey,
                        badge = hiddenBadge,
                        kebabDescription = null,
                        onKebab = null,
                        onClick = onHideClick
                    )
                }
            }
        }
    }
}
