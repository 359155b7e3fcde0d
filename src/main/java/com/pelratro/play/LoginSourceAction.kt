package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/** Builds the source for [account] and verifies it (Xtream) or loads its live channels. */
class LoginSourceAction(private val vm: Vm, private val account: Account) : suspend (CoroutineScope) -> Source {
    override suspend fun invoke(scope: CoroutineScope): Source {
        val src = vm.sourceFor(account)
        // Only Xtream sources update vm.status; others leave it unchanged.
        if (src is XtreamSource) vm.status = src.verify()
        else src.loadLive()
        return src
    }
}
