/*
 * Dispatches one composable call among ten branches by kind, keeping its arguments in two untyped
 * slots, vm and mw, which each branch casts to the type it needs. The secondary constructors
 * reorder their arguments into those slots. The lazy-item kinds reuse changed as the item index.
 * Only kind 4 checks callerChanged before running; every other kind runs on each invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.pelratro.play

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.functions.Function2

class ActivationLambda9(val kind: Byte, val changed: Int, val vm: Any, val mw: Any) :
    Function2<GapComposer, Int, Unit> {

    /**
     * Builds kind 4, putting index in changed, the provider in vm and the key in mw.
     */
    constructor(index: Int, provider: LazyLayoutItemProvider, key: Any) : this(4, index, provider, key)

    /**
     * Uses the same slot layout as the three-argument form but lets the caller choose the kind;
     * defaults is dropped.
     */
    constructor(provider: LazyLayoutItemProvider, index: Int, key: Any, defaults: Int, kind: Byte) :
        this(kind, index, provider, key)

    /**
     * Swaps the pair so the function lands in vm and the modifier in mw, matching the casts in the
     * Canvas and SubcomposeLayout branches.
     */
    constructor(modifier: Modifier, function: Function<*>, changed: Int, kind: Byte) :
        this(kind, changed, function, modifier)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, callerChanged: Int) {
        when (kind.toInt()) {
            0 -> runComposable(composer) { ActivationCompact(vm as Vm, mw as Modifier) }
            1 -> runComposable(composer) { Canvas(mw as Modifier, vm as (DrawScope) -> Unit) }
            2 -> runComposable(composer) { (vm as LazyListItemProviderImpl).Item(changed, mw) }
            3 -> runComposable(composer) { (vm as LazyGridItemProviderImpl).Item(changed, mw) }
            4 -> {
                // Skips the item when its parameters are unchanged.
                if (composer.shouldExecute((callerChanged and 3) != 2, callerChanged and 1)) {
                    runComposable(composer) { (vm as LazyLayoutItemProvider).Item(changed, mw) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> runComposable(composer) { CompositionLocalProvider(vm as ProvidedValue<*>, mw as @Composable () -> Unit) }
            // Spreads the array so several values are provided at once, whereas kind 5 provides a
            // single value.
            6 -> runComposable(composer) { CompositionLocalProvider(*(vm as Array<ProvidedValue<*>>), content = mw as @Composable () -> Unit) }
            // Calls the lambda directly rather than through runComposable, forcing bit 0 on in
            // whatever updateChangedFlags returns for changed.
            7 -> (vm as ComposableLambdaImpl).invoke(mw, composer, updateChangedFlags(changed) or 1)
            8 -> runComposable(composer) { SubcomposeLayout(mw as Modifier, vm as SubcomposeMeasureScope.(Constraints) -> MeasureResult) }
            else -> runComposable(composer) { ChannelLogo(vm as Channel, mw as Modifier) }
        }
    }
}
