/*
 * Calls one of four functions, chosen by kind, with the stored target and flag. Kinds 0 to 2 treat
 * the first argument as a GapComposer, pass updateChangedFlags(1) and return Unit. The fallback
 * uses both arguments and returns what its call returns. The flags argument passed to the main
 * constructor is not stored.
 */
package com.pelratro.play

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineContextKt

// Shared two-argument callback; kind selects which captured call is replayed with the target and flag.
class MobileVodFlagLambda(val target: Any?, val flag: Boolean, flags: Int, val kind: Byte) : Function2<Any?, Any?, Any?> {

    /**
     * Sets kind 1, with flag true for any nonzero flagBits; for example, 4 gives true and 0 gives
     * false.
     */
    constructor(modifier: Modifier, flags: Int, flagBits: Int) : this(modifier, flagBits != 0, flags, 1)

    /**
     * Kind 3 has no case of its own, so invoke takes the fallback branch.
     */
    constructor(ref: Ref.ObjectRef<*>, flag: Boolean) : this(ref, flag, 0, 3)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind.toInt()) {
            0 -> PinKt.Synopsis(target as String, flag, first as GapComposer, updateChangedFlags(1))
            // The flag is passed as 1 or 0 here, and the modifier comes after the composer.
            1 -> AndroidCursorHandle_androidKt.DefaultCursorHandle(updateChangedFlags(1), if (flag) 1 else 0, first as GapComposer, target as Modifier)
            2 -> BasicTextKt.SelectionToolbarAndHandles(target as TextFieldSelectionManager, flag, first as GapComposer, updateChangedFlags(1))
            else -> return CoroutineContextKt.`$r8$lambda$H_vM_Ng3l1XQVJCai28JttKzHMg`(target as Ref.ObjectRef<*>, flag, first as CoroutineContext, second as CoroutineContext.Element)
        }
        // Kinds 0 to 2 reach this line, while the fallback branch has already returned.
        return Unit
    }
}
