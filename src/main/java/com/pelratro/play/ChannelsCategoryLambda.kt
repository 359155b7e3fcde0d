/*
 * Lays out the category panel as a Column inside a BoxScope, with focus properties taken from an
 * object remembered around defaultRequester, and the whole column made one focus group. The header
 * count comes from categories.value, the search field reads and writes the text state, and the
 * LazyColumn scrolls with vm.catList. Its item content is a remembered object that gets the filter
 * text, both item focus requesters, the coroutine scope, the playback state and the category data.
 */
package com.pelratro.play

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// Category panel: header, search field and the category list.
@Suppress("UNCHECKED_CAST")
class ChannelsCategoryLambda(
    val defaultRequester: FocusRequester,
    val vm: Ui,
    val index: Int,
    val scope: CoroutineScope,
    val catIndex: Int,
    val catList: List<*>,
    val catItems: List<*>,
    val viewModel: Vm,
    val categories: State<*>,
    val text: MutableState<String>,
    val firstItemRequester: FocusRequester,
    val imgFocusRequester: FocusRequester,
    val playback: MutableState<*>,
) {

    @Composable
    operator fun invoke(box: BoxScope) {
        // With no keys, this object is built once for this call site, so a different
        // defaultRequester passed later is not picked up.
        val rememberedFocusRequester = remember {
            ChannelsScreenLambda25(defaultRequester, 0)
        }
        // focusGroup after focusProperties makes the column one focus target group, so these
        // properties decide where focus goes when it enters the panel.
        val baseModifierParam = Modifier.focusProperties(rememberedFocusRequester as FocusProperties.() -> Unit).focusGroup()
        Column(modifier = baseModifierParam) {
            // categories.value must hold a List or this cast throws; the count is that list's full
            // size.
            PanelHeader("Categorias", (categories.value as List<*>).size.toString())
            val textString = text.value
            // Remembered without keys; it keeps the same text state object for the life of this
            // composition.
            val remember2MobileLambda = remember {
                MobileLambda41(text, 9)
            }
            SearchField(textString, remember2MobileLambda, "Buscar categoria", Modifier.padding(horizontal = 10.dp), defaultRequester)
            Spacer(modifier = Modifier.height(8.dp))
            val catListState = vm.catList
            val lazyListModifierParam = Modifier.weight(1f).padding(horizontal = 8.dp)
            val arrangementSpacechby5 = Arrangement.spacedBy(5.dp)
            // text, the two item requesters and playback are not keys, so a change to any of them
            // alone reuses the old content object.
            val content = remember(index, vm, scope, catIndex, catList, catItems, viewModel) {
                ChannelsScreenLambda27(catItems, text, index, vm, firstItemRequester, scope, imgFocusRequester, playback, catIndex, catList, viewModel)
            }
            LazyColumn(modifier = lazyListModifierParam, state = catListState, verticalArrangement = arrangementSpacechby5, content = content as LazyListScope.() -> Unit)
        }
    }
}
