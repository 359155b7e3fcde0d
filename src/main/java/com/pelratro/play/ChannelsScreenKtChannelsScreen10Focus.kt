/*
 * Holds a coroutine scope, the UI state and the first channel's focus requester, so that toFirst
 * can be passed anywhere a callback with no arguments is expected.
 */
package com.pelratro.play

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusRequester

/**
 * Reference to `toFirst`: moves the focus to the first channel.
 */
internal class ChannelsScreenKtChannelsScreen10Focus(private val scope: CoroutineScope,
                                                             private val ui: Ui,
                                                             private val firstChannel: FocusRequester
): () -> Unit {

    override fun invoke() {
        toFirst(scope, ui, firstChannel)
    }

}
