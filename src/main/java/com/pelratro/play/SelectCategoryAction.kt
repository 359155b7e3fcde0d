package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Selecting a category clears the search, makes the category the panel's channel source and moves focus
 * to the channel list.
 */
internal class SelectCategoryAction(
    private val c: Cat,
    private val query: MutableState<String?>,
    private val cat: MutableState<String?>,
    private val scope: CoroutineScope,
    private val chState: androidx.compose.foundation.lazy.LazyListState,
    private val chTargetNow: MutableState<Int>,
    private val chReq: FocusRequester,
    private val showCats: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        query.value = null
        cat.value = c.id
        toChannels(scope, chState, chTargetNow, chReq, showCats)
    }
}
