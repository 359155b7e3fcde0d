/*
 * Renders one category row by index: it asks the view model whether the category is locked, then
 * passes CatRow the name, a channel count, whether the category is the active one (ui.liveCat),
 * and the open and select callbacks. Only the active row gets catReq, so focus can be sent back to
 * it.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Item da lista de categorias. */
class CategoryItem(
    private val items: List<Cat>,
    private val vm: Vm,
    private val ui: Ui,
    private val catReq: FocusRequester,
    private val scope: CoroutineScope,
    private val firstChannel: FocusRequester,
    private val chQuery: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val cat = items[index]
        val locked = vm.catLocked(cat)
        // A locked category shows -1 instead of a count. Otherwise the count is the size of its
        // vm.uniqueByCat entry, or 0 when the id has no entry.
        val count = if (locked) -1 else vm.uniqueByCat[cat.id]?.size ?: 0   // -1 = trancada
        CatRow(
            name = cat.name, count = count, active = (ui.liveCat == cat.id),
            categoryId = "cat:${cat.id}",
            onFocus = remember { {} },
            focusRequester = if (ui.liveCat == cat.id) catReq else null,
            leadingIcon = if (locked) Ic.lock else null,
            onOpen = remember(scope, ui) { ChannelsScreenKtChannelsScreen10Focus(scope, ui, firstChannel) },
            onSelect = remember(locked, ui, vm, scope, cat) {
                // The select action is rebuilt when locked, ui, vm, scope or cat changes. It is
                // not rebuilt when chQuery changes, because chQuery is not a key.
                CategoryChooseAction(locked, ui, vm, cat, chQuery, scope, firstChannel)
            },
        )
    }
}
