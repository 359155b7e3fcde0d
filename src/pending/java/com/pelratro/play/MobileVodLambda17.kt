/*
 * Emits a top-start column layout node whose only content is CastRow over the captured items, for
 * use as a lazy-list item body. Both classId branches run the same steps. They check the changed
 * bits, then read the measure policy, key hash, composition locals and modifier from the composer.
 * Next they open a reusable node, write those values into it, call CastRow, and close the node.
 * When the composer reports nothing to run, the whole group is skipped instead.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

/**
 * items is handed unchanged to CastRow, and classId only selects between two branches that behave
 * the same.
 */
class MobileVodLambda17(
    private val items: List<Vod>,
    private val classId: Byte
) : Function3<LazyItemScopeImpl, GapComposer, Int, Unit> {

    override operator fun invoke(scope: LazyItemScopeImpl, composer: GapComposer, changed: Int) {
            val selfRef = this
            when (selfRef.classId) {
                0.toByte() -> {
                    val zero = 0
                    // Masks bits 0 and 4, so extra is false only when bit 4 is set and bit 0 is
                    // clear: 0x10 or 0x30 give false, while 0x11, 0x01 or 0 give true. toExec
                    // keeps bit 0 alone for shouldExecute.
                    val extra = (changed and 0x11) != 0x10
                    val toExec = (changed and 1)
                    if (composer.shouldExecute(extra, toExec)) {
                    // The measure policy, key hash, locals and modifier are all read before
                    // startReusableNode, so they are ready to be written into the node right after
                    // it is created or reused.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        zero
                    )
                    val currentId = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materialize(
                        composer,
                        Modifier
                    )
                    // This must come before createNode or useNode. It is closed by
                    // composer.endNode() after CastRow, so the row's children land inside this
                    // node.
                    composer.startReusableNode()
                    // inserting is true when this slot is composed for the first time, so a fresh
                    // LayoutNode is built; otherwise useNode moves to the node already in the slot
                    // table.
                    val flag = composer.inserting
                    if (flag) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicyLambda = ComposeUiNode.Companion.SetMeasurePolicy
                    val setCompositeKeyHashLambda =
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    val setResolvedCompositionLocalsLambda =
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    // Each set_impl call pairs one value with the ComposeUiNode setter that stores
                    // it on the current node; the measure policy, resolved locals and key hash go
                    // in through these three calls.
                    Updater.set_impl(
                        composer,
                        measurePolicy,
                        setMeasurePolicyLambda
                    )
                    Updater.set_impl(
                        composer,
                        localScope,
                        setResolvedCompositionLocalsLambda
                    )
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(
                        composer,
                        currentId,
                        setCompositeKeyHashLambda
                    )
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    // The materialized modifier is applied last, after the reconcile call on the
                    // same node.
                    Updater<ComposeUiNode>(composer).set(modifier, setModifier)
                    // CastRow gets the captured items and 0 as its changed argument, and its
                    // children are emitted inside the node opened above.
                    CastRow(items, composer, zero)
                    composer.endNode()
                } else {
                    // Skipping leaves the column and its children as they were last composed.
                    composer.skipToGroupEnd()
                }
                return
            }

                else -> {
                    // Same steps as the branch for classId 0, with the literal 0 passed where that
                    // branch used its zero local.
                    val flag = (changed and 0x11) != 0x10
                    val groupKey = (changed and 1)
                    if (composer.shouldExecute(flag, groupKey)) {
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0
                    )
                    val currentId = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materialize(
                        composer,
                        Modifier
                    )
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(
                        composer,
                        measurePolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )
                    Updater.set_impl(
                        composer,
                        localScope,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )
                    Updater.set_impl(
                        composer,
                        currentId,
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    )
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.Companion.SetModifier)
                    CastRow(items, composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                }
            }
    }

}
