/*
 * Provides the per-item content lambdas for two lazy rows: one draws a DmCard for each DItem, the
 * other a MobileChip for each key/label pair. Each invoke casts its untyped arguments to the lazy
 * item scope, the index and the Composer, builds a dirty mask recording whether scope and index
 * changed, then either emits a replace group or skips it. The chip variant also caches its click
 * lambda in the composer's remembered slot.
 */
package com.pelratro.play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Contenido de cada item de la fila: una DmCard por DItem.
class DmRowItemContent(
    private val items: List<*>,
    private val square: Boolean,
    private val pick: Function2<*, *, *>,
    private val onFocus: Function1<*, *>
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val changed = (p4 as Number).toInt()
        var dirty = changed
        val index = (p2 as Number).toInt()
        val physics = p1 as LazyItemScope
        val composer = p3 as Composer
        // If the caller left the scope bits unset, the composer decides: 0x4 means changed, 0x2
        // unchanged.
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(physics)) 0x4 else 0x2)
        }
        // Same for the index, using 0x20 for changed and 0x10 for unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // The body is skipped only when the masked bits equal exactly 0x92, e.g. scope unchanged
        // (0x2) plus index unchanged (0x10) plus 0x80 from the caller; any 0x4 or 0x20 forces it
        // to run.
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
            val item = items[index] as DItem
            composer.startReplaceGroup(-501523015)
            TvDemoKt.DmCard(item, square, item.info, pick, onFocus, false, composer, 0, 32)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}

// Contenido de cada item del selector en fila: cada par (clave, etiqueta) es un MobileChip,
// marcado si su clave es la elegida.
class DmRowItemContentRow(
    private val items: ArrayList<*>,
    private val pick: String?,
    private val square: Boolean,
    private val onFocus: MNav
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val changed = (p4 as Number).toInt()
        var dirty = changed
        val index = (p2 as Number).toInt()
        val physics = p1 as LazyItemScope
        val composer = p3 as Composer
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(physics)) 0x4 else 0x2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
            val tv2 = items[index] as Pair<*, *>
            composer.startReplaceGroup(1854137163)
            val v = tv2.first as String
            val cInt = tv2.second as String
            // Only the chip whose key equals pick is marked; a null pick marks none.
            val ir = pick == v
            val isNav = composer.changed(square) or composer.changed(onFocus) or composer.changed(v)
            var rndValue = composer.rememberedValue()
            // The click lambda is rebuilt when square, onFocus or the key changed, or on first
            // composition while the slot still holds Empty; otherwise the cached one is reused.
            if (isNav || rndValue === Composer.Companion.Empty) {
                rndValue = `MobileVodKt$MobileVodList$2$2$1$3$1$1`(v, square, onFocus)
                composer.updateRememberedValue(rndValue)
            }
            MobileKt.MobileChip(0, composer, cInt, rndValue as Function0<*>, ir)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
