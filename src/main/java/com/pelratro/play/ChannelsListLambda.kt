/*
 * Draws the channel panel as a Column. First comes a title row with the uppercased title, the
 * number of entries in catList, and a sort button whose click object is remembered for viewModel
 * and isAmoledCached. Next comes a search field bound to the categories state, which holds the
 * search string. An empty-state message appears when catList has no entries. The column then
 * prefetches EPG data for catList against vm.chList. Last comes a LazyColumn on vm.chList whose
 * item content is remembered and keyed on the list, index, viewModel, query and playback.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// Channel panel: title row with count and sort toggle, search field, empty hint and the channel list.
@Suppress("UNCHECKED_CAST")
class ChannelsListLambda(
    val catList: List<*>,
    val vm: Ui,
    val viewModel: Vm,
    val index: Int,
    val query: String?,
    val playback: Playback,
    val text: String,
    val isAmoledCached: Boolean,
    val categories: MutableState<String>,
    val firstItemRequester: FocusRequester,
    val imgFocusRequester: FocusRequester,
    val playback1: MutableState<*>,
) {
    @Composable
    operator fun invoke(box: BoxScope) {
        val columnModifierParam = Modifier
        Column(modifier = columnModifierParam) {
            val modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
            val vertical = Alignment.CenterVertically
            Row(modifier = modifier, verticalAlignment = vertical) {
                // Locale.ROOT keeps the uppercasing the same on every device locale; for example,
                // a Turkish locale would otherwise turn i into a dotted capital İ.
                val string = text.uppercase(Locale.ROOT)
                Txt(string, F.label, Modifier.weight(1f))
                // This counts the list that is passed in, which is the same list the LazyColumn
                // shows.
                Txt(catList.size.toString(), F.s(8.5.sp, C.dim, FontWeight.SemiBold))
                Spacer(Modifier.width(8.dp))
                val sortButtonClick = remember(viewModel, isAmoledCached) {
                    ChannelsScreenLambda20(viewModel, isAmoledCached)
                }
                // The content lambda below passes its receiver and its parameter f to sortContent,
                // together with the current composer and a change flag of 1.
                val sortContent = rememberComposableLambda(1385880817, true, PlayerLambda48(1, isAmoledCached))
                Focus(
                    onClick = sortButtonClick,
                    key = "ch:sort",
                    content = { f -> sortContent(this, f, currentComposer, 1) },
                )
            }
            // The name aside, this state holds the channel search text that the field shows and
            // edits.
            val textValue = categories.value
            val remember2MobileLambda = remember {
                // Remembered without keys, so it always writes to the first categories state it
                // received.
                MobileLambda41(categories, 8)
            }
            SearchField(textValue, remember2MobileLambda, "Buscar canal", Modifier.padding(horizontal = 10.dp))
            Spacer(Modifier.height(6.dp))
            val isEmpty = catList.isEmpty()
            // The message is added above the list, not in its place; the LazyColumn below is still
            // composed, just with no items.
            if (isEmpty) {
                // Only the "__fav" category gets the long-press hint; any other empty category
                // shows "Nenhum canal" with an empty second line.
                val isfavornot = vm.liveCat == "__fav"
                val empty: String

                empty = if (isfavornot) "Nenhum favorito ainda" else "Nenhum canal"
                val emptyText = if (isfavornot) "Segure OK sobre um canal para favoritar." else ""
                EmptyState(empty, emptyText, Modifier.fillMaxWidth())
            }
            // Runs on every recomposition. The cast to List<Channel> is not checked at runtime
            // because of generic erasure, so wrong element types fail later, where an element is
            // used.
            EpgPrefetch(viewModel, vm.chList, catList as List<Channel>, 0)
            val state = vm.chList
            val lazyModifierFillChby4 = Modifier.weight(1f).padding(horizontal = 4.dp)
            val verticalChby5 = Arrangement.spacedBy(5.dp)
            // firstItemRequester, imgFocusRequester and playback1 are not keys; the object keeps
            // the values it got when it was first built until one of the keys changes.
            val content = remember(catList, index, viewModel, query, playback) {
                ChannelsScreenLambda23(catList, firstItemRequester, index, imgFocusRequester, viewModel, query, playback, playback1)
            }
            // weight(1f) gives the list whatever height the title row, search field, spacer and
            // any empty message leave in the column.
            LazyColumn(modifier = lazyModifierFillChby4, state = state, verticalArrangement = verticalChby5, content = content as LazyListScope.() -> Unit)
        }
    }
}
