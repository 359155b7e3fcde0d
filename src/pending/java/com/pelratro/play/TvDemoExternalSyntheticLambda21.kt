/*
 * Holds up to four captured values and a byte selector, and on invoke casts the values back to the
 * types the chosen action expects before running it. The actions cover restoring focus after an
 * edit, retargeting an infinite float animation, handing a text callback to Kb.open$default,
 * popping the navigation stack, unwinding nested state one layer per call, posting confirmation
 * prompts, and switching the live format. Which slot a value lands in depends on the constructor,
 * so a caller must match the cast order of its selector's branch. A mismatch only throws
 * ClassCastException when invoke runs, not at construction.
 */
package com.pelratro.play

import android.content.Context
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.BuildersKt
import kotlinx.coroutines.CoroutineScope

/** Shared no-argument actions of the TV screens; [classId] selects the action. */
@Suppress("UNCHECKED_CAST")
class TvDemoExternalSyntheticLambda21 : Function0<Unit> {
    /**
     * Selector read by invoke. Two constructors fix it at 0 and 4, and the other two take it from
     * the caller.
     */
    val classId: Byte
    /**
     * Untyped slots whose meaning depends on classId. Each branch of invoke casts them back.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        `$activeEdit`: MutableState<*>,
        `$fliRequesters`: List<FocusRequester>,
        `$pendingFocus`: MutableState<*>,
        `$fliIndex$delegate`: ParcelableSnapshotMutableIntState
    ) {
        classId = 0
        first = `$activeEdit`
        second = `$fliRequesters`
        third = `$pendingFocus`
        fourth = `$fliIndex$delegate`
    }

    /**
     * The argument order differs from the slot order: the first three parameters go to third,
     * second and fourth, and the state goes to first.
     */
    constructor(
        thirdValue: Any?,
        secondValue: Any?,
        fourthValue: Any?,
        state: MutableState<*>,
        target: Byte
    ) {
        classId = target
        third = thirdValue
        second = secondValue
        fourth = fourthValue
        first = state
    }

    /**
     * Here the parameters fill first, third, second and fourth in that order, with no type
     * constraint on first.
     */
    constructor(
        firstValue: Any?,
        thirdValue: Any?,
        secondValue: Any?,
        fourthValue: Any?,
        target: Byte
    ) {
        classId = target
        first = firstValue
        third = thirdValue
        second = secondValue
        fourth = fourthValue
    }

