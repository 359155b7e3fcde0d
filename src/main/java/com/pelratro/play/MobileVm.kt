package com.pelratro.play

/**
 * The phone login form's connect: checks and enters an Xtream account (or adds it, [adding]),
 * under the "add" loading screen. Returns the message to show, or null when it connected.
 */
suspend fun Vm.addXtream(server: String, user: String, pass: String, adding: Boolean): String? =
    addAccount(Account("xtream", Net.normalizeServer(server), user.trim(), pass.trim(), "", ""), null, adding)

/** Same for an M3U link; a link that carries Xtream credentials is kept as an Xtream account. */
suspend fun Vm.addM3u(name: String, url: String, adding: Boolean): String? =
    addAccount(M3u.xtreamFromUrl(url)?.let { Account("xtream", Net.normalizeServer(it.first), it.second, it.third, "", "") }
        ?: Account("m3u", "", "", "", url, ""), name.ifBlank { null }, adding)

private suspend fun Vm.addAccount(acc: Account, name: String?, adding: Boolean): String? {
    val ld = showLoading("add", true)
    return runCatching { if (adding) switchTo(acc, name, true) else login(acc, name, true) }
        .fold({ armLoading(ld); null }, { closeLoading(ld); it.message ?: "Não foi possível conectar." })
}
