package com.pelratro.play

import androidx.compose.runtime.Composable

// Marcadores das telas que o app do celular abre e que ainda não estão no build; cada um sai quando
// a sua tela entra.

