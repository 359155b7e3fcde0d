package com.pelratro.play

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Índice observável do estilo de fundo em uso. */
object Wall { var index by mutableIntStateOf(0) }
