package com.pelratro.play

// 'com.pelratro.play.MobileMoreKt' Lambda 97
class MobileMoreKtLambda97 (
    private val vm: Vm,
    private val ui: Ui,
    private val kind: Byte,
) : (String) -> String? {
    // Checks the current PIN, then asks for the new one
    constructor(vm: Vm, ui: Ui) : this(vm, ui, 0)

    // Takes the new PIN and asks for its confirmation
    constructor(ui: Ui, vm: Vm) : this(vm, ui, 1)

    /**
     * Null lets the flow go on, while a string is the error to show.
     */
    override fun invoke(it: String): String? = when(kind){
        0.toByte() -> {
            if(it != vm.store.pin()) com.pelratro.play.I18n.tr("Senha incorreta")
            else {
                // Replacing ui.pinPrompt chains the steps: new PIN first, then its confirmation.
                ui.pinPrompt = com.pelratro.play.PinPrompt("Nova senha", "Digite a nova senha de 4 números.",
                    MobileMoreKtLambda97(vm, ui, 1))
                null
            }
        }
        else -> {
            // Any input is taken as the new PIN here. The confirm step compares against it.
            ui.pinPrompt = com.pelratro.play.PinPrompt("Confirme a nova senha", "",
                MobileMoreKtLambda94(vm, it, 1))
            null
        }
    }
}
