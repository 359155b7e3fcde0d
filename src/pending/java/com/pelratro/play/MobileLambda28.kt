/*
 * Provides two composable bodies that take a composer and changed flags, with kind set by which
 * constructor is used. Kind 0 lays out a full-width row by hand. It opens a reusable layout node
 * and applies the measure policy, locals, key hash and modifier, then emits a logo, a weighted
 * spacer and a search icon with a remembered click handler. Kind 1 emits three settings rows whose
 * values come from vm.store and whose click handlers are remembered per row. In both kinds, when
 * shouldExecute declines, the group is skipped.
 */
package com.pelratro.play

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

// kind 0: barra superior da MobileHome; kind 1: linhas do grupo de configurações
class MobileLambda28 private constructor(
    val kind: Byte,
    val nav: MNav,
    val vm: Vm,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The two constructors differ only in parameter order: (nav, vm) selects kind 0 and (vm, nav)
     * selects kind 1.
     */
    constructor(nav: MNav, vm: Vm) : this(0, nav, vm)
    constructor(vm: Vm, nav: MNav) : this(1, nav, vm)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Composer.Empty marks a remembered slot that has never been written, so each handler
        // below is created on first composition.
        val empty = Composer.Empty
        when (kind.toInt()) {
            0 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The changed flags decide through shouldExecute whether this body runs. Otherwise
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = OffsetKt.padding_qDBjuR0(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 18.0f, 16.0f, 14.0f, 14.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materialize(composer, modifier)
                    // Row expandido: cria ou reutiliza o nó de layout
                    composer.startReusableNode()
                    // inserting is true on first composition, when a new LayoutNode must be
                    // created; later passes reuse the node already at this slot.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // These updaters write to the node just created or reused, so they must come
                    // after createNode or useNode and before endNode.
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.Companion.SetModifier)
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The weight is capped at Float.MAX_VALUE, so 1.0f passes through unchanged.
                    Logo(LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, false), 12.0f, composer, 48, 0)
                    // Logo and spacer both carry weight 1, so they share the row width that the
                    // search icon does not use.
                    OffsetKt.Spacer(composer, RowScopeInstance.`weight$default`(1.0f))
                    val search = MenuIc.Search
                    // The handler captures both nav and vm, so a change in either rebuilds it;
                    // otherwise the remembered instance is reused.
                    val invalid = composer.changed(nav) or composer.changed(vm)
                    var onSearch = composer.rememberedValue()
                    if (invalid || onSearch === empty) {
                        onSearch = MobileLambda9(nav, vm, 1.toByte())
                        composer.updateRememberedValue(onSearch)
                    }
                    MobileRoundIcon(search, onSearch as Function0<Unit>, composer, 0)
                    // endNode closes the node opened by startReusableNode; the two calls must stay
                    // paired.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val liveTv = Ic.LiveTv
                    val store = vm.store
                    // Any liveFormat other than m3u8 is shown as TS.
                    val format = if (store.liveFormat.value == "m3u8") "HLS" else "TS"
                    // Each settings handler captures only nav, so only a change in nav replaces
                    // it.
                    val formatChanged = composer.changed(nav)
                    // rememberedValue reads slots in call order, so these three remember blocks
                    // must keep the same order across compositions.
                    var onFormat = composer.rememberedValue()
                    if (formatChanged || onFormat === empty) {
                        onFormat = MobileLambda14(nav, 12.toByte())
                        composer.updateRememberedValue(onFormat)
                    }
                    MoreRow(liveTv, "Formato de fluxo", format, 0L, false, onFormat as Function0<Unit>, composer, 48, 24)
                    val lock = Ic.Lock
                    val adultMode = store.adultMode.value
                    // hide maps to Ocultar, show maps to Mostrar, and any other value maps to
                    // Bloqueado.
                    val adultLabel = if (adultMode == "hide") "Ocultar" else if (adultMode == "show") "Mostrar" else "Bloqueado"
                    val adultChanged = composer.changed(nav)
                    var onAdult = composer.rememberedValue()
                    if (adultChanged || onAdult === empty) {
                        onAdult = MobileLambda14(nav, 13.toByte())
                        composer.updateRememberedValue(onAdult)
                    }
                    MoreRow(lock, "Controle parental", adultLabel, 0L, false, onAdult as Function0<Unit>, composer, 48, 24)
                    val eyeOff = Ic.EyeOff
                    // The count is shown as text; for example, three hidden categories display as
                    // 3.
                    val hiddenCount = store.hiddenCats.size.toString()
                    val hiddenChanged = composer.changed(nav)
                    var onHidden = composer.rememberedValue()
                    if (hiddenChanged || onHidden === empty) {
                        onHidden = MobileLambda14(nav, 14.toByte())
                        composer.updateRememberedValue(onHidden)
                    }
                    MoreRow(eyeOff, "Ocultar categorias", hiddenCount, 0L, true, onHidden as Function0<Unit>, composer, 24624, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
