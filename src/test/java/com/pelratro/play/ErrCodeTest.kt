/*
 * Checks that ErrCode.line turns a provider message and a connection flag into one numbered line,
 * trying its rules in a fixed order so the first rule that matches gives the code.
 */
package com.pelratro.play

import org.junit.Assert.assertEquals
import org.junit.Test

class ErrCodeTest {
  @Test fun providerCodesMapToOneLineInRuleOrder() {
    assertEquals("101 · Lista incorreta (usuário ou senha)", ErrCode.line("Usuário ou senha incorretos. (Código OP-210)", true))
    assertEquals("102 · Lista expirada", ErrCode.line("(Código OP-211) status: Expired", true))
    assertEquals("103 · Lista bloqueada pelo provedor", ErrCode.line("(Código OP-211) status: Banned", true))
    // the phrase outranks 202, and 201 outranks the phrase
    assertEquals("202 · Servidor bloqueou este aparelho", ErrCode.line("OP-202 bloqueia o nosso servidor", true))
    assertEquals("201 · Servidor recusou o acesso", ErrCode.line("OP-201 bloqueia o nosso servidor", true))
    // With no message the flag alone picks the line: false gives 401, true gives 301.
    assertEquals("401 · Sem conexão com a internet", ErrCode.line(null, false))
    assertEquals("301 · Servidor fora do ar", ErrCode.line(null, true))
  }
}
