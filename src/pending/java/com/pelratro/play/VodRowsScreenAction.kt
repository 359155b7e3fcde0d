/*
 * Bundles three separate callbacks in one class, and the constructor used fixes classId, which
 * picks the branch in invoke. Variant 0 takes an Int, resets one int state to -1 and stores the
 * value in one of three slot states chosen by index. Variant 1 places each child of a column at a
 * precomputed y offset, aligned horizontally. Variant 2 performs a focus search step within a
 * beyond-bounds layout scope. The four Any? fields hold different objects in each variant, so
 * every branch casts them back to what its own constructor stored.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.BeyondBoundsLayout
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.HitTestResultKt

internal class VodRowsScreenAction : Function1<Any?, Any?> {

    // Selects which of the merged actions this instance performs.
    private val classId: Byte
    /**
     * In variant 0 this picks the slot, in variant 1 it is the space for horizontal alignment, and
     * in variant 2 it goes to searchChildren.
     */
    private val index: Int
    /**
     * This field and the next three change meaning with classId, and a cast in the wrong branch
     * would throw.
     */
    private val Placeable: Any?
    private val ColumnMeasurePolicy: Any?
    private val MeasureScope: Any?
    private val IntArray: Any?

    constructor(slot: Int, resetState: ParcelableSnapshotMutableIntState, slot0Slot: ParcelableSnapshotMutableIntState, slot1Slot: ParcelableSnapshotMutableIntState, otherSlot: ParcelableSnapshotMutableIntState) {
        classId = 0
        index = slot
        Placeable = resetState
        ColumnMeasurePolicy = slot0Slot
        MeasureScope = slot1Slot
        IntArray = otherSlot
    }

    constructor(p1: Array<Placeable>, policy: ColumnMeasurePolicy, index: Int, scope: MeasureScope, indices: IntArray) {
        classId = 1
        this.index = index
        Placeable = p1
        ColumnMeasurePolicy = policy
        MeasureScope = scope
        IntArray = indices
    }

    constructor(node: FocusTargetNode, node1: FocusTargetNode, rect: Rect, index: Int, lambda: FocusSearchLambda) {
        classId = 2
        this.index = index
        Placeable = node
        ColumnMeasurePolicy = node1
        MeasureScope = rect
        IntArray = lambda
    }

    override fun invoke(p1: Any?): Any? {
        val unitInstance = Unit
        when (classId.toInt()) {
            0 -> {
                (Placeable as ParcelableSnapshotMutableIntState).setIntValue(-1)
                // For example, index 1 with p1 equal to 5 stores 5 in slot1Slot. Any index other
                // than 0 or 1, such as 7, writes otherSlot.
                when (index) {
                    0 -> (ColumnMeasurePolicy as ParcelableSnapshotMutableIntState).setIntValue(p1 as Int)
                    1 -> (MeasureScope as ParcelableSnapshotMutableIntState).setIntValue(p1 as Int)
                    else -> (IntArray as ParcelableSnapshotMutableIntState).setIntValue(p1 as Int)
                }
            }
            1 -> {
                var position = 0
                // position pairs the n-th placeable with indices[n] as its y offset, so indices
                // needs at least one entry per placeable.
                for (placeable in Placeable as Array<Placeable>) {
                    placeable.parentData
                    with(p1 as Placeable.PlacementScope) {
                        // x comes from the policy's horizontal alignment within index. For
                        // example, centering a child of width 100 in a space of 300 gives x = 100.
                        placeable.place(
                            (ColumnMeasurePolicy as ColumnMeasurePolicy)
                                .horizontalAlignment
                                .align(placeable.width, index, (MeasureScope as MeasureScope).layoutDirection),
                            (IntArray as IntArray)[position]
                        )
                    }
                    position++
                }
            }
            else -> {
                // If the stored node is not the owner's active focus target, the search is not run
                // and true is returned.
                val needsToBeFlow = Placeable !== HitTestResultKt.requireOwner(ColumnMeasurePolicy as FocusTargetNode).focusOwner.activeFocusTargetNode
                return if (needsToBeFlow) {
                    true
                } else {
                    val searchChildren = FocusTraversalKt.searchChildren_4C6V_qg_2(
                        index,
                        ColumnMeasurePolicy as FocusTargetNode,
                        MeasureScope as Rect,
                        IntArray as FocusSearchLambda
                    )
                    // null means the search should continue once more content is laid out.
                    if (!searchChildren && (p1 as BeyondBoundsLayout.BeyondBoundsScope).hasMoreContent) null else searchChildren
                }
            }
        }
        // Variants 0 and 1 fall through to here and return Unit. Only variant 2 returns a Boolean
        // or null.
        return unitInstance
    }
}
