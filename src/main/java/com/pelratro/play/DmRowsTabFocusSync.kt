package com.pelratro.play

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

// Escucha qué tarjeta del tab tiene el foco y la promueve al héroe tras 250 ms,
// salvo que ya sea el héroe actual.
suspend fun dmRowsTabHeroFocus(
    dmFocusedItem: MutableState<Any?>,
    dmHeroItem: MutableState<Any?>
) {
    // collectLatest cancels a pending delay when focus moves on, so only an item focused for the
    // full 250 ms becomes the hero.
    snapshotFlow { dmFocusedItem.value }
        .collectLatest { f ->
            val item = f as DItem?
            val ready = item !== dmHeroItem.value
            // Identity check: an equal but distinct object still counts as new.
            if (ready) {
                delay(250)
                dmHeroItem.value = item
            }
        }
}

// Variante: copia cualquier valor enfocado no nulo al héroe tras 350 ms.
suspend fun dmRowsTabHeroFocusAlt(
    dmFocusedItem: MutableState<Any?>,
    dmHeroItem: MutableState<Any?>
) {
    snapshotFlow { dmFocusedItem.value }
        .collectLatest { f ->
            val item = f ?: return@collectLatest
            delay(350)
            dmHeroItem.value = item
        }
}
