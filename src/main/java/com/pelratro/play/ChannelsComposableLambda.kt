/*
 * Re-runs a composable for recomposition: invoke takes the Composer as its first argument and
 * ignores the second. The variant byte picks the call. Variant 0 calls FocusedEpg in RowScope with
 * target and the five values cast to its parameter types. The others call target as a
 * ComposableLambda with the five values, the composer and updated change flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelratro.play

import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags

// Recomposition callbacks: each variant re-runs a composable with the recorded change flags.
class ChannelsComposableLambda(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val changed: Int,
    val variant: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes the variant at 1 and types second as Boolean?, which variant 1 passes on with the same
     * type.
     */
    constructor(
        lambda: ComposableLambda,
        first: Any?,
        second: Boolean?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        changed: Int,
    ) : this(lambda, first, second, third, fourth, fifth, changed, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                runComposable(p1 as Composer) { with(RowScopeInstance) { FocusedEpg(
                    target as Vm, first as Playback, second as State<Channel?>, third as String?, fourth as List<Channel>,
                    fifth as (Any?) -> Unit) } }
            }
            // OR-ing in 1 sets the lowest change bit, which Compose reads as a forced
            // recomposition, so the callee runs its body rather than skipping.
            1 -> {
                (target as ComposableLambda).invoke(first, second as Boolean?, third, fourth, fifth, p1 as Composer, updateChangedFlags(changed) or 1)
            }
            else -> {
                (target as ComposableLambda).invoke(first, second, third, fourth, fifth, p1 as Composer, updateChangedFlags(changed) or 1)
            }
        }

        // Every variant returns Unit, because the composable calls give back no value.
        return Unit
    }
}
