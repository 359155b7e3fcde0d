/*
 * Holds the arguments for one of three composables in four untyped fields and replays that call on
 * invoke. The first constructor fixes kind 0 with the MobileLogin arguments. The second takes kind
 * from the caller for either login tab. invoke casts the fields back according to kind.
 */
package com.pelratro.play

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

// Restart lambda: kind 0 recomposes MobileLogin, 1 LoginTab, any other PmLoginTab.
internal class MobileStartLambda : Function2<GapComposer?, Int, Unit> {
    private val kind: Byte
    private val flag: Boolean
    private val changed: Short
    private val defaults: Byte
    /**
     * The runtime type of each field depends on kind, and invoke casts without checking.
     */
    private val field0: Any
    private val field1: Any
    private val field2: Any
    private val field3: Any

    constructor(vm: Vm, login: Boolean, onLogin: () -> Unit, onContinue: () -> Unit, onNeedCode: () -> Unit, changed: Int, defaults: Int) {
        this.kind = 0.toByte()
        this.field0 = vm
        this.flag = login
        this.field1 = onLogin
        this.field2 = onContinue
        this.field3 = onNeedCode
        // toShort keeps only the low 16 bits, so 65541 is stored as 5.
        this.changed = changed.toShort()
        this.defaults = defaults.toByte()
    }

    /**
     * kind must not be 0 here, because invoke would then cast the String value to Vm and throw
     * ClassCastException.
     */
    constructor(value: String, onFieldUp: Boolean, mod: Modifier, fr: FocusRequester, onAction: () -> Unit, changed: Int, defaults: Int, kind: Byte) {
        this.kind = kind
        this.field0 = value
        this.flag = onFieldUp
        this.field1 = mod
        this.field2 = fr
        this.field3 = onAction
        this.changed = changed.toShort()
        this.defaults = defaults.toByte()
    }

    override fun invoke(composer: GapComposer?, _changed: Int) {
        // Bit 0 is set on the stored flags before they go through updateChangedFlags.
        val changed = updateChangedFlags(this.changed.toInt() or 1)
        when (this.kind.toInt()) {
            0 -> MobileLogin(this.field0 as Vm, this.flag, this.field1 as () -> Unit, this.field2 as () -> Unit, this.field3 as () -> Unit, composer, changed, this.defaults.toInt())
            1 -> LoginTab(this.field0 as String, this.flag, this.field1 as Modifier, this.field2 as FocusRequester, this.field3 as () -> Unit, composer, changed, this.defaults.toInt())
            else -> PmLoginTab(this.field0 as String, this.flag, this.field1 as Modifier, this.field2 as FocusRequester, this.field3 as () -> Unit, composer, changed, this.defaults.toInt())
        }
    }
}
