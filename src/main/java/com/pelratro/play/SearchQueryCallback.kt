package com.pelratro.play

import androidx.compose.runtime.MutableState

/** The keyboard's answer to [SearchOpenAction]: the typed query, whose earlier result is dropped to be looked up again. */
internal class SearchQueryCallback(
    private val queryState: MutableState<String?>,
    private val resultState: MutableState<Any?>,
    private val kind: Byte,
) : (String) -> Unit {
    override fun invoke(text: String) {
        queryState.value = text
        resultState.value = null
    }
}
