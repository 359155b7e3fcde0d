package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ScreenMode {
/**
 * Compose state, so composables reading this recompose on change.
 */
var current by mutableStateOf<String?>("tv")
/**
 * Plain var; writing it does not trigger recomposition.
 */
var askable = false
}
