/*
 * Packs three composables into one class: the constructor picks the variant byte that decides what
 * invoke draws, and first/second are untyped slots cast back to whatever that constructor stored.
 * Variant 0 draws the validity and connection blocks, 1 delegates to GeneratedArt, and 2 draws the
 * 24/12-hour choice.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

class SettingsBlocksContent private constructor(
  private val first: Any?, private val second: Any?, private val flag: Boolean, private val variant: Byte) :
    @Composable () -> Unit {
  constructor(expiresAt: Long?, status: AccountStatus?,
      expired: Boolean) : this(expiresAt, status, expired, (0).toByte())

  constructor(seed: String, modifier: Modifier, flag: Boolean, i: Int) :
      this(seed, modifier, flag, (1).toByte())

  /**
   * Stores vm in first and onChanged in second, while flag holds h12.
   */
  constructor(h12: Boolean, vm: Vm, onChanged: (String) -> Unit) :
      this(vm, onChanged, h12, (2).toByte())

  @Suppress("UNCHECKED_CAST")
  @Composable
  override fun invoke() {
    when (variant) {
      0.toByte() -> {
        val expiresAt = first as Long?
        val status = second as AccountStatus?
        val expired = flag
        // Whole days left, rounded up and clamped at zero: 1.2 days left gives 2, and a past
        // expiry gives 0. The value is null when no expiry is known.
        val targetDays = expiresAt?.let {
          ceil((it - System.currentTimeMillis()) / 86_400_000.0).toInt()
              .coerceAtLeast(0)
        }
        // escala da barra: o menor período (mês, trimestre, semestre, ano) que cobre os dias restantes
        val totalDays = when {
          targetDays == null -> 1
          targetDays <= 31 -> 31
          targetDays <= 93 -> 93
          targetDays <= 186 -> 186
          else -> 366
        }
        val dateLabel = expiresAt?.let {
          SimpleDateFormat("dd/MM/yyyy",
              Locale("pt", "BR")).format(Date(it))
        } ?: "—"
        // Expired wins over the count, so an expired account reads Vencida even if days remain.
        // Zero days on an account that has not expired reads Faltam 0 dias.
        val remainLabel = when {
          targetDays == null -> null
          expired -> "Vencida"
          targetDays == 1 -> "Falta 1 dia"
          else -> "Faltam $targetDays dias"
        }
        BigBlock(title = "VALIDADE",
            value = dateLabel,
            sub = remainLabel,
            fraction = targetDays?.let { it.toFloat() / totalDays })
        val max = status?.maxConnections
        // The connection count arrives as text, and a missing or non-numeric value counts as 0.
        val active = status?.activeConnections?.toIntOrNull() ?: 0
        BigBlock(title = "CONEXÕES",
            value = if (max != null) "$active de $max" else "—",
            sub = if (max != null) when (active) {
              0 -> "ninguém assistindo agora"
              else -> "$active assistindo agora"
            } else null,
            valueLarge = true,
            solid = true)
      }
      1.toByte() -> GeneratedArt(first as String, second as Modifier, flag)
      else -> {
        val vm = first as Vm
        val onChanged = second as (String) -> Unit
        Column(verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start) {
          // Each option's action is remembered keyed on flag, vm and onChanged, so a new action is
          // built when the hour setting flips. The 24-hour option is shown selected when flag is
          // false.
          Option(
              "24 horas",
              null,
              !flag,
              "h12:off",
              "Ex.: 21:30",
              null,
              null,
              remember(flag, vm, onChanged) { SettingsHour12Action(flag, vm, onChanged, 0.toByte()) })
          Option(
              "12 horas",
              null,
              flag,
              "h12:on",
              "Ex.: 9:30 PM",
              null,
              null,
              remember(flag, vm, onChanged) { SettingsHour12Action(flag, vm, onChanged, 1.toByte()) })
        }
      }
    }
  }
}
