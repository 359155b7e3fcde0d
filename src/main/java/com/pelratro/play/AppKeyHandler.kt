package com.pelratro.play

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

// Com o loading aberto consome todas as teclas; Back (ao soltar) fecha o loading se não estiver em espera.
class AppKeyHandler(private val vm: Vm, private val loadingOn: Boolean): (KeyEvent) -> Boolean { override fun invoke(event: KeyEvent): Boolean {
    val native = event.nativeKeyEvent
    return if (loadingOn) {
        // Returns true for every key while loading is open, including Back on KeyDown or while
        // waiting, so none reach other handlers.
        if (native.keyCode.let{ Key(it)==Key.Back } && event.type == KeyEventType.KeyUp && !vm.loadingWait) vm.closeLoading(vm.loadingId); true
    } else false
} }
