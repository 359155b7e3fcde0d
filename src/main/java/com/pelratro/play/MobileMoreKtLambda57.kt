/*
 * Applies a parental setting through parentalSet, choosing "lock" for kind 0, "hide" for kind 1
 * and "show" for any other kind.
 */
package com.pelratro.play

// 'com.pelratro.play.MobileMoreKt' Lambda 57
class MobileMoreKtLambda57 (private val text: String, private val ui: Ui, private val vm: Vm, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        // The page's own toast.
        val toast: (Any?) -> Unit = { AppToast.show(I18n.tr(it as String)) }
        when(kind){
            0.toByte() -> parentalSet(text, ui, vm, toast, "lock")
            1.toByte() -> parentalSet(text, ui, vm, toast, "hide")
            else -> parentalSet(text, ui, vm, toast, "show")
        }
    }
}
