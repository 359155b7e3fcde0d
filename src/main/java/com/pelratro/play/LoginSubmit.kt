/*
 * Builds an xtream Account from the login form and hands it to the view model. The server comes
 * either from the typed field or, on the partner tab, from a lookup of the entered code. Success
 * leads to switchTo when adding or login otherwise. Any failure ends in the catch, which closes
 * loading for ld and clears busy.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState

suspend fun loginSubmit(adding: Boolean, vm: Vm, name: MutableState<String>, partnerTab: MutableState<Boolean>, code: MutableState<String>, user: MutableState<String>, pass: MutableState<String>, server: MutableState<String>, onDone: () -> Unit, ld: Int, error: MutableState<String?>, busy: MutableState<Boolean>) {
    try {
        val acc: com.pelratro.play.Account
        var nome = name.value
        if (!partnerTab.value) {
            acc = com.pelratro.play.Account(
                "xtream",
                Net.normalizeServer(server.value),
                user.value.trim(),
                pass.value.trim(),
                "",
                ""
            )
        } else {
            // The lookup runs on the IO dispatcher, and a null result throws at the assertion, so
            // the catch reports it like any other error.
            val r = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { lookup(code.value)!! }
            // A name the user typed always wins, and only a blank one is replaced by the looked-up
            // name.
            if (nome.isBlank()) nome = r.name
            acc = com.pelratro.play.Account(
                "xtream",
                Net.normalizeServer(r.server),
                user.value.trim(),
                pass.value.trim(),
                "",
                code.value.norm()
            )
        }
        if (adding) vm.switchTo(acc, nome, true) else vm.login(acc, nome, true)
    } catch (e: Throwable) {
        // Cancellation closes loading, clears busy and is rethrown. Any other Throwable closes
        // loading, shows the message or the fallback text, and returns before onDone.
        if (e is kotlinx.coroutines.CancellationException) { vm.closeLoading(ld); busy.value = false; throw e }
        vm.closeLoading(ld); error.value = e.message ?: "Não foi possível conectar."
        busy.value = false
        return
    }
    // onDone runs only after adding succeeds, and armLoading then uses the same ld that the catch
    // would have closed.
    if (adding) onDone()
    vm.armLoading(ld)
    busy.value = false
}
