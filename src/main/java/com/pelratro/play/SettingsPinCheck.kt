/*
 * Holds two settings actions that require the current PIN. Both check it first with
 * store.checkPin, where a null result means the PIN was accepted. ChangePinDialog keeps its three
 * inputs and an error message in remembered state. adultModePinCheck returns a function that
 * PIN-entry UI can call.
 */
package com.pelratro.play

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// Troca de senha: valida PIN atual + nova 2×
@Composable
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
internal fun ChangePinDialog(vm: Vm?, onClose: () -> Unit, toast: (String) -> Unit) {
    // If vm or its store is null, nothing is rendered.
    val store = vm?.store ?: return
    var cur by remember { mutableStateOf("") }
    var nw by remember { mutableStateOf("") }
    var cf by remember { mutableStateOf("") }
    var err by remember { mutableStateOf("") }
    PinDialog(
        "Alterar senha", "Senha atual:", cur, { cur = it },
        "Nova senha (4–8 dígitos):", nw, { nw = it },
        "Confirmar nova senha:", cf, { cf = it }, err,
        onOk = {
            val curErr = store.checkPin(cur)
            err = when {
                curErr != null -> curErr
                !Regex("^[0-9]{4,8}$").matches(nw) -> "A nova senha deve ter 4 a 8 dígitos"
                nw != cf -> "As senhas não conferem"
                else -> {
                    // apply() saves the new PIN under the "pin" key without blocking the UI.
                    store.p.edit().putString("pin", nw).apply()
                    toast("Senha alterada.")
                    onClose()
                    ""
                }
            }
        },
        onClose = onClose,
    )
}

// Confere o PIN atual antes de trocar o modo adulto; devolve a mensagem de erro, ou null se aceito.
internal fun adultModePinCheck(vm: Vm, mode: String, toast: (String) -> Unit): (String) -> String? = { pin ->
    val err = vm.store.checkPin(pin)
    if (err == null) {
        // The new mode is stored first, then setAdultUnlocked is called with false. Returning null
        // tells the caller the PIN was accepted.
        vm.store.setAdultMode(mode)
        vm.setAdultUnlocked(false)
        toast("Alterado.")
        null
    } else {
        err
    }
}