    /**
     * Fixed to selector 4. The callback goes to second and hasPin goes to first, matching the
     * casts in branch 4.
     */
    constructor(
        `$dlaunched`: Function0<Unit>,
        `$hasPin`: MutableState<*>,
        `$nextParent`: MutableState<*>,
        `$pinAscending$delegate`: ParcelableSnapshotMutableIntState
    ) {
        classId = 4
        second = `$dlaunched`
        first = `$hasPin`
        third = `$nextParent`
        fourth = `$pinAscending$delegate`
    }

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                val `$activeEdit` = first as MutableState<Any?>
                val `$fliRequesters` = second as List<FocusRequester>
                val `$pendingFocus` = third as MutableState<FocusRequester?>
                val `$fliIndex$delegate` = fourth as ParcelableSnapshotMutableIntState
                // activeEdit is cleared before focus is requested, so the state change holds even
                // when the request below throws.
                `$activeEdit`.value = null
                try {
                    // A pending requester takes priority. Otherwise the requester at fliIndex is
                    // used, so fliIndex 2 focuses fliRequesters[2]. An index outside the list
                    // throws and lands in the catch.
                    val pending = `$pendingFocus`.value
                    (pending ?: `$fliRequesters`[`$fliIndex$delegate`.intValue]).requestFocus()
                } catch (e: Throwable) {
                    // a failed focus request is ignored
                }
            }

            1 -> {
                val it = first as Float
                val animationState = third as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
                val value = second as Float
                val `$animationSpec` = fourth as InfiniteRepeatableSpec<Float>
                // The animation is rebuilt only when the start or the target differs, so invoking
                // again with the same pair leaves a running animation as it is.
                if (it != animationState.initialValue || value != animationState.targetValue) {
                    animationState.initialValue = it
                    animationState.targetValue = value
                    // The new animation runs from it to value with the repeatable spec and no
                    // initial velocity.
                    animationState.animation = TargetBasedAnimation(
                        `$animationSpec`,
                        Float.VectorConverter,
                        it,
                        value,
                        null
                    )
                    // Flagging the parent transition and resetting isFinished and
                    // startOnTheNextFrame makes the transition pick up the rebuilt animation and
                    // start it on the next frame.
                    animationState.`this$0`.`refreshChildNeeded$delegate`.value = true
                    animationState.isFinished = false
                    animationState.startOnTheNextFrame = true
                }
            }

            2 -> {
                val `$error` = first as String
                val `$system` = third as String
                val `$pendingFocus` = second as FocusRequester
                val `$onTextEntered` = fourth as Function1<String, Unit>
                // onTextEntered is passed on wrapped in a KbKt helper with selector 5, along with
                // error, system and the focus requester. The fourth argument is null.
                Kb.`open$default`(
                    `$error`,
                    `$system`,
                    `$pendingFocus`,
                    null,
                    `KbKt$$ExternalSyntheticLambda14`(`$onTextEntered`, 5.toByte()),
                    20
                )
            }

            3 -> {
                val vm = third as Vm
                val `$top` = second as Route
                val `$nav` = fourth as Ui
                val `$confirmExit$delegate` = first as MutableState<Boolean>
                // Checks run in priority order and only the first match acts. A list error on the
                // Playlists route asks to confirm exit. A list error with at most one stacked
                // entry goes to playlists. Otherwise a non-empty stack is popped. An empty stack
                // while off home switches to home. At home, exit confirmation is shown only when
                // homeBack returns false.
                val hasError = vm.listError != null
                if (hasError && `$top` is Route.Playlists) {
                    `$confirmExit$delegate`.value = true
                } else if (hasError && `$nav`.stack.size <= 1) {
                    `$nav`.toPlaylists()
                } else if (!`$nav`.stack.isEmpty()) {
                    val stack = `$nav`.stack
                    if (!stack.isEmpty()) {
                        // For a stack [A, B], B is removed, its returnKey goes to
                        // FocusMem.restore, and [A] remains.
                        val popped = stack.removeAt(stack.size - 1)
                        FocusMem.restore = popped.returnKey
                    }
                } else if (!`$nav`.home) {
                    // The restore key is built from the current tab, for example "home:X" for a
                    // tab named X. It is set before home flips to true.
                    FocusMem.restore = "home:" + `$nav`.tab.name
                    `$nav`.home = true
                } else if (!(`$nav`.homeBack.invoke() as Boolean)) {
                    `$confirmExit$delegate`.value = true
                }
            }

            4 -> {
                val `$hasPin` = first as MutableState<DItem?>
                val `$dlaunched` = second as Function0<Unit>
                val `$nextParent` = third as MutableState<String?>
                val `$pinAscending$delegate` = fourth as ParcelableSnapshotMutableIntState
                // Each call undoes one layer, in the order hasPin, nextParent, pinAscending. With
                // all three set, three calls clear them in turn and only the fourth runs
                // dlaunched.
                if (`$hasPin`.value != null) {
                    `$hasPin`.value = null
                } else if (`$nextParent`.value != null) {
                    `$nextParent`.value = null
                } else if (`$pinAscending$delegate`.intValue != 0) {
                    `$pinAscending$delegate`.intValue = 0
                } else {
                    `$dlaunched`.invoke()
                }
            }

            5 -> {
                val scope = third as ColumnScopeInstance
                val context = second as Context
                val `$loaded` = fourth as ParcelableSnapshotMutableIntState
                val `$stack` = first as MutableState<Any?>
                // Nothing is cleared here. A title, a message and a ChState helper built from
                // scope, context and loaded are stored as a triple in the stack state, and the
                // helper runs only if something invokes that third element.
                `$stack`.value = Triple(
                    "Limpar as imagens?",
                    "Capas e logos serão baixados de novo quando aparecerem.",
                    `ChState$$ExternalSyntheticLambda0`(scope, context, `$loaded`)
                )
            }

            6 -> {
                val `$androidUiModifier` = third as Array<String?>
                val `$rewindTarget` = second as CoroutineScope
                val `$focusManager` = fourth as FocusOwner
                val `$showGuide$delegate` = first as MutableState<*>
                // Only element 0 of the array is read. A null entry skips restoreTo, but the
                // coroutine below is still launched with the null target.
                val `$target` = `$androidUiModifier`[0]
                if (`$target` != null) {
                    FocusMem.restoreTo(`$target`)
                }

                // The context and start arguments are null, so the Vm$warmMeta$1 block (selector
                // 22) runs in the scope's own context with the default start.
                BuildersKt.`launch$default`(
                    `$rewindTarget`,
                    null,
                    null,
                    `Vm$warmMeta$1`(`$target`, `$focusManager`, `$showGuide$delegate`, null, 22.toByte()),
                    3,
                    null
                )
            }

            7 -> {
                val `$this$TvDemoModal` = first as Function1<Ask, Unit>
                val vm = third as Vm
                val `$onResult` = second as Function1<Any?, Unit>
                val `$next` = fourth as ParcelableSnapshotMutableIntState
                // The Ask handed to the modal callback carries the title, message, button text,
                // icon, a true flag and a SearchKt helper (selector 22). That helper captures vm,
                // onResult and next.
                `$this$TvDemoModal`.invoke(
                    Ask(
                        "Limpar o histórico?",
                        "Os canais recentes e o \"Continuar assistindo\" serão apagados.",
                        "Limpar",
                        Ic.refresh,
                        true,
                        `SearchKt$$ExternalSyntheticLambda3`(vm, `$onResult`, `$next`, 22.toByte())
                    )
                )
            }

            8 -> {
                val `$this$TvDemoModal` = first as Function1<Ask, Unit>
                val `$onConfirm` = third as Function1<Any?, Unit>
                val `$ctx` = second as Context
                val `$confirm` = fourth as ParcelableSnapshotMutableIntState
                // Same shape as branch 7, but for the image prompt. Its helper uses selector 21
                // and captures onConfirm, ctx and confirm.
                `$this$TvDemoModal`.invoke(
                    Ask(
                        "Limpar as imagens?",
                        "Capas e logos serão baixadas de novo quando aparecerem.",
                        "Limpar",
                        Ic.refresh,
                        true,
                        `SearchKt$$ExternalSyntheticLambda3`(`$onConfirm`, `$ctx`, `$confirm`, 21.toByte())
                    )
                )
            }

            else -> {
                // Every selector outside 0 to 8 lands here and switches the live format.
                val vm = first as Vm
                val `$format` = third as String
                val `$engine` = second as Playback
                val `$onDone` = fourth as Function1<String, Unit>
                val store = vm.store
                // The in-memory value changes at once. The preference write uses apply, which
                // saves asynchronously, so the stored value may reach disk later.
                store.liveFormat.value = `$format`
                store.p.edit().putString("liveFormat", `$format`).apply()
                // Playback stops before reloadAll runs, and onDone receives its fixed message only
                // after both calls return.
                `$engine`.stop()
                vm.reloadAll()
                `$onDone`.invoke("Formato alterado")
            }
        }
    }
}
