/*
 * Holds the arguments of one of two composables so they can be replayed as a recomposition
 * callback that takes a composer. Kind 0 replays MobileConfirm and kind 1 replays HomeFrame, each
 * with the stored changed flags.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Lambdas de recomposição: MobileConfirm (kind 0) e HomeFrame (kind 1)
class MobileLambda25 private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val firstAction: Function0<Unit>,
    val secondAction: Function0<Unit>,
    val changed: Short,
) : Function2<Any?, Any?, Unit> {

    /**
     * Slots are shuffled on storage, with onThird going to second and content to third. invoke
     * restores the order, so HomeFrame receives onFirst, onSecond, onThird and content as
     * declared.
     */
    constructor(vm: Vm, onFirst: Function0<Unit>, onSecond: Function0<Unit>, onThird: Function0<Unit>, content: ComposableLambdaImpl, changed: Int) : this(1, vm, onThird, content, onFirst, onSecond, changed.toShort())
    constructor(title: String, message: String, label: String, onConfirm: Function0<Unit>, onDismiss: Function0<Unit>, changed: Int) : this(0, title, message, label, onConfirm, onDismiss, changed.toShort())

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as GapComposer
        when (kind.toInt()) {
            // changed keeps only its low 16 bits after toShort, and its lowest bit is forced on
            // before updateChangedFlags.
            0 -> MobileConfirm(first as String, second as String, third as String, firstAction, secondAction, composer, updateChangedFlags(changed.toInt() or 1))
            else -> HomeFrame(first as Vm, firstAction, secondAction, second as Function0<Unit>, third as ComposableLambdaImpl, composer, updateChangedFlags(changed.toInt() or 1))
        }
    }
}
