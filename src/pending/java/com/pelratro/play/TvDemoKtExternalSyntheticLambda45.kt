/*
 * Runs one of several small bodies chosen by a one-byte selector, using three stored values whose
 * types depend on that selector. Selectors 0 to 2 are Compose bodies that get a Composer in the
 * second argument and changed flags in the third. They are, in order, a focusable text entry for a
 * lazy list, a home row of four cards, and a "Mais como este" rail. Each one consults the composer
 * to decide whether to skip and keeps callbacks in remembered slots. Any other selector passes a
 * Throwable, an untouched second argument and a CoroutineContext to a BufferedChannel handler
 * together with f0.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlin.coroutines.CoroutineContext
import java.text.NumberFormat

/**
 * The meaning of f0, f1 and f2 is fixed by classId. Building an instance whose stored values do
 * not match its selector fails with a ClassCastException at the first cast in that branch.
 */
class TvDemoKtExternalSyntheticLambda45(
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (classId.toInt()) {
            // Lazy list item: focusable entry for a text
            0 -> {
                val text = f0 as String
                val onQueryChange = f1 as (String) -> Unit
                val focusRequester = f2 as FocusRequester
                val composer = second as Composer
                val changed = third as Int
                // The first argument is false only when the masked flags equal 16, so
                // shouldExecute may skip. For example, changed = 16 gives 16 and 0x11 = 16, which
                // allows a skip, while changed = 17 gives 17 and forces execution. A skipped pass
                // keeps the earlier output through skipToGroupEnd.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = kbSemantics(
                        Modifier.padding(start = 28.dp, top = 8.dp, end = 28.dp).fillMaxWidth(),
                        text, onQueryChange,
                    )
                    // The click callback is rebuilt only when text or onQueryChange reports a
                    // change, or on the first pass when the slot still holds Composer.Empty.
                    // Otherwise the cached instance is reused.
                    val invalid = composer.changed(text) or composer.changed(onQueryChange)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = SearchKtExternalSyntheticLambda3(text, focusRequester, onQueryChange, 25.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    Focus(
                        modifier, onClick as () -> Unit, null, null, focusRequester, null, null,
                        rememberComposableLambda(779142891, PinKtExternalSyntheticLambda5(text, 1.toByte()), composer),
                        composer, 12607488, 108,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Home screen: row of cards for channels, movies, series and playlists
            1 -> {
                val vm = f0 as Vm
                val ui = f1 as Ui
                val fmt = f2 as NumberFormat
                val boxScope = first as BoxScope
                val composer = second as Composer
                var changed = third as Int
                // When the low flag bits are still zero, the scope's change state is worked out
                // here. For example, changed = 0 with a changed boxScope becomes 4, and with an
                // unchanged boxScope it becomes 2. That value then feeds the 0x13 test below.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(boxScope)) 4 else 2
                }
                if (!composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val channels = vm.allowedChannels()
                val store = vm.store
                val ready = LoadState.READY

                // The count text comes from the shared NumberFormat, the list size, a readiness
                // flag and Portuguese singular and plural words. The movie and series cards below
                // follow the same pattern.
                val channelCount = `HomeCards$cnt`(fmt, channels.size, vm.liveState == ready, "canal", "canais")
                val channelCats = `HomeCards$cats`(vm.liveCats.size)
                val channelsChanged = composer.changed(ui)
                // Every rememberedValue call reads the next slot in order. The four open
                // callbacks, the focus requester and homeBack must therefore stay in this order
                // and be reached on every executed pass, or cached values would land in the wrong
                // slots.
                var openChannels = composer.rememberedValue()
                if (channelsChanged || openChannels === Composer.Empty) {
                    // Each card gets its own action from the ui object and a distinct selector: 1
                    // for channels, 2 for movies, 3 for series and 4 for playlists. Each action is
                    // rebuilt when ui changes.
                    openChannels = SearchKtExternalSyntheticLambda6(ui, 1.toByte())
                    composer.updateRememberedValue(openChannels)
                }
                val channelsCard = VitrineCard("CANAIS", "Canais ao vivo", channelCount, channelCats, openChannels as () -> Unit)

                val movieCount = `HomeCards$cnt`(fmt, vm.movies.size, vm.movieState == ready, "filme", "filmes")
                val movieCats = `HomeCards$cats`(vm.movieCats.size)
                val moviesChanged = composer.changed(ui)
                var openMovies = composer.rememberedValue()
                if (moviesChanged || openMovies === Composer.Empty) {
                    openMovies = SearchKtExternalSyntheticLambda6(ui, 2.toByte())
                    composer.updateRememberedValue(openMovies)
                }
                val moviesCard = VitrineCard("FILMES", "Filmes", movieCount, movieCats, openMovies as () -> Unit)

                val seriesCount = `HomeCards$cnt`(fmt, vm.series.size, vm.seriesState == ready, "s\u00e9rie", "s\u00e9ries")
                val seriesCats = `HomeCards$cats`(vm.seriesCats.size)
                val seriesChanged = composer.changed(ui)
                var openSeries = composer.rememberedValue()
                if (seriesChanged || openSeries === Composer.Empty) {
                    openSeries = SearchKtExternalSyntheticLambda6(ui, 3.toByte())
                    composer.updateRememberedValue(openSeries)
                }
                val seriesCard = VitrineCard("SERIES", "S\u00e9ries", seriesCount, seriesCats, openSeries as () -> Unit)

                val playlistCount = store.playlists.size
                // The label is singular only for exactly one playlist. For example, 1 gives "1
                // playlist", while 0 or 3 give "0 playlists" or "3 playlists".
                val playlistLabel = if (playlistCount == 1) "1 playlist" else "$playlistCount playlists"
                // Playlist that matches the current account, if any
                val current = store.playlists.firstOrNull { playlist ->
                    val account = vm.account
                    account != null && playlist.same(account)
                }
                // When there is no account, or no playlist matches it, the subtitle falls back to
                // "Suas listas".
                val playlistSub = if (current != null) "Em uso: " + current.name else "Suas listas"
                val playlistsChanged = composer.changed(ui)
                var openPlaylists = composer.rememberedValue()
                if (playlistsChanged || openPlaylists === Composer.Empty) {
                    openPlaylists = SearchKtExternalSyntheticLambda6(ui, 4.toByte())
                    composer.updateRememberedValue(openPlaylists)
                }
                val cards = listOf(
                    channelsCard,
                    moviesCard,
                    seriesCard,
                    VitrineCard("PLAYLISTS", "Playlists", playlistLabel, playlistSub, openPlaylists as () -> Unit),
                )

                // This slot has no key, so a single FocusRequester lives for the whole life of
                // this composition. It is passed both to InitialFocus and to the matching card.
                var focusRequester = composer.rememberedValue()
                if (focusRequester === Composer.Empty) {
                    focusRequester = FocusRequester()
                    composer.updateRememberedValue(focusRequester)
                }
                InitialFocus(focusRequester as FocusRequester, null, composer, 6, 2)

                var homeBack = composer.rememberedValue()
                if (homeBack === Composer.Empty) {
                    homeBack = IcExternalSyntheticLambda0(19.toByte())
                    composer.updateRememberedValue(homeBack)
                }
                // homeBack is assigned on every executed pass, so ui always holds the remembered
                // instance from this composition.
                ui.homeBack = homeBack as () -> Unit

                // Row node holding the cards
                val rowModifier = boxScope.align(Modifier, Alignment.TopCenter).padding(top = 156.dp)
                // The row places the cards 12 dp apart and aligns them to the top. The row itself
                // is centred at the top of the enclosing box and pushed down by 156 dp.
                val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.Top, composer, 6)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val locals = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(rowModifier)
                // startReusableNode here is paired with endNode after the cards. The node is
                // created on first insertion and reused afterwards. Its measure policy, locals,
                // key hash and modifier are then written through Updater before any children are
                // emitted.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(ComposeUiNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                composer.startReplaceGroup(-1103730946)
                for (card in cards) {
                    // The card of the current tab takes the initial focus
                    GlassCard(card, if (card.key == ui.tab.name) focusRequester else null, composer, 0)
                }
                composer.endReplaceGroup()
                composer.endNode()
                return Unit
            }

            // Lazy list item: "Mais como este" rail
            2 -> {
                val vm = f0 as Vm
                val nav = f1 as MNav
                val st = f2 as MutableState<*>
                val composer = second as Composer
                val changed = third as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The column holds the section title above the horizontal list. Its node goes
                    // through the same start, create-or-reuse, update and endNode sequence as the
                    // home row.
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    SectionTitle("Mais como este", composer, 6)
                    val contentPadding = PaddingValues(horizontal = 18.dp)
                    val arrangement = Arrangement.spacedBy(10.dp)
                    // The LazyRow content lambda is rebuilt only when vm or nav reports a change,
                    // or on the first pass. It captures st, vm and nav along with selector 1.
                    val invalid = composer.changed(vm) or composer.changed(nav)
                    var content = composer.rememberedValue()
                    if (invalid || content === Composer.Empty) {
                        content = MobileVodKtExternalSyntheticLambda2(st, vm, nav, 1.toByte())
                        composer.updateRememberedValue(content)
                    }
                    LazyRow(
                        null, null, contentPadding, arrangement, null, null, false, null,
                        content as LazyListScope.() -> Unit,
                        composer, 24960, 491,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // f1 and f2 are cast before the call, so a mismatched channel or select instance
                // fails here. first must be a Throwable and third a CoroutineContext.
                val channel = f1 as BufferedChannel<*>
                val select = f2 as SelectInstance<*>
                val cause = first as Throwable
                val context = third as CoroutineContext
                // The handler gets f0, the channel, the select instance, the cause, the second
                // argument unchanged and the context, and its result is returned as is.
                return BufferedChannel.`$r8$lambda$4YtRDnxWiAY_lEFg7xfxub3g44Y`(f0, channel, select, cause, second, context)
            }
        }
    }
}
