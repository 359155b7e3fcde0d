/*
 * Turns a server response body into one display line with a three-digit code. line takes the first
 * "OP-" three-digit code and the first "status:" word, then applies rules in a fixed order.
 */
package com.pelratro.play

/** Códigos de erro internos do app (3 dígitos), a partir do corte OP-xxx e do status. */
object ErrCode {
    val OP = Regex("OP-(\\d{3})")
    val ST = Regex("status:\\s*([A-Za-z]+)")

    /** Uma linha amigável: "103 · Lista bloqueada pelo provedor". 210 → lista
     *  incorreta; 211 + status "expir" → expirada; 211 demais → bloqueada; 213 →
     *  limite de telas; 201 → servidor recusou; "bloqueia o nosso servidor" no corpo
     *  → bloqueou este aparelho; 212/202 → endereço incorreto; 203/204/209 → servidor
     *  com defeito; sem rede → sem conexão; resto → servidor fora do ar.
     *  [networkUp] = última checagem de internet. */
    fun line(body: String?, networkUp: Boolean): String {
        val b = body.orEmpty()
        // A null body becomes empty, so both matches are absent and only networkUp decides the
        // result.
        val op = OP.find(b)?.groupValues?.get(1)
        val st = ST.find(b)?.groupValues?.get(1).orEmpty()
        // Order matters. OP-201 is checked before the phrase, and the phrase outranks 212/202 and
        // later codes. For example, "OP-211 status: Expired" gives "102", since "Expired" contains
        // "expir" when case is ignored.
        val (code, msg) = when {
            op == "210" -> "101" to "Lista incorreta (usuário ou senha)"
            op == "211" && st.contains("expir", ignoreCase = true) -> "102" to "Lista expirada"
            op == "211" -> "103" to "Lista bloqueada pelo provedor"
            op == "213" -> "104" to "Limite de telas atingido"
            op == "201" -> "201" to "Servidor recusou o acesso"
            b.contains("bloqueia o nosso servidor", ignoreCase = true) -> "202" to "Servidor bloqueou este aparelho"
            op == "212" || op == "202" -> "302" to "Endereço do servidor incorreto"
            op == "203" || op == "204" || op == "209" -> "303" to "Servidor com defeito (tente mais tarde)"
            !networkUp -> "401" to "Sem conexão com a internet"
            else -> "301" to "Servidor fora do ar"
        }
        // Only the message is translated; the code and separator stay as they are.
        return "$code · ${I18n.tr(msg)}"
    }
}
