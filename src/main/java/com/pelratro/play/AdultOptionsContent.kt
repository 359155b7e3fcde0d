/*
 * Builds two option lists for a settings screen: one picks how adult content is treated (lock,
 * hide or show), and the other offers PIN actions. Each row reports a plain string through the
 * caller's onSelect callback. The caller decides what each choice does and passes the current mode
 * back in.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

class AdultOptionsContent(
    private val mode: String,
    private val uiState: Ui,
    private val viewModel: Vm,
    private val onSelect: (String) -> Unit,
) {
  @Composable
  fun Content() {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
      // A row is checked when mode equals its string, so at most one row is checked. For example,
      // mode "hide" checks only the second row, and a value outside the three leaves every row
      // unchecked.
      Option(
          label = "Bloquear com senha",
          checked = mode == "lock",
          tag = "adult:lock",
          subtitle = "Aparece com cadeado e pede a senha",
          onClick = { onSelect("lock") },
      )
      Option(
          label = "Ocultar",
          checked = mode == "hide",
          tag = "adult:hide",
          subtitle = "Não aparece nas listas nem na busca",
          onClick = { onSelect("hide") },
      )
      Option(
          label = "Mostrar",
          checked = mode == "show",
          tag = "adult:show",
          subtitle = "Aparece normalmente, sem senha",
          onClick = { onSelect("show") },
      )
    }
  }
}

class PinOptionsContent(
    private val uiState: Ui,
    private val viewModel: Vm,
    private val onSelect: (String) -> Unit,
    private val mode: String,
) {
  @Composable
  fun Content() {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
      // The PIN rows send prefixed strings such as "pin:change" and "adult:relock", while the
      // adult rows send bare mode names.
      Option(
          label = "Alterar senha",
          tag = "pin:change",
          subtitle = "4 números · padrão 0000",
          icon = Ic.Key,
          onClick = { onSelect("pin:change") },
      )
      // Relocking is only offered while adult content is currently unlocked
      if (mode == "lock" && viewModel.adultUnlocked) {
        Option(
            label = "Bloquear de novo agora",
            tag = "adult:relock",
            subtitle = "O conteúdo adulto está liberado",
            icon = Ic.lock,
            onClick = { onSelect("adult:relock") },
        )
      }
    }
  }
}
