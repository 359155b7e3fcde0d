/*
 * Checks an entered PIN and returns null on success or a translated error message on failure. Kind
 * 0 compares the input with the stored PIN and, on a match, applies text as the adult mode.
 */
package com.pelratro.play

// 'com.pelratro.play.MobileMoreKt' Lambda 94
class MobileMoreKtLambda94 (
    private val vm: Vm,
    private val text: String,
    private val kind: Byte,
) : (String) -> String? {
    // Checks the PIN before switching the adult mode
    constructor(vm: Vm, text: String) : this(vm, text, 0)

    // Checks the confirmation against the new PIN before saving it
    constructor(text: String, vm: Vm) : this(vm, text, 1)

    override fun invoke(it: String): String? = when(kind){
        0.toByte() -> {
            if(it == vm.store.pin()) {
                vm.store.setAdultMode(text)
                // The unlocked flag is cleared after the mode changes.
                vm.setAdultUnlocked(false)
                com.pelratro.play.AppToast.show(com.pelratro.play.I18n.tr("Alterado."))
                null
            }
            else com.pelratro.play.I18n.tr("Senha incorreta")
        }
        else -> {
            // Here text is the new PIN taken by the previous prompt, so new PIN "1234" with
            // confirmation "1243" returns the mismatch message and nothing is saved.
            if(it == text) {
                vm.store.p.edit().putString("pin", text).apply()
                com.pelratro.play.AppToast.show(com.pelratro.play.I18n.tr("Senha alterada."))
                null
            }
            else com.pelratro.play.I18n.tr("As senhas não conferem")
        }
    }
}
