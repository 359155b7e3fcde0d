package com.pelratro.play

import androidx.compose.runtime.Composable

/** Pílula com o status da conta: Ativa, Vencida ou o status informado (Inativa se vazio). */
class AccountStatusPill(
  private val status: AccountStatus?,
  private val active: Boolean,
  private val expired: Boolean,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Nothing renders when status is null.
    if (status != null) {
      // active wins over expired, and a null or blank status text shows "Inativa".
      SPill(text = if (active) "Ativa" else if (expired) "Vencida" else status.status?.takeUnless {
        it.isBlank()
      } ?: "Inativa", color = if (active) OkGreen else C.live)
    }
  }
}
