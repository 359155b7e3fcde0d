/*
 * Runs one of eleven callback bodies, chosen by classId, each with its own captured object and
 * argument types. The bodies are: composable content for the demo exit pill, a football group
 * header and a camp title; Compose text-field helpers for drag start, tap-press pointer input,
 * semantics selection and a magnifier modifier; a wrapper that scales density; and three calls
 * into coroutine continuation, mutex and semaphore code. Each branch casts captured and p1 to p3
 * to the types it expects, so pairing a classId with the wrong objects fails with
 * ClassCastException. Composable branches return Unit or a Modifier, and branch 3 returns whether
 * it applied the selection.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.`LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.`TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda6`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DensityImpl
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl
import kotlin.coroutines.CoroutineContext
import kotlin.math.MathKt

// Several lambda bodies merged into one class; classId selects which one runs.
class TvDemoLambda42(
    val captured: Any,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Generic casts such as Function0<Unit> and MutableState<Any?> cannot be checked at runtime,
     * so the warning is suppressed for the whole method.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val onExit = captured as Function0<Unit>
                val composer = p2 as GapComposer
                val changed = p3 as Int

                // The body is skipped only when changed masked with 0x11 equals 16 and
                // shouldExecute agrees. For example, changed = 16 passes false and 0, so the group
                // is skipped; changed = 0 passes true and the body runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 14.0f))
                    val exitIcon = MobIc.Exit

                    // The click lambda is rebuilt only when onExit differs from the last
                    // composition or no value was remembered yet, so DmPill gets a stable callback
                    // across recompositions.
                    val cachedExit = composer.changed(onExit)
                    var rememberedExit = composer.rememberedValue()

                    if (cachedExit || rememberedExit === Composer.Empty) {
                        rememberedExit = TvDemoLambda33(onExit, 1)
                        composer.updateRememberedValue(rememberedExit)
                    }

                    TvDemoKt.DmPill("Sair do Demo", exitIcon, false, null, rememberedExit as Function0<Unit>, composer, 390, 8)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            1 -> {
                val observer = captured as `LongPressTextDragObserverKt$$ExternalSyntheticLambda0`
                val dragChange = p2 as PointerInputChange

                // Starts the selection drag at the pointer's current position with the None
                // adjustment, so the start is not snapped to word or paragraph bounds.
                observer.`f$0`.onStart_3MmeM6k(dragChange.position, SelectionAdjustment.Companion.None)
                return Unit
            }

            2 -> {
                val onTap = captured as MobileVodLambda1
                val composer = p2 as GapComposer

                // The rememberedValue calls below read slots in a fixed order inside this group.
                // Reordering them or skipping one conditionally would hand a later call the object
                // from another slot.
                composer.startReplaceGroup(-102778667)

                var coroutineScope = composer.rememberedValue()
                if (coroutineScope === Composer.Empty) {
                    // The coroutine scope is created on first composition only and reused
                    // afterwards; the gesture handler launches its work in it.
                    coroutineScope = EffectsKt.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(coroutineScope)
                }
                val scope = coroutineScope as CoroutineScope

                var rememberedState = composer.rememberedValue()
                if (rememberedState === Composer.Empty) {
                    // The press state starts as null and is shared by the dispose effect and the
                    // gesture handler.
                    rememberedState = Updater.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(rememberedState)
                }
                val pressState = rememberedState as MutableState<Any?>
                // The handler reads onTap through this state, so it calls the newest lambda
                // without being rebuilt each time onTap changes.
                val updatedOnTap = Updater.rememberUpdatedState(onTap, composer)

                val changedKey = composer.changed(null)
                var disposeEffect = composer.rememberedValue()
                if (changedKey || disposeEffect === Composer.Empty) {
                    // The effect body receives the same pressState the handler writes. With a
                    // constant null key, the effect is not restarted on recomposition.
                    disposeEffect = MobileLambda41(pressState, 3)
                    composer.updateRememberedValue(disposeEffect)
                }

                EffectsKt.DisposableEffect(null, disposeEffect as Function1<DisposableEffectScope, DisposableEffectResult>, composer)

                // A bitwise or is used so that every changed call runs and consumes its slot; with
                // || a true result would skip the later checks.
                val changedHandler = composer.changedInstance(scope) or composer.changed(null) or composer.changed(updatedOnTap)
                var handler = composer.rememberedValue()
                if (changedHandler || handler === Composer.Empty) {
                    handler = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(scope, pressState, updatedOnTap)
                    composer.updateRememberedValue(handler)
                }

                val pointerInput = SuspendingPointerInputFilterKt.pointerInput(
                    Modifier,
                    null,
                    handler as PointerInputEventHandler
                )

                // Closes the replace group opened above before returning the pointer-input
                // Modifier to the caller.
                composer.end(false)
                return pointerInput
            }

            3 -> {
                val node = captured as CoreTextFieldSemanticsModifierNode
                var start = p1 as Int
                var end = p2 as Int
                val relativeToOriginal = p3 as Boolean

                // Offsets given in transformed text are mapped back through offsetMapping so they
                // can be compared with node.value, which holds the original text.
                if (!relativeToOriginal) {
                    start = node.offsetMapping.transformedToOriginal(start)
                }
                if (!relativeToOriginal) {
                    end = node.offsetMapping.transformedToOriginal(end)
                }

                // handled becomes false in three cases: the field is disabled, the range equals
                // the current selection, or an end lies outside 0..text length.
                var handled = true
                if (node.enabled) {
                    val selection = node.value.selection
                    if (start != selection.start || end != selection.end) {
                        val min = Math.min(start, end)
                        val handleState = HandleState.None
                        // For the text "hello" (length 5), start 2 and end 5 pass. End 6 or start
                        // -1 fails and goes to the else branch, which hides the toolbar and
                        // handles.
                        if (min >= 0 && Math.max(start, end) <= node.value.annotatedString.text.length) {
                            // A non-empty range given in transformed offsets enters selection
                            // mode. A collapsed range, or one given relative to the original text,
                            // hides the floating toolbar and the handles instead.
                            if (!relativeToOriginal && start != end) {
                                node.manager.`enterSelectionMode$foundation`(true)
                            } else {
                                val manager = node.manager
                                manager.updateFloatingToolbar(false)
                                manager.setHandleState(handleState)
                            }
                            // The new value keeps the annotated text, replaces only the selection
                            // and has a null composition. It is delivered through the state's
                            // onValueChange.
                            node.state.onValueChange.invoke(
                                TextFieldValue(node.value.annotatedString, TextRangeKt.TextRange(start, end), null)
                            )
                        } else {
                            val manager = node.manager
                            manager.updateFloatingToolbar(false)
                            manager.setHandleState(handleState)
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }

                return handled
            }

            4 -> {
                val manager = captured as TextFieldSelectionManager
                val receiver = p1 as Modifier
                val composer = p2 as GapComposer

                composer.startReplaceGroup(1_980_580_247)

                // Density is read from the composition local so that a density change invalidates
                // the size callback below.
                val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density

                var rememberedSize = composer.rememberedValue()
                if (rememberedSize === Composer.Empty) {
                    // The magnifier size starts at IntSize.Zero and is shared by the center
                    // provider and the size callback.
                    rememberedSize = Updater.`mutableStateOf$default`(IntSize.Zero)
                    composer.updateRememberedValue(rememberedSize)
                }
                val magnifierSize = rememberedSize as MutableState<IntSize>

                val changedManager = composer.changedInstance(manager)
                var center = composer.rememberedValue()
                // The center provider captures the manager and the size state, so it is rebuilt
                // only when the manager instance changes.
                if (changedManager || center === Composer.Empty) {
                    center = ChStateLambda0(manager, magnifierSize, 13)
                    composer.updateRememberedValue(center)
                }
                val centerProvider = center as Function0<Any?>

                val changedDensity = composer.changed(density)
                var sizeChanged = composer.rememberedValue()
                // The size callback captures density, so it is rebuilt when density changes.
                if (changedDensity || sizeChanged === Composer.Empty) {
                    sizeChanged = `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda6`(density, magnifierSize, 0)
                    composer.updateRememberedValue(sizeChanged)
                }
                val onSizeChanged = sizeChanged as Function1<Any?, Any?>

                // Wraps receiver in a composed modifier built from the two remembered lambdas. The
                // final modifier is built when it is applied, not here.
                val magnifierModifier = AbsoluteAlignment.`composed$default`(
                    receiver,
                    TvDemoLambda46(centerProvider, onSizeChanged, 2)
                )

                composer.end(false)
                return magnifierModifier
            }

            5 -> {
                val futGroup = captured as FutGroup
                val composer = p2 as GapComposer
                val changed = p3 as Int

                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    FootballScreenKt.GroupHead(futGroup, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            6 -> {
                val content = captured as ComposableLambdaImpl
                val boxWithConstraintsScope = p1 as BoxWithConstraintsScopeImpl
                val composer = p2 as GapComposer
                var changed = p3 as Int

                val constraints = boxWithConstraintsScope.constraints
                // If the caller left the scope bits (mask 6) unset, they are computed here: 4 when
                // the scope changed since the last composition, 2 when it is the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(boxWithConstraintsScope)) 4 else 2)
                }

                // The mask 0x13, compared against 18, checks the scope bits together with the
                // force bit before the body may be skipped.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Scale against a 960x540 design size, never below half
                    val scale = Math.min(constraints.maxWidth / 960.0f, constraints.maxHeight / 540.0f)
                    // A 1920x1080 box gives min(2.0, 2.0) = 2.0. A 400x300 box gives min(0.4167,
                    // 0.5556) = 0.4167, which is then raised to 0.5.
                    val density = if (scale < 0.5f) 0.5f else scale

                    // Content is composed under the computed density with font scale 1, so dp
                    // sizes meant for 960x540 grow and shrink with the box.
                    Updater.CompositionLocalProvider(
                        CompositionLocalsKt.LocalDensity.`defaultProvidedValue$runtime`(DensityImpl(density, 1.0f)),
                        Expect_jvmKt.rememberComposableLambda(-902940095, PremiumLambda11(content, 4), composer),
                        composer,
                        56
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            7 -> {
                val camp = captured as Football.Camp
                val composer = p2 as GapComposer
                val changed = p3 as Int

                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Upper-casing uses the locale returned by I18n.locale() rather than the JVM
                    // default, so casing follows that locale.
                    val campNameUpper = camp.name.toUpperCase(I18n.locale())

                    ComponentsKt.Txt_UkQjaSs(
                        campNameUpper,
                        F.`s_umrlakM$default`(MathKt.getSp(12), MobileKt.MB_SEC, FontWeight.Bold, null, MathKt.getSp(0.6), 8),
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 18.0f, 14.0f, 0.0f, 4.0f, 4),
                        0,
                        null,
                        false,
                        composer,
                        196992,
                        24
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            // Branches 8, 9 and else only forward their arguments to library cancellation
            // callbacks, with captured as the handler or receiver. Any classId above 9 lands in
            // else.
            8 -> return CancellableContinuationImpl.`$r8$lambda$l1v82JNL5Nl_KgSjI328OOjF67g`(
                captured as Function1<*, *>, p1 as Throwable, p2, p3 as CoroutineContext
            )

            9 -> return MutexImpl.`$r8$lambda$hXfiaGlaae8gqVy2P3Q0OlfdWok`(
                captured as MutexImpl, p1 as SelectInstance<*>, p2, p3
            )

            else -> return SemaphoreAndMutexImpl.`$r8$lambda$quHWd3GaEfdSVzfk9OcZcQLfclQ`(
                captured as SemaphoreAndMutexImpl, p1 as Throwable, p2 as Unit, p3 as CoroutineContext
            )
        }
    }
}
