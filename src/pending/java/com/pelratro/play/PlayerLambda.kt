/*
 * Bundles many small callbacks into one Function1 object. Up to four captured values sit in slot0
 * to slot3, and classId picks which body invoke runs on its single argument. Each secondary
 * constructor moves its arguments into the slot positions that its branch later casts, so a branch
 * and its constructor must agree on slot order. invoke casts the slots and the argument to the
 * types that branch expects, and a mismatch fails with ClassCastException when the callback runs,
 * not when it is built.
 */
package com.pelratro.play

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.durationScale
import androidx.compose.foundation.gestures.DefaultFlingBehavior
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared callback whose behaviour is selected by [classId]; the slots hold the captured values. */
class PlayerLambda(
    val slot0: Any?,
    val slot1: Any?,
    val slot2: Any?,
    val slot3: Any?,
    val classId: Byte
) : Function1<Any?, Any?> {

    /**
     * Builds branch 8 with function in slot0, state in slot1, playback in slot2 and otherState in
     * slot3, matching the casts in that branch.
     */
    constructor(
        playback: Playback,
        function: () -> Unit,
        state: ParcelableSnapshotMutableLongState,
        otherState: ParcelableSnapshotMutableFloatState
    ) : this(function, state, playback, otherState, 8)

    /**
     * Builds branch 1 with the coroutine scope moved to slot0, then state, transition and ref in
     * slots 1 to 3.
     */
    constructor(
        state: MutableState<*>,
        transition: InfiniteTransition,
        ref: Ref.FloatRef,
        scope: CoroutineScope
    ) : this(scope, state, transition, ref, 1)

    /**
     * Builds any branch: state and otherState are stored swapped, so otherState becomes slot0 and
     * state becomes slot1, while third and fourth keep their order.
     */
    constructor(
        classId: Byte,
        state: MutableState<*>,
        otherState: MutableState<*>,
        third: Any?,
        fourth: Any?
    ) : this(otherState, state, third, fourth, classId)

    /**
     * Builds branch 6 with text in slot0, state in slot1, flags in slot2 and otherState in slot3.
     */
    constructor(
        text: String,
        flags: BooleanArray,
        state: MutableState<*>,
        otherState: MutableState<*>
    ) : this(text, state, flags, otherState, 6)

    /**
     * Builds branch 4 with list, ref, otherList and result in slot0 to slot3, in that order.
     */
    constructor(
        list: ArrayList<*>?,
        ref: Ref.IntRef,
        otherList: List<*>,
        index: Int,
        result: LazyGridMeasureResult
    ) : this(list, ref, otherList, result, 4)

    /**
     * Builds branch 7 with playback and nav swapped, so playback becomes slot2 and nav becomes
     * slot3.
     */
    constructor(
        list: List<*>,
        vm: Vm,
        nav: MNav,
        playback: Playback
    ) : this(list, vm, playback, nav, 7)

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun invoke(value0: Any?): Any? {
        val slot3 = slot3
        val slot2 = slot2
        val slot1 = slot1
        val slot0 = slot0
        val value1 = value0
        // Any classId without its own branch, including negative bytes, falls through to the final
        // else branch.
        return when (classId.toInt()) {
            0 -> {
                slot0 as kotlinx.coroutines.CoroutineScope
                slot1 as androidx.compose.runtime.MutableState<Boolean>
                slot2 as Playback
                slot3 as androidx.compose.ui.focus.FocusRequester
                value1 as FocusStateImpl
                val value0 = value1

            // Acts only when focus has left this node and all its children and the slot1 flag is
            // false. It also needs Kb.req to be null when the check runs, because Kb.req is set
            // only inside the launched coroutine.
            if (!value0.hasFocus && !slot1.value) {
                if (Kb.req == null) {
                    slot0.launch {
                        slot2.exo.stop()
                        Kb.req = slot3
                    }
                }
            }
            Unit
            }
            1 -> {
                slot0 as kotlinx.coroutines.CoroutineScope
                slot1 as androidx.compose.runtime.MutableState<State<Long>?>
                slot2 as InfiniteTransition
                slot3 as Ref.FloatRef
                value1 as Long
                val value0 = value1

            // A non-null override state in slot1 supplies the frame time. Otherwise the time
            // passed in is used.
            val frameTime = slot1.value?.value ?: value0
            val animations = slot2._animations
            // Restarts the clock on the first frame, or when the context's duration scale differs
            // from the one cached in slot3. Every child is flagged to re-anchor its own offset on
            // its next update.
            if (
                slot2.startTimeNanos == AnimationConstants.UnspecifiedTime ||
                slot3.element != slot0.coroutineContext.durationScale
            ) {
                slot2.startTimeNanos = value0
                animations.forEach {
                    it.startOnTheNextFrame = true
                }
                slot3.element = slot0.coroutineContext.durationScale
            }

            val durationScale = slot3.element
            if (durationScale == 0f) {
                // No animation: jump every child straight to its target
                animations.forEach {
                    it.value = it.animation.targetValue
                    it.startOnTheNextFrame = true
                }
            } else {
                // Elapsed time is stretched by the scale: a frame at 1_000_000_000 with start
                // 400_000_000 and scale 2f gives 300_000_000.
                val playTimeNanos = ((frameTime - slot2.startTimeNanos) / durationScale).toLong()
                var allFinished = true
                animations.forEach {
                    if (!it.isFinished) {
                        slot2.refreshChildNeeded = false
                        // A child that is starting records the current play time as its offset, so
                        // its own play time begins at 0 on this frame.
                        if (it.startOnTheNextFrame) {
                            it.startOnTheNextFrame = false
                            it.playTimeNanosOffset = playTimeNanos
                        }
                        val playTime = playTimeNanos - it.playTimeNanosOffset
                        it.value = it.animation.getValueFromNanos(playTime)
                        it.isFinished = it.animation.isFinishedFromNanos(playTime)
                    }
                    if (!it.isFinished) {
                        allFinished = false
                    }
                }
                // Stays true while at least one child is unfinished, including a child that
                // finished on this frame but was not yet finished before.
                slot2.isRunning = !allFinished
            }
            Unit
            }
            2 -> {
                slot0 as Ref.FloatRef
                slot1 as LazyLayoutScrollScope
                slot2 as Ref.FloatRef
                slot3 as DefaultFlingBehavior
                value1 as AnimationScope<Float, AnimationVector1D>
                val value0 = value1

            // slot0 holds the animated value already applied, so only the new distance since the
            // last frame is scrolled.
            val delta = value0.value - slot0.element
            val consumed = slot1.scrollBy(delta)
            slot0.element = value0.value

            // Keeps the latest velocity in slot2, so it can still be read after the animation
            // stops.
            slot2.element = value0.velocity

            // stop if anything is unconsumed
            if (abs(delta - consumed) > 0.5f) value0.cancelAnimation()
            Unit
            }
            3 -> {
                slot0 as Ref.FloatRef
                slot1 as MouseWheelScrollingLogic
                slot2 as NestedScrollScope
                slot3 as (Float) -> Boolean
                value1 as AnimationScope<Float, AnimationVector1D>
                val value0 = value1

            val delta = value0.value - slot0.element
            // A delta that counts as low is neither dispatched nor added to slot0. It carries into
            // the next frame's delta, measured from the same base.
            if (!isLowScrollingDelta(delta)) {
                // If the scroll leaves a part that is not low unconsumed, the content has hit a
                // limit, so the animation stops at once.
                if (!isLowScrollingDelta(
                        delta - slot1.dispatchMouseWheelScroll(slot2, delta)
                    )
                ) {
                    value0.cancelAnimation()
                    return Unit
                }
                slot0.element += delta
            }
            // slot3 decides from the total distance scrolled whether the animation should end
            // early.
            if (slot3(slot0.element)) { value0.cancelAnimation()  }
            Unit
            }
            4 -> {
                slot0 as kotlin.collections.MutableList<Any>?
                slot1 as Ref.IntRef
                slot2 as kotlin.collections.List<Any>
                slot3 as LazyGridMeasureResult
                value1 as PrefetchHandleProvider.HandleAndRequestImpl
                val value0 = value1


            // Adds up each precomposed placeable's size along the grid's main axis. A null handle
            // yields a count of 0, and 0 is still appended.
            val placeablesCount = value0.precomposeHandle?.placeablesCount ?: 0
            var sum = 0
            for (i in 0 until placeablesCount) {
                sum +=
                    if (slot3.orientation == Orientation.Vertical) {
                        value0.precomposeHandle?.getSize(i)?.height ?: 0
                    } else {
                        value0.precomposeHandle?.getSize(i)?.width ?: 0
                    }
            }
            slot0?.add(sum)

            // Advances the counter until it equals the size of slot2, then leaves it there.
            if (slot1.element != slot2.size) {
                slot1.element++
            }
            Unit
            }
            5 -> {
                slot0 as androidx.compose.foundation.text.LegacyTextFieldState
                slot1 as androidx.compose.ui.text.input.TextInputService
                slot2 as androidx.compose.ui.text.input.TextFieldValue
                slot3 as androidx.compose.ui.text.input.ImeOptions
                value1 as DisposableEffectScope
                val value0 = value1

                // Starts an input session only while the field is focused. Without focus,
                // slot0.inputSession is not touched here.
                if (slot0.hasFocus) {
                val tempTextFieldValue = slot0.processor
                val tempOnValueChange = slot0.onValueChange
                val tempOnImeAction = slot0.onImeActionPerformed
                // A one-slot array lets the edit callback reach the session that startInput
                // returns, since the session does not exist yet when the lambda is created.
                val session = arrayOfNulls<TextInputSession>(1)
                // Each batch of edit commands is applied to the processor taken from the field
                // state. The result is pushed back to the session and then handed to the
                // onValueChange captured before the session started.
                session[0] =
                    slot1.startInput(
                        value = slot2,
                        imeOptions = slot3,
                        onEditCommand = { editCommands ->
                            val newValue = tempTextFieldValue.apply(editCommands)
                            session[0]?.updateState(null, newValue)
                            tempOnValueChange(newValue)
                        },
                        onImeActionPerformed = tempOnImeAction
                    )

                slot0.inputSession = session[0]
            }
            // Returns the DisposableEffectResult the enclosing effect requires from this block.
            value0.onDispose { }
            }
            6 -> {
                slot0 as String
                slot1 as androidx.compose.runtime.MutableState<Boolean>
                slot2 as BooleanArray
                slot3 as State<() -> Unit>
                value1 as FocusStateImpl
                val value0 = value1

            // Acts only on a real change against the flag in slot1, so repeated events with the
            // same focus do nothing.
            if (value0.isFocused != slot1.value) {
                slot1.value = value0.isFocused
                if (value0.isFocused) {
                    // On gaining focus, stores this branch's text in FocusMem.last and runs the
                    // latest callback held in the slot3 state.
                    FocusMem.last = slot0
                    slot3.value()
                }
                else {
                    // On losing focus, clears the first two flags, so slot2 needs a length of at
                    // least 2.
                    slot2[0] = false
                    slot2[1] = false
                }
            }
            Unit
            }
            7 -> {
                slot0 as kotlin.collections.List<Any>
                slot1 as Vm
                slot2 as Playback
                slot3 as MNav
                value1 as LazyListIntervalContent
                val value0 = value1

                // Keys come from each element's json, so item identity follows content rather than
                // position. Content type is always null.
                value0.items(slot0.size, { slot0[it].json }, { null }
                ) {
                    Tile(slot2, slot3, slot0[it]) {
                        playAsync(slot0, "catch y $it") {
                            // The load block passes its own argument to slot1.fetchItems and
                            // returns the awaited result.
                            val l = slot1.fetchItems(it).await()
                            l
                        }
                    }
                }
                Unit
            }
            8 -> {
                slot0 as kotlin.jvm.functions.Function0<Unit>
                slot1 as androidx.compose.runtime.ParcelableSnapshotMutableLongState
                slot2 as Playback
                slot3 as androidx.compose.runtime.ParcelableSnapshotMutableFloatState
                value1 as Float
                val value0 = value1

            // value0 is a fraction of the length in slot1. 0.25 of 200_000 seeks to 50_000.
            slot2.exo.seekTo((value0 * slot1.longValue).toLong())
            // Sets slot3 to -1f, then calls slot0 once the seek has been issued.
            slot3.floatValue = -1f
            slot0()
            Unit
            }
            9 -> {
                slot0 as androidx.compose.ui.input.pointer.PointerInputScope
                slot1 as Function1<Float, Unit>
                slot2 as androidx.compose.runtime.ParcelableSnapshotMutableFloatState
                slot3 as androidx.compose.runtime.ParcelableSnapshotMutableFloatState
                value1 as androidx.compose.ui.geometry.Offset
                val value0 = value1

            // Stores the current pointer area width, so slot2 always matches the latest layout.
            slot2.floatValue = slot0.size.width.toFloat()
            // Maps x to a fraction in [0, 1]. Width 400 with x 100 gives 0.25, and x -20 gives 0.
            // With width 0, a positive x gives 1, and x 0 gives NaN, because coerceIn returns NaN
            // unchanged.
            slot3.floatValue = (value0.x / slot2.floatValue).coerceIn(0f, 1f)
            slot1(slot3.floatValue)
            Unit
            }
            10 -> {
                slot0 as androidx.compose.runtime.MutableState<String?>
                slot1 as androidx.compose.runtime.MutableState<String>
                slot2 as PinPrompt
                slot3 as () -> Unit
                value1 as String
                val value0 = value1

            // Keeps at most the first four digits. "12a34" and "123456" both become "1234".
            val s = value0.filter { it.isDigit() }.take(4)
            slot1.value = s
            // Clears any earlier message from slot0 on every change, before a new submit can set
            // one again.
            slot0.value = null
            // Submits only a complete four-digit entry.
            if (s.length == 4) {
                val result = slot2.submit(s)

                when {
                    // A null result from submit counts as success and runs slot3. Any other result
                    // is shown from slot0, and the entry is cleared.
                    result == null -> slot3()
                    else -> {
                        slot0.value = result
                        slot1.value = ""
                    }
                }
            }
            Unit
            }
            11 -> {
                slot0 as androidx.compose.ui.unit.Density
                slot1 as State<Dp>
                slot2 as androidx.compose.runtime.ParcelableSnapshotMutableFloatState
                slot3 as androidx.compose.runtime.ParcelableSnapshotMutableFloatState
                value1 as Float
                val value0 = value1

            val radiusPx = with(slot0) { slot1.value.toPx() }
            // Subtracts the drag delta, then clamps the offset. With a radius of 20 px and slot3
            // at 100, the range is -20 to 80. With slot3 at 10, the upper bound drops to 0.
            slot2.floatValue = (slot2.floatValue - value0)
                .coerceIn(-radiusPx, max(slot3.floatValue, radiusPx) - radiusPx)
            Unit
            }
            12 -> {
                slot0 as androidx.compose.runtime.MutableState<com.pelratro.play.PPanel>
                slot1 as androidx.compose.runtime.MutableState<Boolean>
                slot2 as androidx.compose.runtime.MutableState<Boolean>
                slot3 as androidx.compose.runtime.ParcelableSnapshotMutableLongState
                value1 as Offset
                val value0 = value1

            // While the slot1 flag is true, taps are ignored entirely.
            if (slot1.value) return Unit
            // Each tap undoes one layer in order: it closes an open panel first, then hides a
            // visible overlay, and only then shows the overlay through FullPlayerShowOverlay.
            if (slot0.value != PPanel.NONE)
                slot0.value = PPanel.NONE else
                if (slot2.value)
                    slot2.value = false else
                    FullPlayerShowOverlay(slot2, slot3)
            Unit
            }
            else -> {
                slot0 as kotlin.collections.List<Any>
                slot1 as kotlin.String
                slot2 as Vm
                slot3 as androidx.compose.runtime.ParcelableSnapshotMutableIntState
                value1 as LazyListIntervalContent
                val value0 = value1

                // Keys are built by SLayout from slot1, false and each element. Content type is
                // always null.
                value0.items(slot0.size, { SLayout(slot1, false, slot0[it]) }, { null }
                ) {
                    // Each entry is a row filling the parent's full width with a fixed height of
                    // 100 dp, holding one TileLive for its element.
                    Row(
                        modifier = Modifier
                            .fillParentMaxWidth(1f)
                            .height(100.dp)
                    ) {
                        TileLive(slot0[it], slot2, slot1, slot3)
                    }
                }
                Unit
            }
        }
    }

}
