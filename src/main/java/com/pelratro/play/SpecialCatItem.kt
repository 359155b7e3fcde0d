/*
 * Renders one of two special category entries as a CatRow with the given count. Variant 0 is the
 * favourites row keyed "__fav", and any other value is the recents row keyed "__recent". Each row
 * counts as selected while ui.liveCat equals its key, and only then receives catFocusRequester.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpecialCatItem(private val variant: Byte, private val count: Int, private val ui: Ui, private val catFocusRequester: FocusRequester?, private val scope: CoroutineScope, private val itemFocusRequester: FocusRequester?, private val state: MutableState<String>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        when (variant) {
            0.toByte() -> {
        // The last callback calls choose only when "__fav" is not already the live category, so
        // picking it again does nothing.
        CatRow(
        "Favoritos", count, ui.liveCat == "__fav", "cat:__fav",
        remember { {} },
        if (ui.liveCat == "__fav") catFocusRequester else null,
        Ic.Star,
        { itemFocusRequester?.requestFocus() },
        { if (ui.liveCat != "__fav") choose(ui, state, scope, itemFocusRequester, "__fav") },
        )
            }
            else -> {
        // Every non-zero variant reaches this branch, so values other than 0 and 1 also render as
        // Recentes.
        CatRow(
        "Recentes", count, ui.liveCat == "__recent", "cat:__recent",
        remember { {} },
        if (ui.liveCat == "__recent") catFocusRequester else null,
        Ic.History,
        { itemFocusRequester?.requestFocus() },
        { if (ui.liveCat != "__recent") choose(ui, state, scope, itemFocusRequester, "__recent") },
        )
            }
    }
    }
}
