package com.pelratro.play

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that closes the exit prompt.
private class MobileMainExitAskLambda(
    private val exitAskDelegate: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing the flag hides the prompt.
        exitAskDelegate.value = false
    }
}

// Coroutine body that runs a lookup on the current text of the given state.
private class LookupLambda(
    private val inputDelegate: MutableState<String>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The value is read when the coroutine runs, so it uses the latest text.
        return lookup(inputDelegate.value)
    }
}
