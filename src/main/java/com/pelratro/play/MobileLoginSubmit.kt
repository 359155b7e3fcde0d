/*
 * Validates the mobile login form and then submits it in the background, with busy as the guard
 * against a second submission while one is still running. The M3U tab needs only the link, while
 * the Xtream tab needs server, user and password. The launched coroutine builds an Account, then
 * calls switchTo or login depending on adding. The loading handle from showLoading is armed on
 * success or closed on failure, and the error state shows the outcome.
 */
package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Submit action of the mobile login form: validates the fields, then logs in or adds the account.
internal class MobileLoginSubmit(
    private val keyboard: SoftwareKeyboardController?,
    private val vm: Vm,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val m3uTab: MutableState<Boolean>,
    private val url: MutableState<String>,
    private val server: MutableState<String>,
    private val user: MutableState<String>,
    private val pass: MutableState<String>,
    private val adding: Boolean,
    private val name: MutableState<String>,
    private val onDone: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Busy is set before the launch and cleared when the coroutine ends, so taps in between
        // are ignored.
        if (busy.value) return
        // Clears any earlier message before this attempt's validation or result.
        error.value = null
        // isBlank treats whitespace-only input as empty, so a user of "  " fails here.
        if (m3uTab.value) {
            if (url.value.isBlank()) {
                error.value = "Informe o link da lista."
                return
            }
        } else if (server.value.isBlank() || user.value.isBlank() || pass.value.isBlank()) {
            error.value = "Preencha servidor, usuário e senha."
            return
        }
        keyboard?.hide()
        busy.value = true
        // The ld handle is kept so that exactly one of armLoading or closeLoading receives it
        // later.
        val ld = vm.showLoading("add", true)
        scope.launch {
            // Any exception from building the account, switchTo or login becomes the error text;
            // cancellation clears busy and is rethrown.
            runCatching {
                val accountName = name.value
                val account = if (m3uTab.value) {
                    val link = url.value.trim()
                    // An M3U link that carries Xtream credentials is stored as an Xtream account
                    val triple = M3u.xtreamFromUrl(link)
                    if (triple != null) {
                        Account("xtream", Net.normalizeServer(triple.first), triple.second, triple.third, "", "")
                    } else {
                        Account("m3u", "", "", "", link, "")
                    }
                } else {
                    // User and password are trimmed and the server goes through normalizeServer,
                    // matching the link-derived Xtream case.
                    Account("xtream", Net.normalizeServer(server.value), user.value.trim(), pass.value.trim(), "", "")
                }
                if (adding) {
                    vm.switchTo(account, accountName, true)
                } else {
                    vm.login(account, accountName, true)
                }
            }.onSuccess {
                // onDone runs only in add mode; a plain login does not call it.
                if (adding) {
                    onDone()
                }
                vm.armLoading(ld)
            }.onFailure { e ->
                vm.closeLoading(ld)
                // Busy is cleared before rethrowing because the final reset is skipped on this
                // path.
                if (e is kotlinx.coroutines.CancellationException) { busy.value = false; throw e }
                // Exceptions without a message fall back to the generic connection text.
                error.value = e.message ?: "Não foi possível conectar."
            }
            // This is reached after success and after any failure that is not a cancellation.
            busy.value = false
        }
    }
}
