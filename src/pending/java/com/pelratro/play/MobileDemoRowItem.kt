/*
 * Draws a single video row as a lazy-list item by calling DemoRow with the captured category and
 * videos, passing false for kind 0 and true otherwise. The selection callback wraps the shared
 * state and is cached in the composer's slot table, so the same instance is reused across
 * recompositions.
 */
package com.pelratro.play

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState

/** Lazy-list item showing one video row; [kind] 0 draws it normally, else in its alternate form. */
class MobileDemoRowItem(
    val category: String,
    val videos: List<*>,
    val state: MutableState<Any?>,
    val kind: Byte
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val empty = Composer.Companion.Empty
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        // Bits 0 and 4 of the flags decide skipping: changed = 16 gives 16 and lets the composer
        // skip, while 17 gives 17 and the body runs.
        val skipBits = changed and 0x11
        when (kind.toInt()) {
            0 -> {
                if (composer.shouldExecute(skipBits != 16, changed and 1)) {
                    var onSelect = composer.rememberedValue()
                    // Composer.Empty marks a slot being filled for the first time, and only then
                    // is the callback built; nothing here checks whether state has changed.
                    if (onSelect === empty) {
                        onSelect = MobileStateCallback(state, 21.toByte())
                        composer.updateRememberedValue(onSelect)
                    }
                    val function = onSelect as Function1<Any?, Any?>
                    MobileDemoKt.DemoRow(category, videos, false, function, composer, 3456)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                if (composer.shouldExecute(skipBits != 16, changed and 1)) {
                    var onSelect = composer.rememberedValue()
                    if (onSelect === empty) {
                        onSelect = MobileStateCallback(state, 22.toByte())
                        composer.updateRememberedValue(onSelect)
                    }
                    val function = onSelect as Function1<Any?, Any?>
                    MobileDemoKt.DemoRow(category, videos, true, function, composer, 3456)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
