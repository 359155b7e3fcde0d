package com.pelratro.play

import androidx.compose.runtime.MutableState

/** A search field's edit callback (variants 8 and 9, the channels screen's fields): the typed text goes into [state]. */
@Suppress("UNCHECKED_CAST")
class MobileLambda41(private val state: MutableState<*>, private val variant: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        (state as MutableState<Any?>).value = p1
    }
}
