/*
 * Binds one category key to the UI state, selection state, scope and focus requester, giving a
 * click handler with no arguments that calls choose.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/*
 * Chooses the given category ("__recent", "__fav" or "__all").
 */
@Suppress("UNCHECKED_CAST")
internal class ChannelsScreenLambda42(
    private val ui: Ui,
    private val state: MutableState<*>, private val scope: CoroutineScope,
    private val requester: FocusRequester, private val category: String
) : () -> Unit {

    override fun invoke() {
        // The star-typed state must hold a String, because this unchecked cast is not verified at
        // this point.
        choose(ui, state as MutableState<String>, scope, requester, category)
    }

}
