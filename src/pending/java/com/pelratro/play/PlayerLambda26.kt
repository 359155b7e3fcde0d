/*
 * Packs eleven composable call sites and one option-column body into a single Function2 that
 * dispatches on classId. The constructors fill three untyped slots and a flags int. invoke then
 * casts those slots for the chosen body and passes them, with the composer and recomposition
 * flags, to the target. Every forwarding body sets bit 0 of the flags it passes on, so the callee
 * is asked to run whenever this lambda is invoked. Only the column body reads the incoming p2 and
 * may skip. That body builds one column node and, inside a replace group, one focusable 28-high
 * row per label, each with a remembered click lambda.
 */
package com.pelratro.play

import androidx.collection.`ArrayMap$$ExternalSyntheticBUOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import kotlin.TuplesKt

/**
 * classId 0 to 10 forward the stored fields to one composable each. Any other value draws the
 * option column. first, second and third are cast per body, so a wrong combination fails with
 * ClassCastException in invoke.
 */
class PlayerLambda26 : Function2<Any?, Any?, Any> {
    // Selects which of the merged bodies runs.
    val classId: Byte
    /**
     * Holds a different type in each body, so its meaning depends on classId. The else body
     * expects a List of labels here.
     */
    val first: Any?
    val second: Any?
    val flags: Int
    /**
     * Usually a callback or composable content. The else body expects an (Int) -> Unit that
     * receives the row index.
     */
    val third: Any?

    constructor(provider: LazyLayoutItemProvider, second: Any?, flags: Int, third: Any?, changed: Int) {
        // The changed argument is dropped. Body 2 passes flags to the callee as an ordinary
        // argument and builds its own changed value from 1 instead.
        classId = 2
        this.first = provider
        this.second = second
        this.flags = flags
        this.third = third
    }

    /**
     * Note the swapped storage: modifier goes in second and local in first. Body 5 reads them back
     * in the callee's order.
     */
    constructor(modifier: Modifier, local: ProvidableCompositionLocal<*>, content: ComposableLambdaImpl, flags: Int) {
        // Fixed to 5 so that invoke takes the branch that swaps first and second back into the
        // callee's order.
        classId = 5
        this.second = modifier
        this.first = local
        this.third = content
        this.flags = flags
    }

    /**
     * classId is stored unchecked, so any value outside 0 to 10 routes to the option-column body.
     */
    constructor(first: Any?, second: Any?, third: Any?, flags: Int, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.flags = flags
    }

    /**
     * The casts to function and generic types are unchecked because of erasure. A wrong type
     * parameter passes the cast and fails only when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // p1 must be a GapComposer, or the cast throws before any body runs.
        val composer = p1 as GapComposer
        when (classId.toInt()) {
            // Worked example: flags = 6 gives 6 or 1 = 7, so the force bit is set before
            // updateChangedFlags converts the value.
            0 -> OptionsPanel(
                first as Playback,
                second as Modifier,
                third as () -> Unit,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            1 -> ContextMenuUiKt.ContextMenuColumn(
                first as ContextMenuColors,
                second as Modifier,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            // Here flags is a positional argument to the callee rather than change information,
            // and the changed value is built from 1 alone.
            2 -> LazyLayoutKt.SkippableItem_JVlU9Rs(
                first as LazyLayoutItemProvider,
                second,
                flags,
                third,
                composer,
                Updater.updateChangedFlags(1),
            )
            3 -> (first as LazySaveableStateHolder).SaveableStateProvider(
                second,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            4 -> DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu(
                first as TextContextMenuSession,
                second as TextContextMenuDataProvider,
                third as Function0<*>,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            // second and first are read swapped here, undoing the swap in the four-argument
            // constructor.
            5 -> ChangeList.ProvideBasicTextContextMenu(
                second as Modifier,
                first as ProvidableCompositionLocal<*>,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            6 -> ChangeList.HandlePopup(
                first as OffsetProvider,
                second as Alignment,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            // Unlike the other bodies, or 1 is applied after updateChangedFlags, so bit 0 of the
            // result is set whatever that conversion returns.
            7 -> (first as ComposableLambdaImpl).invoke(
                second,
                third,
                composer,
                Updater.updateChangedFlags(flags) or 1,
            )
            8 -> (first as SaveableStateHolderImpl).SaveableStateProvider(
                second,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            9 -> RulerKt.SubcomposeLayout(
                first as SubcomposeLayoutState,
                second as Modifier,
                third as Function2<*, *, *>,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            10 -> TuplesKt.LifecycleStartEffectImpl(
                first as LifecycleOwner,
                second as LifecycleStartStopEffectScope,
                third as Function1<*, *>,
                composer,
                Updater.updateChangedFlags(flags or 1),
            )
            else -> {
                // requesters needs at least as many entries as labels, or requesters[index]
                // throws. Extra requesters go unused. An empty labels list yields an empty column.
                val labels = first as List<*>
                // Indexed by the same positions as labels, so requester i goes with label i.
                val requesters = second as List<*>
                // Receives the index of the selected row, not its label.
                val onSelect = third as (Int) -> Unit
                // Only this body reads p2. Every other body passes the stored flags on instead.
                val changed = p2 as Int
                // Worked example: changed = 6 gives 6 and 3 = 2 with bit 0 clear, so the column is
                // skipped. changed = 7 sets bit 0, so it runs.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The rows below reuse this receiver to build their own modifier chains.
                    val companion = Modifier.Companion
                    // Order matters. Width 170 comes first, then the rounded clip (12), then the
                    // background inside that clip, which keeps its corners rounded. Padding 5 goes
                    // on last, so the background also covers the padded area.
                    val modifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.background_bw27NRU(
                            ClipKt.clip(
                                SizeKt.width_3ABfNKs(companion, 170.0f),
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f),
                            ),
                            C.surface,
                            ColorKt.RectangleShape,
                        ),
                        5.0f,
                    )
                    // Rows are spaced 2 apart and start-aligned.
                    val policy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(2.0f, `ArrayMap$$ExternalSyntheticBUOutline0`(3)),
                        Alignment.Companion.Start,
                        composer,
                        6,
                    )
                    // The hash, locals and materialized modifier are computed before the node is
                    // opened, then written into it by the setters.
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val locals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Create the column node on first insertion, otherwise reuse it. The setters
                    // below run in both cases.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The setters write the measure policy, locals and hash first. The modifier is
                    // written last, after reconcile_impl.
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // The row loop sits in its own replace group, so a different label count only
                    // reshapes this group.
                    composer.startReplaceGroup(-2000237106)
                    // Rows are emitted in list order. index drives both the requester lookup and
                    // the click lambda's key.
                    labels.forEachIndexed { index, item ->
                        val label = item as String
                        // fillMaxWidth spans the column's inner width: 170 minus 5 padding on each
                        // side leaves 160 per row.
                        val rowModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 28.0f)
                        // Throws if the element is not a FocusRequester, even when an index is in
                        // range.
                        val requester = requesters[index] as FocusRequester
                        // The click lambda is rebuilt only when onSelect or index changes.
                        // Otherwise the remembered instance is reused across recompositions.
                        val invalid = composer.changed(onSelect) or composer.changed(index)
                        // Each row reads its own remembered slot, in row order, so row positions
                        // stay tied to their slots across passes.
                        var remembered = composer.rememberedValue()
                        // Empty means nothing has been remembered in this slot yet, as on first
                        // composition.
                        if (invalid || remembered === Composer.Companion.Empty) {
                            // The new lambda captures onSelect and this row's index, so a click
                            // reports the row's position to onSelect.
                            remembered = PlayerLambda41(onSelect, index, 3)
                            composer.updateRememberedValue(remembered)
                        }
                        // The row content is a remembered composable lambda built from the label,
                        // index and flags. The click lambda and requester are passed alongside it.
                        Focus(
                            rowModifier,
                            remembered as () -> Unit,
                            null,
                            null,
                            requester,
                            null,
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                1329469008,
                                PlayerLambda30(label, index, flags),
                                composer,
                            ),
                            composer,
                            12582918,
                            108,
                        )
                    }
                    // Close the replace group first, then the column node, in reverse of how they
                    // were opened.
                    composer.end(false)
                    // Closing the node makes its children the rows emitted inside the replace
                    // group.
                    composer.end(true)
                } else {
                    // When the column is skipped, the previously composed column and rows stay as
                    // they were, and no casts beyond the three above are used.
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every body returns Unit. Results from the callees are discarded.
        return Unit
    }
}
