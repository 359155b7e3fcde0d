package com.pelratro.play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs a source-level composable inside a lowered body, with that body's [composer]: the lowered
 * classes call composables in their compiled form `X(args, composer, changed)`, which source can't
 * write, so those calls read `runComposable(composer) { X(args) }`.
 */
@Suppress("UNCHECKED_CAST")
fun runComposable(composer: Composer?, content: @Composable () -> Unit) {
    (content as (Composer?, Int) -> Unit)(composer, 1)
}
