package com.pelratro.play

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

// Suelta la pulsación pendiente, si la hay.
internal suspend fun heroReadyClearPress(pmPlayJustStarted: MutableState<PressInteraction.Press?>) {
    // Never suspends. It returns right away, whatever the value.
    if (pmPlayJustStarted.value != null) pmPlayJustStarted.value = null
}
