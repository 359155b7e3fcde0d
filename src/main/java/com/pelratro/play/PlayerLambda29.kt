/*
 * Zero-argument action that branches on option. Option 0 starts a channel search. Options 1 and 2
 * clear the query, set the filter to a marker value and show the channel list. Any other value
 * goes to the categories view through ChannelPanel$toCats.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class PlayerLambda29(
    val option: Int,
    val pool: List<FocusRequester>,
    val openPanel: MutableState<Any?>,
    val query: MutableState<Any?>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val channels: MutableState<Any?>,
    val first: FocusRequester,
    val filter: MutableState<Any?>,
    val catsState: LazyListState,
    val catsIndex: Int,
    val catsRequester: FocusRequester,
) : Function0<Any> {
    override fun invoke(): Any {
        if (option != 0) {
            if (option != 1) {
                if (option != 2) {
                    // Options 0, 1 and 2 are handled elsewhere, so every other value ends up here
                    // and uses the category list state, its index and its requester.
                    `ChannelPanel$toCats`(scope, openPanel, catsState, catsIndex, catsRequester)
                }
                else {
                    query.value = null
                    filter.value = "__fav"
                    `ChannelPanel$toChannels`(scope, listState, channels, first, openPanel)
                }
            }
            else {
                query.value = null
                filter.value = "__recent"
                `ChannelPanel$toChannels`(scope, listState, channels, first, openPanel)
            }
        }
        else {
            // Closes the panel before Kb.open. The pool must hold at least one requester, or
            // pool[0] throws. The PlayerLambda27 passed in returns to the channel list with the
            // same captured state.
            openPanel.value = false
            // A null query is turned into an empty string in the shared state before it is read.
            if (query.value as String? == null) query.value = ""
            val text = query.value as String?
            Kb.open("Buscar canal", text ?: "", pool[0],
                PlayerLambda27(scope, listState, channels, first, openPanel, 1), PinLambda8(query, 25))
        }
        return Unit
    }
}
