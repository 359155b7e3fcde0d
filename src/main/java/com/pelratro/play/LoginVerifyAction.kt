package com.pelratro.play

import kotlinx.coroutines.CoroutineScope

/** Builds the source for [account], verifies it (Xtream) or loads its live channels, and stores it on the view model. */
class LoginVerifyAction(private val vm: Vm, private val account: Account) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val src = vm.sourceFor(account)
        if (src is XtreamSource) vm.status = src.verify()
        else src.loadLive()
        // Stored only after verify or loadLive returns; if either throws, vm.source keeps its
        // previous value.
        vm.source = src
    }
}
