package com.pelratro.play

/** Troca de senha: confere a atual, pede a nova e depois a confirmação. Retorna a mensagem de erro ou null. */
class PinChangeHandler private constructor(
  private val variant: Byte,
  private val vm: Vm,
  private val ui: Ui,
  private val onChanged: (String) -> Unit,
) : (String) -> String? {
  /**
   * Argument order alone picks the step: vm first checks the current PIN, ui first takes the new
   * PIN.
   */
  constructor(vm: Vm, ui: Ui, onChanged: (String) -> Unit) : this((0).toByte(),
      vm, ui, onChanged)

  constructor(ui: Ui, vm: Vm, onChanged: (String) -> Unit) :
      this((1).toByte(), vm, ui, onChanged)

  override fun invoke(
    entered: String,
  ): String? {
    when (variant) {
      0.toByte() -> {
        // A correct current PIN chains to the new-PIN prompt; null means no error.
        if (entered != vm.store.pin()) return "Senha incorreta"
        ui.pinPrompt = PinPrompt("Nova senha", "Digite a nova senha de 4 números.",
            PinChangeHandler(ui, vm, onChanged))
        return null
      }
      else -> {
        // This step never fails; it carries the entered PIN into the confirmation prompt.
        ui.pinPrompt = PinPrompt("Confirme a nova senha", "",
            PinConfirmHandler(entered, vm, onChanged))
        return null
      }
    }
  }
}

/** Última etapa da troca de senha: a mesma senha outra vez a salva. Retorna a mensagem de erro ou null. */
class PinConfirmHandler(private val first: String, private val vm: Vm, private val onChanged: (String) -> Unit) : (String) -> String? {
  override fun invoke(entered: String): String? {
    if (entered != first) return "As senhas não conferem"
    vm.store.p.edit().putString("pin", entered).apply()
    onChanged(entered)
    return null
  }
}
