/*
 * Opens the on-screen keyboard through Kb.open. It passes a title picked by isSeries, the current
 * query as the starting text, the focus requester, and a SearchQueryCallback that holds both
 * states.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class SearchOpenAction(
    private val isSeries: Boolean,
    private val requester: FocusRequester,
    private val queryState: MutableState<String?>,
    private val resultState: MutableState<Any?>
) : Function0<Unit> {

    override fun invoke() {
        val title = if (isSeries) "Buscar série" else "Buscar filme"
        val value = queryState.value
        Kb.open(
            title,
            value,
            requester,
            null,
            SearchQueryCallback(queryState, resultState, 1.toByte())
        )
    }
}
